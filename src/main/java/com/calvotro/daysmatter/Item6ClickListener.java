/*
 * Opens LockActivity in mode 0 when a settings row is clicked, using the Context held by the
 * adapter it was built with. The row may first need the popup from DateCardUtils before it opens.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.calvotro.daysmatter.ui.activity.LockActivity;

public final class Item6ClickListener implements View.OnClickListener
{

    public final SettingsListAdapter adapter;

    public Item6ClickListener(SettingsListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        Context context = adapter.context;
        // Loads preferences first, so the preferenceShared check below reads loaded values.
        if (!AppPrefs.initialized) {
            AppPrefs.loadPreferences(context);
        }
        // Short-circuits, so ensurePopupShown runs only when preferenceShared is false. That path
        // casts adapter.context, which must then be a ComponentActivity or the cast throws.
        if (AppPrefs.preferenceShared || DateCardUtils.ensurePopupShown((ComponentActivity) adapter.context, view)) {
            Intent intent = new Intent(adapter.context, LockActivity.class);
            intent.putExtra("Mode", 0);
            adapter.context.startActivity(intent);
        }
    }
}
