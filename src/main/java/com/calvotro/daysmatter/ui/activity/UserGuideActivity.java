/*
 * Runs the swipeable user guide on top of BaseUserGuideActivity, optionally with an extra pro page
 * placed second. Callers go through UserGuideLauncher, which packs has_pro, page_id, indicator and
 * scrollable into extras. onCreate reads them back, maps the page id to a pager index and jumps
 * there. getGuideItems builds the page list once, and setupButton picks an upgrade, next or start
 * action for the bottom button on each page. A static dismissCallback, if set, runs once when the
 * activity is destroyed.
 */
package com.calvotro.daysmatter.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.calvotro.clover_app.models.CSUserGuideItem;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.BaseUserGuideActivity;
import com.calvotro.daysmatter.ClickFunctionListener;
import com.calvotro.daysmatter.EmptyFinalHolder;
import kotlin.jvm.internal.Intrinsics;
import com.calvotro.daysmatter.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.calvotro.daysmatter.UpgradeDialogs;

import java.util.ArrayList;
import java.util.List;

public final class UserGuideActivity extends BaseUserGuideActivity {

	public static final UserGuideLauncher launcher = new UserGuideLauncher(null);
	/**
	 * The mask 28 is 4+8+16. Bit 2 is clear, so hasPro stays true; bit 4 forces "page_0"; bits 8
	 * and 16 turn indicator and scrollable on.
	 */
	public static final void launch(@NonNull Context context) {
		UserGuideLauncher.startWithDefaults(launcher, context, true, null, false, false, 28);
	}

	public String initPageId;
	public boolean hasPro;
	public List<CSUserGuideItem> guideItems;
	/**
	 * It is static so it can be set before the activity exists; onDestroy invokes it and then
	 * clears it.
	 */
	public static Function0<Unit> dismissCallback;

	/**
	 * Starting from "page_0" keeps the switch in onCreate from ever seeing null, even when there
	 * are no extras.
	 */
	public UserGuideActivity() {
		this.initPageId = "page_0";
		this.guideItems = new ArrayList<CSUserGuideItem>();
	}

	public static final class UserGuideLauncher {

		public UserGuideLauncher(EmptyFinalHolder marker) {
		}

		/**
		 * Each set bit in i replaces one argument with its default: 2 clears hasPro, 8 turns
		 * indicator on and 16 turns scrollable on.
		 */
		public static void startWithDefaults(UserGuideLauncher userGuideLauncher, Context context, boolean hasPro, String initPageId, boolean indicator, boolean scrollable, int i) {
			if ((i & 2) != 0) {
				hasPro = false;
			}
			// The given page id is not forwarded: without the default bit null is passed on.
			if ((i & 4) != 0) {
				initPageId = "page_0";
			} else {
				// The null id still reaches the extras, and onCreate turns it back into "page_0".
				initPageId = null;
			}
			if ((i & 8) != 0) {
				indicator = true;
			}
			if ((i & 16) != 0) {
				scrollable = true;
			}
			userGuideLauncher.start(context, hasPro, initPageId, indicator, scrollable);
		}

