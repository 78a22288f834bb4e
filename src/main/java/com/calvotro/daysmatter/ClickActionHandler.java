package com.calvotro.daysmatter;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.calvotro.daysmatter.ui.activity.WebViewActivity;

import androidx.fragment.app.FragmentActivity;

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Click actions: 0 opens the URL typed into the text field, 1 to 3 trigger a presentation event and redraw the debug info.
 */
public final class ClickActionHandler extends FunctionBase implements Function1<View, Unit> {
    /**
     * 0 reads a URL from a view. 1 to 3 act through the presentation manager. Any other value
     * throws.
     */
    public final int caseId;
    /**
     * Case 0 needs a View containing text_url. Cases 1 to 3 need a PresentationDebugFragment.
     */
    public final Object receiver;

    @Override
    public final Unit invoke(View it) {
        int i = caseId;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        throw null;
                    }
                    // Foreground trigger on the host activity, then the debug info is redrawn.
                    CSPresentationManager manager = CSPresentationManager.INSTANCE;
                    FragmentActivity activity = ((PresentationDebugFragment) receiver).requireActivity();
                    manager.onAppForeground(activity);
                    ((PresentationDebugFragment) receiver).renderPresentationInfo();
                    return Unit.INSTANCE;
                }
                CSPresentationManager manager = CSPresentationManager.INSTANCE;
                FragmentActivity activity = ((PresentationDebugFragment) receiver).requireActivity();
                manager.onAppLaunch(activity);
                FragmentActivity activityAgain = ((PresentationDebugFragment) receiver).requireActivity();
                manager.onAppLaunch(activityAgain);
                ((PresentationDebugFragment) receiver).renderPresentationInfo();
                return Unit.INSTANCE;
            }
            // Primary action runs first, then the debug info is redrawn.
            CSPresentationManager manager = CSPresentationManager.INSTANCE;
            FragmentActivity activity = ((PresentationDebugFragment) receiver).requireActivity();
            manager.onAppLaunch(activity);
            ((PresentationDebugFragment) receiver).renderPresentationInfo();
            return Unit.INSTANCE;
        }
        // The field must be an EditText. Its text is passed unchanged, even when empty.
        View view = ((View) receiver).findViewById(com.calvotro.clover_app.R.id.text_url);
        Editable text = ((EditText) view).getText();
        Context context = ((View) receiver).getContext();
        WebViewActivity.start(context, text.toString());
        return Unit.INSTANCE;
    }

    public ClickActionHandler(int caseId, Object receiver) {
        // Arity 1: invoke takes a single View.
        super(1);
        this.caseId = caseId;
        this.receiver = receiver;
    }
}
