/*
 * Opens the inbox screen when a view is clicked, starting InboxActivity from the context hosting
 * the given UserSignedFragment.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvotro.daysmatter.ui.activity.InboxActivity;
import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;

public final class InboxClickListener implements View.OnClickListener {
  public final UserSignedFragment fragment;

  public InboxClickListener(UserSignedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    Context content = fragment.getHostContext();
    content.startActivity(new Intent(content, InboxActivity.class));
  }
}
