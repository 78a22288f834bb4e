/*
 * Connects DetailActivity's fields to views found by id under the given root. It also gives the
 * share button a click handler that opens ShareImageActivity for the card currently shown. The
 * handler reads the target's card list and current index at click time, so they may be filled in
 * after binding. It passes the card's event id and a fixed style, then calls o0O0O0o.o00oO0o with
 * string labels.
 */
package com.calvotro.daysmatter.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.o0O0O0o;
import com.calvotro.daysmatter.o0O0o0oO;
import com.calvotro.daysmatter.o0oOo0O0;

import java.util.List;

/**
 * All binding happens in the constructor, and the binding object keeps no fields of its own.
 */
public class DetailActivity_ViewBinding implements Unbinder {

    public DetailActivity_ViewBinding(final DetailActivity target, View view) {
        target.mContainer = o0O0o0oO.OooO00o(o0O0o0oO.OooO0O0(view, R.id.container_, "field 'mContainer'"), R.id.container_, "field 'mContainer'", ViewGroup.class);
        // The looked-up view is held in a local so the listener is attached to the same view that
        // is stored in mActionButton.
        View view2 = o0O0o0oO.OooO0O0(view, R.id.btn_share, "field 'mActionButton' and method 'onFloatButtonClick'");
        target.mActionButton = view2;
        view2.setOnClickListener(new o0oOo0O0() {
            @Override
            public void OooO00o(View view) {
                List<DateCardItem> list = target.OooOo0o;
                // A null or empty card list makes the click do nothing.
                if (list == null || list.size() == 0) {
                    return;
                }
                // The index is not range-checked here, so it must lie within 0..size-1; for a list
                // of three cards, index 2 picks the last one.
                DateCardItem item = target.OooOo0o.get(target.OooOo0);
                if (item == null) {
                    return;
                }
                String eventId = item.getEventId();

                Intent intent = new Intent(target, ShareImageActivity.class);
                intent.putExtra("ARG_EVENT_ID", eventId);
                // Launches from this screen always pass style 1.
                intent.putExtra("ARG_STYLE", 1);
                target.startActivity(intent);
                // Runs only after the activity has been started, so clicks that return early are
                // not reported.
                o0O0O0o.o00oO0o("DetailActivity", "Sections",
                        "share", "Open Share Activity");
            }
        });
        // These lookups run after the listener is set up, but order does not matter because the
        // listener reads fields only when clicked.
        target.mImageBigDate = o0O0o0oO.OooO00o(o0O0o0oO.OooO0O0(view, R.id.image_big_date, "field 'mImageBigDate'"), R.id.image_big_date, "field 'mImageBigDate'", ImageView.class);
        target.mTextBigDate = o0O0o0oO.OooO00o(o0O0o0oO.OooO0O0(view, R.id.text_big_date, "field 'mTextBigDate'"), R.id.text_big_date, "field 'mTextBigDate'", TextView.class);
        target.mViewBackground = o0O0o0oO.OooO0O0(view, R.id.view_background, "field 'mViewBackground'");
        target.mViewBigDate = o0O0o0oO.OooO0O0(view, R.id.view_big_date, "field 'mViewBigDate'");
        target.mViewSaveImage = o0O0o0oO.OooO0O0(view, R.id.view_save_image, "field 'mViewSaveImage'");
    }

}
