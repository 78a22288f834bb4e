/*
 * Handles the server's answer to marking a purchase as paid. Success needs a non-null entity that
 * reports success; the order's channel then decides the toast, the pip preference and the
 * analytics event. The purchase manager then refreshes its pro state, and if the upgrade popup is
 * still alive, its dismissal is posted to the shared handler.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.calvotro.clover_cloud.models.user_entities.CSMarkPaidEntity;

import java.lang.ref.WeakReference;

public final class PayResultHandler implements PaidCallback {
  public final PurchaseManager payManager;
  public final ApplicationHolder order;

  @Override
  public final void onResult(CSMarkPaidEntity entity) {
    String productsInfo = null;
    boolean isSuccess = false;
    // A null entity counts as failure and leaves productsInfo null, and that null value is logged
    // as it is.
    if (entity != null && entity.isSuccess()) {
      isSuccess = true;
      productsInfo = entity.getProducts_info().toString();
    }

    ApplicationHolder holder = this.order;
    PayChannel channel = holder.config;
    Context context = holder.application;

    // Ordinal 0 is GOOGLE_PLAY and 1 is ALIPAY; the Google Play path shows a toast for both
    // outcomes, while the Alipay path shows one only on failure.
    switch (channel.ordinal()) {
      case 0:
        String msg;
        if (isSuccess) {
          msg = context.getString(R.string.cs_pay_google_play_success);
          AppPrefs.setPip(context, true);
        } else {
          msg = context.getString(R.string.cs_pay_google_play_failed_tips);
        }

        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        AnalyticsLogger.logAppEvent("pay_consumed", "googleplay_success", productsInfo);
        DateCardUtils.emptyHook();
        break;
      case 1:
        Looper.getMainLooper();
        Looper.myLooper();
        if (isSuccess) {
          AppPrefs.setPip(context, true);
        } else {
          Toast.makeText(context, context.getString(R.string.cs_pay_ali_pay_failed_tips), Toast.LENGTH_LONG).show();
        }

        DateCardUtils.emptyHook();
        AnalyticsLogger.logAppEvent("pay_consumed", "alipay_success", productsInfo);
      default:
    }

    this.payManager.refreshProState();
    WeakReference<FadingPopupWindow> popupRef = UpgradePopupHelper.popupRef;
    if (popupRef != null) {
      FadingPopupWindow dialog = popupRef.get();
      if (dialog != null) {
        // Posting the dismissal makes it run on the handler's thread instead of inside this
        // callback.
        AppHelper.getSharedHelper().handler.post(new DismissDialogRunnable(dialog));
      }
    }
  }

  public PayResultHandler(final PurchaseManager payManager, final ApplicationHolder order) {
    this.payManager = payManager;
    this.order = order;
  }
}
