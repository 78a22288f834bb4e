/*
 * When invoked, sets activity result code 3 on the edit fragment's activity and finishes that
 * activity. The method always returns null.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.EditFragment;

public class FinishWithResultAction implements Task {
    public final EditFragment owner;

    public FinishWithResultAction(EditFragment editFragment) {
        this.owner = editFragment;
    }

    @Override
    public Object invoke() {
        this.owner.requireActivity().setResult(3);
        this.owner.requireActivity().finish();
        return null;
    }
}
