package com.calvotro.daysmatter;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;

/**
 * Keeps the edited category's name in step with the name field, so saveCategory reads what was
 * typed; the before and after callbacks are empty.
 */
public class TitleTextWatcher implements TextWatcher {
    public final EditCategoryFragment fragment;

    public TitleTextWatcher(EditCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.fragment.category.setCatName(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
