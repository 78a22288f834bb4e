/*
 * Handles inbox row events. Images load through the shared image loader with default display
 * options. A tapped entry that is still unread is first marked read on the cloud service and in
 * the local inbox status, and then its URL is opened.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.daysmatter.ui.activity.InboxActivity;

public class InboxItemListener implements InboxAdapter.Listener {

    public final InboxActivity activity;

    public InboxItemListener(InboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadImage(ImageView view, String url) {
        ImageLoaderUtil.displayImage(view, url, DisplayOptionsFactory.defaultOptions());
    }

    @Override
    public void onEntryClick(Context context, View view, CSInboxEntity.EntriesEntity entriesEntity) {
        // Only unread entries send the mark-read request, so tapping a read entry just opens it.
        if (!entriesEntity.isRead()) {
            // 标记已读
            String token = entriesEntity.getToken();
            CloudController controller = CloudServices.getInstance(activity);
            CloudService service = controller.service;
            MarkReadCallback callback = new MarkReadCallback(controller);
            // The request is enqueued rather than awaited, so the URL opens without waiting for
            // the server's reply.
            service.markRead(token).enqueue(callback);
            InboxStatus.onEntryRead(activity);
        }
        // 打开
        CloudServices.getInstance(context).openUrl(activity, entriesEntity.getUrl());
    }
}
