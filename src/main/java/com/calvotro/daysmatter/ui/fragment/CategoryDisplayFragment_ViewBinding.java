package com.calvotro.daysmatter.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calvotro.clover_common.R;
import butterknife.internal.Utils;

/**
 * Binds only the recycler view. Its id comes from com.calvotro.clover_common.R, not from the app's
 * own R.
 */
public class CategoryDisplayFragment_ViewBinding implements Unbinder {

    public CategoryDisplayFragment_ViewBinding(CategoryDisplayFragment target, View source) {
        target.mRecyclerView = Utils.castView(
                Utils.findRequiredView(source, R.id.content, "field 'mRecyclerView'"), R.id.content, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Nothing is released on unbind
    }
}
