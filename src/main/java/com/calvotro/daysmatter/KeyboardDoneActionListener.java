package com.calvotro.daysmatter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;
import com.calvotro.daysmatter.ui.views.ScalableGridView;

public class KeyboardDoneActionListener implements TextView.OnEditorActionListener {
    public final EditCategoryFragment owner;

    public KeyboardDoneActionListener(EditCategoryFragment editCategoryFragment) {
        this.owner = editCategoryFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // An Enter key-up is ignored. Returning false leaves other actions to default handling.
        if (actionId != EditorInfo.IME_ACTION_SEND && actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE && (keyEvent == null || KeyEvent.KEYCODE_ENTER != keyEvent.getKeyCode() || keyEvent.getAction() != KeyEvent.ACTION_DOWN)) {
            return false;
        }
        ScalableGridView gridIcon = this.owner.mGridIcon;
        if (gridIcon != null) {
            gridIcon.expand();
        }
        // The icon grid opens and the keyboard closes. Returning true consumes the action.
        this.owner.hideKeyboard();
        textView.clearFocus();
        return true;
    }
}
