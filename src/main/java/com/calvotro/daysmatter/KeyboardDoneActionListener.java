package com.calvotro.daysmatter;

import android.view.KeyEvent;
import android.widget.TextView;

import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;
import com.calvotro.daysmatter.ui.views.ScalableGridView;

public class KeyboardDoneActionListener implements TextView.OnEditorActionListener {
    public final EditCategoryFragment owner;

    public KeyboardDoneActionListener(EditCategoryFragment editCategoryFragment) {
        this.owner = editCategoryFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 4, 5 and 6 are IME_ACTION_SEND, NEXT and DONE. 66 is KEYCODE_ENTER and 0 is ACTION_DOWN,
        // so an Enter key-up is ignored. Returning false leaves other actions to default handling.
        if (i != 4 && i != 5 && i != 6 && (keyEvent == null || 66 != keyEvent.getKeyCode() || keyEvent.getAction() != 0)) {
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
