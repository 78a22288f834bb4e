/*
 * Fills the seven view fields of TrashActivity from the given root view. Each lookup goes through
 * findRequiredView, which throws when the id is absent and names the field in its message.
 * castView then checks the view against the declared class. unbind does nothing, so the fields
 * keep their views.
 */
package com.calvotro.daysmatter.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvotro.daysmatter.R;

public class TrashActivity_ViewBinding implements Unbinder {
	public TrashActivity_ViewBinding(TrashActivity target, View source) {
		target.mTextRevert = Utils.castView(Utils.findRequiredView(source, R.id.text_revert, "field 'mTextRevert'"),
				R.id.text_revert, "field 'mTextRevert'", TextView.class);
		target.mTextDeleteAll = Utils.castView(Utils.findRequiredView(source, R.id.text_delete_all, "field 'mTextDeleteAll'"),
				R.id.text_delete_all, "field 'mTextDeleteAll'", TextView.class);
		target.mTextCancel = Utils.castView(Utils.findRequiredView(source, R.id.text_cancel, "field 'mTextCancel'"),
				R.id.text_cancel, "field 'mTextCancel'", TextView.class);
		target.mTextSelectAll = Utils.castView(Utils.findRequiredView(source, R.id.text_select_all, "field 'mTextSelectAll'"),
				R.id.text_select_all, "field 'mTextSelectAll'", TextView.class);
		// The footer is stored as a plain View, so no cast is needed.
		target.mFooter = Utils.findRequiredView(source, R.id.footer, "field 'mFooter'");
		target.mStubEmpty = Utils.castView(Utils.findRequiredView(source, R.id.stub_empty, "field 'mStubEmpty'"),
				R.id.stub_empty, "field 'mStubEmpty'", ViewStub.class);
		target.mListTrash = Utils.castView(Utils.findRequiredView(source, R.id.list_trash, "field 'mListTrash'"),
				R.id.list_trash, "field 'mListTrash'", ListView.class);
	}

	@Override
	public void unbind() {
	}
}
