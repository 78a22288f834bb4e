package com.calvotro.daysmatter;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;

/**
 * Click actions: 0 opens the URL typed into the text field, 1 to 3 run a presentation action and close the popup.
 */
public final class ClickActionHandler extends FunctionBase implements SingleArgFunction<View, NoResult> {
    /**
     * 0 reads a URL from a view. 1 to 3 act through the presentation manager. Any other value
     * throws.
     */
    public final int caseId;
    /**
     * Case 0 needs a View containing text_url. Cases 1 to 3 need a PresentationFragment.
     */
    public final Object receiver;

    @Override
    public final NoResult invoke(View it) {
        int i = caseId;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        throw null;
                    }
                    // The activity is fetched before dismissPopup, while the fragment still has
                    // one.
                    CSPresentationManager manager = CSPresentationManager.INSTANCE;
                    HostActivity activity = ((PresentationFragment) receiver).requireActivity();
                    manager.performSecondaryAction(activity);
                    ((PresentationFragment) receiver).dismissPopup();
                    return NoResult.INSTANCE;
                }
                CSPresentationManager manager = CSPresentationManager.INSTANCE;
                HostActivity activity = ((PresentationFragment) receiver).requireActivity();
                manager.performPrimaryAction(activity);
                HostActivity activityAgain = ((PresentationFragment) receiver).requireActivity();
                manager.performPrimaryAction(activityAgain);
                ((PresentationFragment) receiver).dismissPopup();
                return NoResult.INSTANCE;
            }
            // Primary action runs first, then the popup closes.
            CSPresentationManager manager = CSPresentationManager.INSTANCE;
            HostActivity activity = ((PresentationFragment) receiver).requireActivity();
            manager.performPrimaryAction(activity);
            ((PresentationFragment) receiver).dismissPopup();
            return NoResult.INSTANCE;
        }
        // The field must be an EditText. Its text is passed unchanged, even when empty.
        View view = ((View) receiver).findViewById(com.calvotro.clover_app.R.id.text_url);
        Editable text = ((EditText) view).getText();
        Context context = ((View) receiver).getContext();
        UiUtils.openUrl(context, text.toString(), null);
        return NoResult.INSTANCE;
    }

    public ClickActionHandler(int caseId, Object receiver) {
        // Arity 1: invoke takes a single View.
        super(1);
        this.caseId = caseId;
        this.receiver = receiver;
    }
}
