package com.calvotro.daysmatter.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.daysmatter.AppPreferences;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.LockSwitchListener;
import com.calvotro.daysmatter.LockWidgetPrefListener;
import com.calvotro.daysmatter.LockWidgetToggleListener;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.VisibleBaseFragment;

/**
 * Settings screen for the lock options. Its rows are shown, hidden and restored from default
 * SharedPreferences each time the fragment starts.
 */
public class EditLockFragment extends VisibleBaseFragment {
    public Activity activity;
    @BindView
    public RelativeLayout itemChange;
    @BindView
    public RelativeLayout itemEnableFinger;
    @BindView
    public RelativeLayout itemEnableWidget;
    public SharedPreferences preferences;
    @BindView
    public SwitchCompat switchEnableFinger;
    @BindView
    public SwitchCompat switchEnableWidget;
    @BindView
    public SwitchCompat switchUse;

    @Override
    public void onAttach(Activity activity2) {
        super.onAttach(activity2);
        this.activity = activity2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_lock, container, false);
        ButterKnife.bind(this, v);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Context context = getActivity();
        context.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(context);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both flags default to false when absent.
        boolean lock = this.preferences.getBoolean("PreferenceLockEnabled", false);
        boolean lock2 = this.preferences.getBoolean("PreferenceLockWidgetEnabled", false);
        this.switchUse.setChecked(lock);
        // The change and widget rows appear only while the lock is on. The widget switch is
        // restored only in that case.
        if (lock) {
            this.itemChange.setVisibility(View.VISIBLE);
            this.itemEnableWidget.setVisibility(View.VISIBLE);
            this.switchEnableWidget.setChecked(lock2);
        } else {
            this.itemChange.setVisibility(View.GONE);
            this.itemEnableWidget.setVisibility(View.GONE);
        }
        // The fingerprint row needs both the lock on and isEnabledForContext true.
        if (!DateCardUtils.isEnabledForContext(getContext()) || !lock) {
            this.itemEnableFinger.setVisibility(View.GONE);
        } else {
            this.itemEnableFinger.setVisibility(View.VISIBLE);
            this.switchEnableFinger.setChecked(AppPreferences.isFingerprintEnabled(getContext()));
        }
        // Listeners are attached after the switches are restored, so the first start does not fire
        // them. On later starts the previous listeners are still attached when setChecked runs.
        this.switchUse.setOnCheckedChangeListener(new LockSwitchListener(this));
        this.switchEnableWidget.setOnCheckedChangeListener(new LockWidgetPrefListener(this));
        this.switchEnableFinger.setOnCheckedChangeListener(new LockWidgetToggleListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
