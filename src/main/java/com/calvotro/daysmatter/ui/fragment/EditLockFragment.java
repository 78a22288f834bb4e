/*
 * Runs the lock settings screen. onStart reads from default shared preferences whether the lock
 * and the widget lock are on, sets the switches and shows or hides the rows that depend on them,
 * then attaches listeners that react to switch changes. The row click methods only flip their
 * switches, so those listeners do the work. onChangeClick swaps in a LockFragment on the back
 * stack.
 */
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.daysmatter.AppPreferences;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.LockSwitchListener;
import com.calvotro.daysmatter.LockWidgetPrefListener;
import com.calvotro.daysmatter.LockWidgetToggleListener;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.VisibleBaseFragment;
import com.calvotro.daysmatter.ui.activity.LockActivity;

import java.util.Objects;

public class EditLockFragment extends VisibleBaseFragment {
    /**
     * Set in onAttach.
     */
    public Activity activity;
    @BindView(R.id.item_change)
    public RelativeLayout itemChange;
    @BindView(R.id.item_enable_finger)
    public RelativeLayout itemEnableFinger;
    @BindView(R.id.item_enable_widget)
    public RelativeLayout itemEnableWidget;
    /**
     * Default shared preferences, set in onCreateView and read in onStart, which runs after it.
     */
    public SharedPreferences preferences;
    @BindView(R.id.switch_enable_finger)
    public SwitchCompat switchEnableFinger;
    @BindView(R.id.switch_enable_widget)
    public SwitchCompat switchEnableWidget;
    @BindView(R.id.switch_use)
    public SwitchCompat switchUse;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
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
        // Both keys default to false when absent, so with no stored values the lock shows as off.
        boolean lock = this.preferences.getBoolean("PreferenceLockEnabled", false);
        boolean widgetLock = this.preferences.getBoolean("PreferenceLockWidgetEnabled", false);
        this.switchUse.setChecked(lock);
        // The change and widget rows appear only with the lock on. The widget switch is set only
        // then and keeps its earlier state otherwise.
        if (lock) {
            this.itemChange.setVisibility(View.VISIBLE);
            this.itemEnableWidget.setVisibility(View.VISIBLE);
            this.switchEnableWidget.setChecked(widgetLock);
        } else {
            this.itemChange.setVisibility(View.GONE);
            this.itemEnableWidget.setVisibility(View.GONE);
        }
        // The fingerprint row needs both the lock and a true result from isEnabledForContext.
        if (!DateCardUtils.isEnabledForContext(getContext()) || !lock) {
            this.itemEnableFinger.setVisibility(View.GONE);
        } else {
            this.itemEnableFinger.setVisibility(View.VISIBLE);
            this.switchEnableFinger.setChecked(AppPreferences.isFingerprintEnabled(getContext()));
        }
        // On the first start the listeners are attached after the switches are set, so those
        // initial setChecked calls do not reach them.
        this.switchUse.setOnCheckedChangeListener(new LockSwitchListener(this));
        this.switchEnableWidget.setOnCheckedChangeListener(new LockWidgetPrefListener(this));
        this.switchEnableFinger.setOnCheckedChangeListener(new LockWidgetToggleListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /** A fragment transaction may be started: the fragment is added and its state not saved. */
    public boolean isStateSafe() {
        return isAdded() && !isStateSaved();
    }

    /** Tapping anywhere on the row flips its switch, which fires the switch's own listener. */
    public void onIsSettedItemClick() {
        switchUse.setChecked(!switchUse.isChecked());
    }

    /**
     * Requires the host to be a LockActivity; requireNonNull throws if the fragment has no
     * activity.
     */
    public void onChangeClick() {
        LockActivity activity = (LockActivity) getActivity();
        Objects.requireNonNull(activity);
        // The new fragment is stored on the activity as well as added to the transaction.
        activity.lockFragment = LockFragment.newInstance(2);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // fragment open transition
        transaction.setTransition(4097);
        // Replaces the content of this fragment's container under the tag "lock", and the
        // back-stack entry lets Back return to this screen.
        transaction.replace(getId(), activity.lockFragment, "lock");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Like the other row handlers, this flips the switch so that its listener handles the change.
     */
    public void onIsEnableWidgetItemClick() {
        switchEnableWidget.setChecked(!switchEnableWidget.isChecked());
    }

    public void onEnableFingerClick() {
        switchEnableFinger.setChecked(!switchEnableFinger.isChecked());
    }
}
