/*
 * Runs one of two actions on a click, chosen by caseId, using the ProBannerPopup held in receiver.
 * Case 0 calls onAttach on UpgradePopupHelper.windowListener, and case 1 calls onHide, each with
 * the popup's application. Both then dismiss the view held by the shared controller companion
 * through ExecutorHolder.dismissPopup and clear it.
 */
package com.calvotro.daysmatter;

import android.app.Application;
import android.view.View;

import com.calvotro.clover_app.helpers.presentation.CSBaseLocalProPresentationController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Click actions of the pro banner popup: 0 signs up, 1 signs in; both close the popup afterwards.
 */
public final class ProBannerClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    /**
     * Only 0 and 1 are handled; any other value reaches throw null and raises
     * NullPointerException.
     */
    public final int caseId;
    /**
     * Cast to ProBannerPopup in both branches; its application goes to the listener and to
     * dismissPopup.
     */
    public final Object receiver;

    @Override
    public final Unit invoke(View it) {
        int i = caseId;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            PayWindowListener listener = UpgradePopupHelper.windowListener;
            listener.onHide(((ProBannerPopup) receiver).application);
            Application application = ((ProBannerPopup) receiver).application;
            // Remove the popup from the window
            View view = CSBaseLocalProPresentationController.Companion.getPresentationView();
            // The view comes from shared companion state. null means nothing is attached, so
            // dismissal and clearing are skipped.
            if (view != null) {
                ExecutorHolder.dismissPopup(application, view);
                // Clearing the view after dismissal means a repeated click finds null and only
                // calls the listener again.
                CSBaseLocalProPresentationController.Companion.setPresentationView(null);
            }
            return Unit.INSTANCE;
        }
        PayWindowListener listener = UpgradePopupHelper.windowListener;
        listener.onAttach(((ProBannerPopup) receiver).application);
        Application application = ((ProBannerPopup) receiver).application;
        // Remove the popup from the window
        View view = CSBaseLocalProPresentationController.Companion.getPresentationView();
        if (view != null) {
            ExecutorHolder.dismissPopup(application, view);
            CSBaseLocalProPresentationController.Companion.setPresentationView(null);
        }
        return Unit.INSTANCE;
    }

    public ProBannerClickAction(int caseId, Object receiver) {
        super(1);
        this.caseId = caseId;
        this.receiver = receiver;
    }
}
