/*
 * Click handler for a detail fragment's background area. When the fragment has an event id, it
 * asks the hosting DetailActivity's Realm whether a background image record exists for that event.
 * Without a record it starts image picking and logs an analytics event. With a record it shows a
 * popup menu anchored to the fragment's layoutC, and DetailMenuClickListener handles the chosen
 * item.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.ui.activity.DetailActivity;

import java.util.Objects;

public final class DetailBackgroundClickListener implements View.OnClickListener {
    public final DateDetailFragment fragment;

    public DetailBackgroundClickListener(DateDetailFragment dateDetailFragment) {
        this.fragment = dateDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        String eventId;
        eventId = this.fragment.eventId;
        // With a null event id the click is ignored: no picker, no menu and no analytics.
        if (eventId != null) {
            DetailActivity activity = (DetailActivity) this.fragment.getActivity();
            LinearLayout layout = this.fragment.binding.layoutC;
            // getActivity returns null when the fragment is not attached, so this throws rather
            // than passing a null activity on to the Realm lookup.
            Objects.requireNonNull(activity);
            if (!RealmBackgroundImageModel.isModelExist(activity.realm, eventId)) {
                // No background stored for this event yet: let the user pick a new one
                AppHelper.pickImage(activity, 11);
                AnalyticsLogger.logEvent("DetailFragment", "change_background", "add new background");
            } else {
                PopupMenu menu = new PopupMenu(activity, layout);
                menu.getMenuInflater().inflate(R.menu.detail_background, menu.getMenu());
                menu.setOnMenuItemClickListener(new DetailMenuClickListener(activity));
                menu.show();
            }
        }
    }
}
