/*
 * Binds R.id.layout_web_view from the given view to webViewContainer as a FrameLayout. A missing
 * id or a different view type makes the lookup throw, and unbind leaves the field in place.
 */
package com.calvotro.daysmatter.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvotro.daysmatter.R;

public class WebViewActivity_ViewBinding implements Unbinder {
	public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
		target.webViewContainer = Utils.castView(Utils.findRequiredView(source, R.id.layout_web_view, "field 'webViewContainer'"),
				R.id.layout_web_view, "field 'webViewContainer'", FrameLayout.class);
	}

	@Override
	public void unbind() {
	}
}
