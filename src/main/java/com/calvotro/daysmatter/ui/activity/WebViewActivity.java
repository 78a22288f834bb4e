/*
 * Hosts a WebView screen. The launcher puts the page address into "PARAM_URL", and onCreate reads
 * it along with the isIdaily flag, the share text, the share image address and a header map. The
 * rest of the setup is left to a WebViewIdleHandler built with this activity and queued on the
 * current message queue. The menu offers refresh and home, and onDestroy detaches and destroys the
 * WebView.
 */
package com.calvotro.daysmatter.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.SwipeBackActivity;
import com.calvotro.daysmatter.WebViewIdleHandler;

import java.util.HashMap;

public class WebViewActivity extends SwipeBackActivity {

	public static final int DEFAULT_FLAG = 0;

	@BindView(R.id.layout_web_view)
	public FrameLayout webViewContainer;

	public String url;
	public boolean isIdaily;
	public String shareContent;
	public String shareImageUrl;
	public WebView webView;

	public WebViewActivity() {
		new Handler();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		ButterKnife.bind(this, getWindow().getDecorView());

		Intent intent = getIntent();
		url = intent.getStringExtra("PARAM_URL");
		isIdaily = intent.getBooleanExtra("PARAM_IS_IDAILY", false);
		shareContent = intent.getStringExtra("PARAM_SHARE_CONTENT");
		shareImageUrl = intent.getStringExtra("PARAM_SHARE_IMAGE_URL");
		// A missing extra gives null here. The cast assumes the sender stored a HashMap.
		HashMap<String, String> headers = (HashMap<String, String>) intent.getSerializableExtra("PARAM_HEADERS");

		WebViewIdleHandler idleHandler = new WebViewIdleHandler(this);
		// An idle handler runs only once the queue has no pending messages, so its work comes
		// after onCreate and the start-up messages queued ahead of it.
		Looper.myQueue().addIdleHandler(idleHandler);
	}

	public static void start(@NonNull Context context, @Nullable String url) {
		// A null url starts nothing. Only PARAM_URL is set here, so the other extras read back as
		// false or null.
		if (url == null) {
			return;
		}
		Intent startIntent = new Intent(context, WebViewActivity.class);
		startIntent.putExtra("PARAM_URL", url);
		if (!(context instanceof Activity)) {
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(startIntent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_web_view, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (webViewContainer != null) {
			// The container is emptied first because a WebView should be removed from the view
			// hierarchy before destroy() is called. The field is then nulled, so a later refresh
			// tap skips it.
			webViewContainer.removeAllViews();
		}
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Refresh counts as handled even when no WebView exists yet.
		if (itemId == R.id.action_refresh) {
			if (webView != null) {
				webView.reload();
			}
			return true;
		}
		if (itemId == android.R.id.home) {
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
}
