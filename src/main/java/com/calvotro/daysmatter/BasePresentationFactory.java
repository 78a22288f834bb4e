package com.calvotro.daysmatter;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.app.Application;
import android.view.View;

import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;

public abstract class BasePresentationFactory extends PresentationScheduler {

    public BasePresentationFactory(Application context) {
        super(context);
        Intrinsics.checkParameterNotNull(context, "context");
    }

    @Override
    public View showInView(View parent, CSPresentationItemModel item, kotlin.jvm.functions.Function0<Unit> presentAction, kotlin.jvm.functions.Function0<Unit> cancelAction) {
        Intrinsics.checkParameterNotNull(parent, "parent");
        Intrinsics.checkParameterNotNull(item, "item");
        // Always null, so ShowInViewAction adds nothing to the parent and records no present.
        return null;
    }
}
