/*
 * Click handler tied to one row of the date-calculation fragment. At click time it reads that
 * row's URL and hands an ACTION_VIEW intent to the fragment to start.
 */
package com.calvotro.daysmatter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;

public final class OpenUrlClickListener3 implements View.OnClickListener {
  public final DateCalculateFragment fragment;
  public final int position;

  @Override
  public final void onClick(View view) {
    DateCalculateFragment dateCalculateFragment = this.fragment;
    // The position is fixed at construction, so the list must still hold an item at that index
    // when clicked, or get throws.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dateCalculateFragment.items.get(this.position).getUrl()));
    dateCalculateFragment.startIntent(intent);
  }

  public OpenUrlClickListener3(DateCalculateFragment dateCalculateFragment, int position) {
    this.fragment = dateCalculateFragment;
    this.position = position;
  }
}
