/*
 * Presentation factory for the user guide shown on app launch, at most once after install. The
 * constructor builds the single user.guide item, and buildItems returns it. showInActivity stores
 * onShow as UserGuideActivity's static dismissCallback and starts the guide through the launcher
 * with the application. It then calls onDismiss2 right away, without waiting for the guide to
 * close.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import android.app.Activity;
import android.app.Application;

import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel;
import com.calvotro.clover_app.models.presentaion.CSPresentationConditionsModel;
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;
import com.calvotro.daysmatter.ui.activity.UserGuideActivity;
import com.calvotro.daysmatter.ui.application.AppApplication;

import java.util.List;

public abstract class UserGuidePresentation extends BasePresentationFactory {
    public final CSPresentationItemModel item;

    @Override
    public void showInActivity(Activity activity, CSPresentationItemModel item, kotlin.jvm.functions.Function0<Unit> onShow, kotlin.jvm.functions.Function0<Unit> onDismiss2) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(item, "item");
        // Assumes this is an AppViewModelFactory; any other subclass throws
        // ClassCastException.
        AppViewModelFactory presentation = (AppViewModelFactory) this;
       // A static slot, so a later showing replaces an earlier callback.
       UserGuideActivity.dismissCallback = onShow;
         UserGuideActivity.UserGuideLauncher launcher = UserGuideActivity.launcher;
        AppApplication application = presentation.repository.application;
        UserGuideActivity.UserGuideLauncher.startWithDefaults(launcher, application, false, null,
        false, false, 30);
        // Called without a null check, so onDismiss2 must be non-null even though onShow may not
        // be.
        onDismiss2.invoke();
    }

    public UserGuidePresentation(Application context) {
        // The Application is passed to the base constructor before its null check runs.
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");

        CSPresentationItemModel item = new CSPresentationItemModel("user.guide");
        item.setGroups(
            kotlin.collections.CollectionsKt.arrayListOf(new String[]{"walkthrough"}));
        item.setRemove_groups_in_queue(
            kotlin.collections.CollectionsKt.arrayListOf(new String[]{"ad"}));
        item.setTriggers(
            kotlin.collections.CollectionsKt.arrayListOf(new String[]{"app_launch"}));
        // 9999 is one lower than the privacy item's 10000.
        item.setPriority(9999);

        // Unlike the privacy item, this condition sets no locales, only the
        // one-showing-from-install limit.
        CSPresentationConditionsModel conditions = new CSPresentationConditionsModel();
        conditions.setFrom_install_max_show_times(1);

        item.setRaw_conditions(kotlin.collections.CollectionsKt.arrayListOf(conditions));

        this.item = item;
    }

    @Override
    public List<CSPresentationItemModel> buildItems(CSAppStartInfoModel currentAppStartInfo) {
        Intrinsics.checkNotNullParameter(currentAppStartInfo, "currentAppStartInfo");
        // Each call returns a new list that holds the same item, whatever the start info.
        return kotlin.collections.CollectionsKt.arrayListOf(new CSPresentationItemModel[]{this.item});
    }
}
