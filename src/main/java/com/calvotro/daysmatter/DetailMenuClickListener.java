/*
 * Handles the detail screen's background popup menu. One item opens the image picker to replace
 * the current event's background. The other deletes that background, then refreshes the pager and
 * the widgets for the event. Each of the two handled items is logged under its own label.
 */
package com.calvotro.daysmatter;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.calvotro.daysmatter.ui.activity.DetailActivity;

public class DetailMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final DetailActivity mContextActivity;

    public DetailMenuClickListener(DetailActivity detailActivity) {
        this.mContextActivity = detailActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        String label;
        switch (menuItem.getItemId()) {
            case R.id.background_set_exist /*2131361841*/:
                // Request code 11 is the value the activity's result handling must match to
                // receive the picked image.
                AppHelper.pickImage(mContextActivity, 11);
                label = "change exist background";
                break;
            case R.id.background_set_rm /*2131361853*/:
                // The current event comes from dateCardList at eventPosition, so the two must stay
                // in step or a different event loses its background.
                String eventId = mContextActivity.dateCardList.get(mContextActivity.eventPosition).getEventId();
                DateCardUtils.deleteBackgroundImage(mContextActivity, mContextActivity.realm, eventId, null, 0);
                // Pages and widgets are refreshed only after the delete call, so they redraw from
                // the updated data.
                mContextActivity.pagerAdapter.refreshItems();
                mContextActivity.dateCardRepository.refreshWidgetsByValue(eventId);
                label = "delete exist background";
                break;
            default:
                // Unknown item ids still count as handled, but they skip the analytics log.
                return true;
        }
        AnalyticsLogger.logClickEvent("DetailFragment", "change_background", label);
        return true;
    }
}
