/*
 * Shows a pattern lock screen whose title and completion listener depend on the state argument.
 * States 0 and 2 use the checking listener and state 1 uses the setting listener; any other value
 * leaves both unset. newInstance stores state in the arguments and onCreate reads it back.
 * onCreateView binds the views and loads the stored password, trying the lock view first and a
 * private preferences file second. When neither holds one, it reports true to passwordListener.
 * Both completion listeners are built around this fragment.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clover_app.views.CSLocusPassWordView;
import com.calvotro.daysmatter.PasswordInputListener;
import com.calvotro.daysmatter.PasswordSetListener;
import com.calvotro.daysmatter.VisibleBaseFragment;

public class LockFragment extends VisibleBaseFragment {
    @BindView(2131362258) 
    public CSLocusPassWordView lockView;
    @BindView(2131362257) 
    public TextView lockTitle;

    /**
     * Ends up as the empty string when neither the lock view nor the preferences file holds a
     * pattern.
     */
    public String password;
    /**
     * 0 unless the arguments say otherwise.
     */
    public int state = 0;
    /**
     * Read only in onCreateView, so it must be set before the view is created to hear the
     * no-password result; it may be null.
     */
    public OnPasswordCheckListener passwordListener;
    /** Told when a new pattern is confirmed: the screen steps back to the one it was opened from. */
    public LockCallback lockCallback = () -> getParentFragmentManager().popBackStack();
    public SharedPreferences preferences;

    /**
     * Putting state in the arguments lets the framework hand it back when it recreates the
     * fragment.
     */
    public static LockFragment newInstance(int state) {
        LockFragment fragment = new LockFragment();
        Bundle args = new Bundle();
        args.putInt("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onVisibilityChanged(){

    }


    public interface OnPasswordCheckListener {
        /**
         * Receives true in onCreateView when no pattern is stored.
         */
        void onResult(boolean isConfirm);
    }

    public interface LockCallback {
        void onUnlocked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, state stays 0, the checking mode.
        if (getArguments() != null) {
            state = getArguments().getInt("state");
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558552, container, false);
        ButterKnife.bind(this,view);
        password = lockView.getPassword();

        if (password == null || password.equals("")) {
            // Fallback read from a named private preferences file, key "password", defaulting to
            // "".
            password = this.requireContext().getSharedPreferences("com.calvotro.daysmatter.ui.views.LocusPassWordView", Context.MODE_PRIVATE).getString("password", "");
            if (password == null || password.equals("")) {
                if (passwordListener != null) {
                    // After reporting, the method still goes on to set the title and listener.
                    passwordListener.onResult(true);
                }
            }
        }
        // Cases 0 and 2 differ only in title text; both check the entered pattern.
        switch (state) {
            case 0:
                lockTitle.setText(getString(2131886395));
                bindCheckPasswordListener();
                break;
            case 1:
                lockTitle.setText(getString(2131886392));
                bindSetPasswordListener();
                break;
            case 2:
                lockTitle.setText(getString(2131886394));
                bindCheckPasswordListener();
                break;
            default:
                break;
        }
        return view;
    }


    /**
     * The lock view calls this listener when an entered pattern completes.
     */
    public final void bindCheckPasswordListener() {
        lockView.setOnCompleteListener(new PasswordInputListener(this));
    }

    public final void bindSetPasswordListener() {
        // Replaces any completion listener set earlier on the lock view.
        lockView.setOnCompleteListener(new PasswordSetListener(this));
    }

}
