/*
 * Connects inbox rows to image loading and navigation. Avatars load through the shared
 * ImageLoader. Tapping an entry opens its URL in a web view, and an unread entry is first marked
 * read before the inbox is requested again.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.ui.activity.InboxActivity;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InboxEntryListener implements InboxAdapter.InboxListener {
  public final InboxActivity mContextActivity;

  public InboxEntryListener(InboxActivity mContextActivity) {
    this.mContextActivity = mContextActivity;
  }

  @Override
  public void loadAvatar(ImageView imageView, String avatarUrl) {
    DateCardUtils.loadCoverImage(imageView, avatarUrl, ImageLoader.getInstance());
  }

  @Override
  public void onEntryClick(Context context, View view, CSInboxEntity.EntriesEntity entriesEntity) {
    if (!entriesEntity.isRead()) {
      String token = entriesEntity.getToken();
      // mark the entry as read on the server
      CloudPresenter.setInboxReaded(this.mContextActivity, token);
      // Both calls are issued in this order before the web view opens. Entries already read skip
      // them and go straight to the URL.
      CloudPresenter.requestInbox(this.mContextActivity);
    }
    WebViewActivity.start(this.mContextActivity, entriesEntity.getUrl());
  }
}
