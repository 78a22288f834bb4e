/*
 * Shows the sign-in screen by hosting a PopupFragment in R.id.frame_fragment, and closes itself
 * once a successful CSMessageUserState arrives on the default EventBus. SignInLauncher passes an
 * init type through the "PARAM_INIT_TYPE" extra, and onCreate copies it into the fragment's
 * "ARG_PARAM_INIT_TYPE" argument. The bus registration made in onCreate is paired with the
 * unregister in onDestroy.
 */
package com.calvotro.daysmatter.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.daysmatter.BaseFragment;
import org.greenrobot.eventbus.EventBus;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.calvotro.daysmatter.PopupFragment;
import com.calvotro.daysmatter.R;
import org.greenrobot.eventbus.Subscribe;
import com.calvotro.daysmatter.SwipeBackActivity;

import org.greenrobot.eventbus.ThreadMode;

public final class SignInActivity extends SwipeBackActivity {

	public static final int DEFAULT_TYPE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);
		// Without the matching unregister in onDestroy, the bus would keep a reference to a
		// destroyed activity.
		EventBus.getDefault().register(this);

		// A missing extra reads as 0. The key must match the one SignInLauncher writes.
		int initType = getIntent().getIntExtra("PARAM_INIT_TYPE", 0);

		BaseFragment signInFragment = new PopupFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("ARG_PARAM_INIT_TYPE", initType);
		bundle.putInt("ARG_PARAM_PAGE_TYPE", 0);
		signInFragment.setArguments(bundle);

		// On recreation the fragment manager restores the fragment it already holds, so the newly
		// built one is dropped instead of being stacked as a second copy.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.frame_fragment, signInFragment);
			transaction.commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * MAIN mode delivers the event on the UI thread, where finish() is called. A failed state
	 * leaves the screen open.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEventMainThread(@NonNull CSMessageUserState message) {
		if (message.isSuccess()) {
			finish();
		}
	}

	public static final class SignInLauncher {
		public static final void start(@NonNull Context context, int initType) {
			Intent startIntent = new Intent(context, SignInActivity.class);
			// A context that is not an activity has no task to start into, so Android requires
			// FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			Bundle extras = new Bundle();
			extras.putInt("PARAM_INIT_TYPE", initType);
			startIntent.putExtras(extras);
			context.startActivity(startIntent);
		}
	}
}
