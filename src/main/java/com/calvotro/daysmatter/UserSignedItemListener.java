/*
 * Inbox item callbacks for the signed-in user fragment. Avatars load through DateCardUtils with
 * the shared image loader. An entry click marks an unread entry read on the server, requests a
 * fresh inbox, then opens the entry's URL through loginWithDeviceId.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;

public class UserSignedItemListener implements InboxAdapter.InboxListener {
    public final UserSignedFragment fragment;

    public UserSignedItemListener(UserSignedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadAvatar(ImageView view, String url) {
        DateCardUtils.loadCoverImage(view, url, com.nostra13.universalimageloader.core.ImageLoader.getInstance());
    }

    @Override
    public void onEntryClick(Context context, View view, CSInboxEntity.EntriesEntity entry) {
        // Read entries skip both network calls. The mark-read call is only enqueued, with a
        // NoOpCallback, so the inbox request below can start before it completes.
        if (!entry.isRead()) {
            Context fragmentContext = fragment.getContext();
            String token = entry.getToken();
            CloudSessionManager session = CloudSessionManager.getInstance(fragmentContext);
            UserApi apiService = session.userService;
            NoOpCallback callback = new NoOpCallback(session);
            apiService.markInboxRead(token).enqueue(callback);
            CloudPresenter.requestInbox(fragment.getContext());
        }

        // Runs on every click, read or unread; it takes the session from the context argument,
        // while the unread branch uses the fragment's context.
        CloudSessionManager.getInstance(context).loginWithDeviceId(fragment.getActivity(), entry.getUrl());
    }
}
