package com.calvotro.daysmatter;

import android.content.Intent;
import android.view.View;

import com.calvotro.daysmatter.ui.activity.SettingActivity;

/**
 * The profile's cover row: picks an image from the gallery; the result reaches the list's activity
 * (SettingActivity) under REQUEST_CODE_SELECT_COVER.
 */
public final class CoverClickListener implements View.OnClickListener {
    public final UserSettingAdapter adapter;

    public CoverClickListener(UserSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent choosePicture = new Intent(Intent.ACTION_GET_CONTENT);
        choosePicture.setType("image/*");
        adapter.activity.startActivityForResult(choosePicture, SettingActivity.REQUEST_CODE_SELECT_COVER);
    }
}
