/*
 * Presentation factory for the privacy consent dialog shown on app launch. The constructor builds
 * one fixed user.privacy item, and buildItems returns that item for every start. showInActivity
 * shows PrivacyDialog with the activity and its window's decor view. Confirming saves consent,
 * runs the supplied callbacks and registers the device token. Cancelling ends the process. The two
 * link handlers open the user agreement or privacy URL in WebViewActivity.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import com.calvotro.daysmatter.network.NetController;
import kotlin.Unit;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.Window;

import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper;
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel;
import com.calvotro.clover_app.models.presentaion.CSPresentationConditionsModel;
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;
import com.calvotro.daysmatter.ui.application.AppApplication;

import java.util.List;

public abstract class PrivacyPresentation extends BasePresentationFactory {
    public final CSPresentationItemModel item;

    public PrivacyPresentation(Application context) {
        // The Application is passed to the base constructor before its null check runs.
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");

        // The item belongs to the walkthrough group, fires on the app_launch trigger, and lists
        // the ad group under remove_groups_in_queue.
        CSPresentationItemModel item = new CSPresentationItemModel("user.privacy");
        item.setGroups(
            kotlin.collections.CollectionsKt.arrayListOf(new String[]{"walkthrough"}));
        item.setRemove_groups_in_queue(
            kotlin.collections.CollectionsKt.arrayListOf(new String[]{"ad"}));
        item.setTriggers(
            kotlin.collections.CollectionsKt.arrayListOf(new String[]{"app_launch"}));
        // 10000 is one higher than the user guide item's 9999.
        item.setPriority(10000);

        CSPresentationConditionsModel conditions = new CSPresentationConditionsModel();
        // Together with the zh locale, this one-showing-from-install limit forms the item's only
        // condition.
        conditions.setFrom_install_max_show_times(1);

        conditions.setLocales(
            kotlin.collections.CollectionsKt.arrayListOf(new String[]{"zh"}));

        // A one-element raw_conditions list, the same shape AdItemDeserializer builds when it
        // wraps a single conditions object.
        item.setRaw_conditions(kotlin.collections.CollectionsKt.arrayListOf(conditions));

        this.item = item;
    }

    @Override
    public List<CSPresentationItemModel> buildItems(CSAppStartInfoModel currentAppStartInfo) {
        Intrinsics.checkNotNullParameter(currentAppStartInfo, "currentAppStartInfo");
        // currentAppStartInfo is only null-checked. Each call returns a new list that holds the
        // same item instance.
        return kotlin.collections.CollectionsKt.arrayListOf(new CSPresentationItemModel[]{this.item});
    }

    @Override
    public void showInActivity(Activity activity, CSPresentationItemModel item, kotlin.jvm.functions.Function0<Unit> onDismiss, kotlin.jvm.functions.Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(item, "item");
        Window window = activity.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "activity.window");
        View activityRootView = window.getDecorView();

        PrivacyDialog.showPrivacyDialog(activity, activityRootView, new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onConfirm(View v, Activity activity) {
                Intrinsics.checkNotNullParameter(v, "v");
                Intrinsics.checkNotNullParameter(activity, "activity");
                // Recorded where the welcome's privacy dialog (UserPrivacyDialogHelper) asks too.
                CSAppSharedPreferencesHelper.setConfirmPrivacy(activity, true);
                // Both callbacks are optional. callback runs before onDismiss, and both run after
                // consent is saved and before the device token is registered.
                if (callback != null) {
                    callback.invoke();
                }
                if (onDismiss != null) {
                    onDismiss.invoke();
                }

                // Assumes the outer instance is a RepositoryViewModelFactory; any other subclass
                // throws ClassCastException.
                AppApplication application = ((RepositoryViewModelFactory) PrivacyPresentation.this).repository.application;
                application.registerDeviceToken();
            }

            @Override
            public void onCancel(View v, Activity activity) {
                Intrinsics.checkNotNullParameter(v, "v");
                Intrinsics.checkNotNullParameter(activity, "activity");
                // Declining ends the process at once, and neither callback runs.
                System.exit(0);
            }

            @Override
            public void onUserAgreementClick(View v, Activity activity) {
                Intrinsics.checkNotNullParameter(v, "v");
                Intrinsics.checkNotNullParameter(activity, "activity");
                // getInstance is called first, and the value of that first call is
                // ignored; the privacy-link handler does the same.
                NetController.getInstance(activity);
                // Opens NetController's user agreement URL in the in-app web view.
                WebViewActivity.start(activity, NetController.getInstance(activity).getUserAgentUrl());
            }

            @Override
            public void onPrivacyLinkClick(View v, Activity activity) {
                Intrinsics.checkNotNullParameter(v, "v");
                Intrinsics.checkNotNullParameter(activity, "activity");
                NetController.getInstance(activity);
                // Opens NetController's privacy URL in the in-app web view.
                WebViewActivity.start(activity, NetController.getInstance(activity).getPrivacyUrl());
            }
        });
    }
}
