/*
 * Abstract contract for a contextual action mode: implementations manage its title, subtitle,
 * custom view and menu and end it with finish, while an ActionModeCallback receives the mode plus
 * its Menu or clicked MenuItem at creation, preparation, item clicks and destruction.
 */
package com.calvotro.daysmatter;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionModeBase {

    public abstract void setTitle(CharSequence title);

    public abstract void setTitle(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitle(int resId);

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract void setCustomView(View view);

    public abstract void invalidate();

    public abstract void finish();

    public abstract Menu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract void setTitleOptional(boolean optional);

    public abstract boolean isTitleOptional();

    public abstract View getCustomView();

    /**
     * Untyped slot for callers to attach any object; nothing in this class reads it.
     */
    public Object tag;

    public boolean titleOptional;

    public interface ActionModeCallback {
        boolean onCreateActionMode(ActionModeBase mode, Menu menu);

        boolean onPrepareActionMode(ActionModeBase mode, Menu menu);

        boolean onActionItemClicked(ActionModeBase mode, MenuItem item);

        void onDestroyActionMode(ActionModeBase mode);
    }
}
