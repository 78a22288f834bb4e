/*
 * Serves a settings list for a SettingActivity. It supplies the cloud session client, reacts to
 * clicks by item index, and fills image rows from the activity's current user.
 */
package com.calvotro.daysmatter;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.daysmatter.ui.activity.SettingActivity;

public class SettingActionListener implements UserSettingAdapter.UserSettingListener {
    public final SettingActivity activity;

    public SettingActionListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public CloudSyncClient getItemSetting() {
        return CloudSessionManager.getInstance(activity);
    }

    @Override
    public void onItemClick(Context context, View view, int index) {
        switch (index) {
            case 108:
                SettingActivity.start(activity, SettingActivity.PAGE_TYPE_CLOUD_SYNC);
                break;
            case 111:
                // Signs out with the current auth token and then closes the screen. Any index
                // other than the two cases is ignored.
                CloudSessionManager.getInstance(activity).signOut(CloudSyncManager.getAuthToken(activity));
                activity.finish();
                break;
        }
    }

    @Override
    public void setupImageView(ImageView view, int index) {
        CSUserEntity user = activity.user;
        String url;
        // With no user loaded, no image is set. Index 100 loads the avatar URL and 101 the cover
        // URL, and other indices leave the view untouched.
        if (user == null) {
            return;
        }
        switch (index) {
            case 100:
                url = user.getAvatar();
                break;
            case 101:
                url = user.getCover();
                break;
            default:
                return;
        }
        DateCardUtils.loadCoverImage(view, url, ImageLoader.getInstance());
    }
}