		public final void start(@NonNull Context context,
								boolean hasPro, @NonNull String initPageId, boolean indicator, boolean scrollEnable) {
			Intent startIntent = new Intent(context, UserGuideActivity.class);
			if (!(context instanceof Activity)) {
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			Bundle extras = new Bundle();
			extras.putBoolean("has_pro", hasPro);
			extras.putString("page_id", initPageId);
			extras.putBoolean("indicator", indicator);
			extras.putBoolean("scrollable", scrollEnable);
			startIntent.putExtras(extras);
			context.startActivity(startIntent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are applied before super.onCreate, so hasPro and the base-class flags
		// userInputEnabled and tabLayoutEnabled are already set when the base setup runs. Missing
		// booleans read as false.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.hasPro = extras.getBoolean("has_pro");
			this.userInputEnabled = extras.getBoolean("scrollable");
			this.tabLayoutEnabled = extras.getBoolean("indicator");
			String pageId = extras.getString("page_id");
			this.initPageId = pageId != null ? pageId : "page_0";
		}
		super.onCreate(savedInstanceState);
		int initPageIndex = 0;
		// Each "page_N" id maps to N, "page_pro" maps to 1, and any unknown id maps to 0.
		switch (this.initPageId) {
		case "page_0":
			break;
		case "page_1":
			initPageIndex = 1;
			break;
		case "page_2":
			initPageIndex = 2;
			break;
		case "page_3":
			initPageIndex = 3;
			break;
		case "page_4":
			initPageIndex = 4;
			break;
		case "page_5":
			initPageIndex = 5;
			break;
		case "page_6":
			initPageIndex = 6;
			break;
		case "page_7":
			initPageIndex = 7;
			break;
		case "page_pro":
			initPageIndex = 1;
			break;
		default:
			break;
		}
		// With the pro page inserted, the later pages move one position back.
		if (this.hasPro && !Intrinsics.areEqual(this.initPageId, "page_pro") && initPageIndex >= 1) {
			initPageIndex++;
		}
		this.viewPager.setCurrentItem(initPageIndex);
		// Set up front so that every way of leaving reports OK.
		setResult(RESULT_OK);
	}

	@Override
	public int getBackgroundRes() {
		return R.drawable.bg_welcome_page;
	}

	@Override
	public List<CSUserGuideItem> getGuideItems() {
		// The list is built only on the first call: 7 pages, or 8 with the pro page at index 1,
		// the index that onCreate and setupButton use for it. hasPro must therefore be set before
		// the first call.
		if (this.guideItems.isEmpty()) {
			this.guideItems.add(new CSUserGuideItem(R.layout.fragment_user_guide_0));
			if (this.hasPro) {
				this.guideItems.add(new CSUserGuideItem(R.layout.fragment_user_guide_pro));
			}
			this.guideItems.add(new CSUserGuideItem(R.layout.fragment_user_guide_1));
			this.guideItems.add(new CSUserGuideItem(R.layout.fragment_user_guide_2));
			this.guideItems.add(new CSUserGuideItem(R.layout.fragment_user_guide_3));
			this.guideItems.add(new CSUserGuideItem(R.layout.fragment_user_guide_4));
			this.guideItems.add(new CSUserGuideItem(R.layout.fragment_user_guide_5));
			this.guideItems.add(new CSUserGuideItem(R.layout.fragment_user_guide_6));
		}
		return this.guideItems;
	}

	@Override
	public void setupButton(int pageIndex, @NonNull TextView button) {
		Function1<View,Unit> btnClick;
		int textRes;

		// The upgrade action appears only on index 1, only with hasPro, and only while
		// UpgradeDialogs.isApplicationReady is false.
		if (this.hasPro && !UpgradeDialogs.isApplicationReady(this) && pageIndex == 1) {
			textRes = R.string.upgrade_1;
			final class UserGuideActivity_upgradeClick extends Lambda<Unit> implements Function1<View, Unit> {
				UserGuideActivity_upgradeClick() {
					super(1);
				}

				@Override
				public Unit invoke(View v) {
					UpgradeDialogs upgradeDialogs = UpgradeDialogs.INSTANCE;
					UpgradeDialogs.showDialog(UserGuideActivity.this, button);
					return Unit.INSTANCE;
				}
			}
			btnClick = new UserGuideActivity_upgradeClick();
		} else if (pageIndex >= this.guideItems.size() - 1 || !this.userInputEnabled) {
			textRes = R.string.start;
			final class UserGuideActivity_startClick extends Lambda<Unit> implements Function1<View, Unit>{
				UserGuideActivity_startClick() {
					super(1);
				}

				@Override
				public Unit invoke(View v) {
					finish();
					return Unit.INSTANCE;
				}
			}
			btnClick = new UserGuideActivity_startClick();
		} else {
			textRes = R.string.next_page;
			final class UserGuideActivity_nextClick extends Lambda<Unit> implements Function1<View, Unit> {
				UserGuideActivity_nextClick() {
					super(1);
				}

				@Override
				public Unit invoke(View v) {
					ViewPager2 pager = viewPager;
					if (pager != null) {
						// Advances one page with a smooth scroll. If the pager is null, the tap
						// does nothing.
						pager.setCurrentItem(pager.getCurrentItem() + 1, true);
					}
					return Unit.INSTANCE;
				}
			}

			btnClick = new UserGuideActivity_nextClick();
		}

		button.setText(textRes);
		button.setOnClickListener(new ClickFunctionListener(btnClick));
	}

	@Override
	public String getToolbarTitle() {
		return getResources().getString(R.string.title_activity_user_guide);
	}

	@Override
	public void styleBottomButton(@NonNull TextView button) {
		button.setTextColor(getResources().getColor(R.color.gray_light));
		button.setBackgroundResource(R.drawable.bg_user_guide_button);
		button.setTextSize(16.0f);
		// dp2px converts 240 dp into pixels for the current screen density.
		button.setMinWidth(ViewHelper.dp2px(240.0f));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The callback is copied to a local and cleared after the call, so it runs at most once
		// and the static field stops holding it.
		Function0<Unit> localCallbackHandle = dismissCallback;
		if (localCallbackHandle != null) {
			if (localCallbackHandle != null) {
				localCallbackHandle.invoke();
			}
			dismissCallback = null;
		}
	}
}
