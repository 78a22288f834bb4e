package com.calvotro.daysmatter.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calvotro.daysmatter.ButterKnifeUtils;
import com.calvotro.daysmatter.R;

/**
 * Every id looked up here has to exist in source, and all lookups run while the view tree is still
 * as inflated.
 */
public class TrashActivity_ViewBinding implements Unbinder {
	public TrashActivity_ViewBinding(TrashActivity target, View source) {
		target.mTextRevert = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.text_revert, "field 'mTextRevert'"),
				R.id.text_revert, "field 'mTextRevert'", TextView.class);
		target.mTextDeleteAll = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.text_delete_all, "field 'mTextDeleteAll'"),
				R.id.text_delete_all, "field 'mTextDeleteAll'", TextView.class);
		target.mTextCancel = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.text_cancel, "field 'mTextCancel'"),
				R.id.text_cancel, "field 'mTextCancel'", TextView.class);
		target.mTextSelectAll = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.text_select_all, "field 'mTextSelectAll'"),
				R.id.text_select_all, "field 'mTextSelectAll'", TextView.class);
		// mFooter is kept as a plain View, so no cast is needed.
		target.mFooter = ButterKnifeUtils.findRequiredView(source, R.id.footer, "field 'mFooter'");
		// The stub has to be found here, before TrashActivity inflates it and it leaves the
		// hierarchy.
		target.mStubEmpty = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.stub_empty, "field 'mStubEmpty'"),
				R.id.stub_empty, "field 'mStubEmpty'", ViewStub.class);
		target.mListTrash = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.list_trash, "field 'mListTrash'"),
				R.id.list_trash, "field 'mListTrash'", ListView.class);
	}

	/**
	 * unbind clears nothing, so the fields keep their views.
	 */
	@Override
	public void unbind() {
	}
}
