package com.calvotro.daysmatter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;

public class UserSignedItemListener implements InboxAdapter.InboxListener {
    public final UserSignedFragment fragment;

    public UserSignedItemListener(UserSignedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadAvatar(ImageView view, String url) {
        DateCardUtils.displayImage(view, url, ImageLoaderProvider.get());
    }

    @Override
    public void onEntryClick(Context context, View view, CSInboxEntity.EntriesEntity entry) {
        // Only unread entries are marked read on the server and refresh the inbox state. Read
        // entries just open.
        if (!entry.isRead()) {
            Context fragmentContext = fragment.OooO();
            String token = entry.getToken();
            CloudSession session = CloudSessionManager.getInstance(fragmentContext);
            CloudApiService apiService = session.apiService;
            InboxReadCallback callback = new InboxReadCallback(session);
            apiService.markInboxRead(token).OoooO00(callback);
            AppUtils.refreshInboxState(fragment.OooO());
        }

        // Runs for read and unread entries alike, using the click context's session.
        CloudSessionManager.getInstance(context).openUrl(fragment.OooO0o(), entry.getUrl());
    }
}
