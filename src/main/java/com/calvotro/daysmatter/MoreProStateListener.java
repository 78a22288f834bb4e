/*
 * Observes an Integer value, ignores it, and on each change rebuilds the fragment's pro hint view,
 * passing the view stored in mProHintView.
 */
package com.calvotro.daysmatter;

import androidx.lifecycle.Observer;

import com.calvotro.daysmatter.ui.fragment.MoreFragment;

public class MoreProStateListener implements Observer<Integer>
{
    public final MoreFragment fragment;

    public MoreProStateListener(MoreFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer value)
    {
        fragment.getActivityContext();
        fragment.setupProHintView(fragment.mProHintView);
    }
}
