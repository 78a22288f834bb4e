/*
 * Runs when the pay button is tapped and takes one of three paths. If Alipay is available, it
 * disables the button, shows a checking message and restores the Alipay state through the shared
 * cloud controller. Otherwise, pay type 1 hides the pay window, and any other type finds the
 * selected SKU row and starts purchase verification for that SKU.
 */
package com.calvotro.daysmatter;

import kotlin.Unit;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotro.clover_cloud.R;

import java.util.Iterator;

import androidx.core.view.ViewGroupKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Extends the Kotlin Lambda base with arity 1, so it can be passed where a one-argument Kotlin
 * function taking a View is expected.
 */
public final class PayClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
  public final Activity activity;
  public final TextView payTextView;
  public final int payType;
  public final ViewGroup skuGroup;

  @Override
  public Unit invoke(final View v) {
    if (AppHelper.isAlipayAvailable(this.activity)) {
      // The tapped view is made unclickable, so further taps on it are ignored.
      v.setClickable(false);
      payTextView.setText(R.string.cs_check_ali_pay_checking);
      AppHelper.restoreAlipayState(this.activity, UpgradePopupHelper.cloudNetController);
    } else if (this.payType == 1) {
      PayWindowListener listener = UpgradePopupHelper.windowListener;

      listener.onHide(this.activity);
    } else {
      // If several children are selected, the last one wins; if none is, index 0 is used. For
      // example, children selected as [no, yes, no] give 1.
      int selectSkuIndex = 0;
      int index = 0;
      for (Iterator<View> it = ViewGroupKt.getChildren(skuGroup).iterator(); it.hasNext(); index += 1) {
        View radioView = it.next();

        if (radioView.isSelected()) {
          selectSkuIndex = index;
        }
      }

      // The child index is used directly as an index into the shared SKU list, so the children of
      // skuGroup must be in the same order as that list.
      String sku = UpgradePopupHelper.skuList.get(selectSkuIndex).sku;
            if (UpgradePopupHelper.useStorePrices) {
                try {
                  PurchaseManager purchaseManager = PurchaseManager.Companion
                      .getInstance(this.activity.getApplication());
                  Activity payActivity = this.activity;
                  TextView textPay = this.payTextView;
                  purchaseManager.verifyPurchase(payActivity, textPay, sku);
                } catch (Exception e) {
                  // A failure here only shows a toast; the exception is neither logged nor
                  // rethrown.
                  Toast.makeText(this.activity, this.activity.getString(R.string.cs_pay_google_play_failed), Toast.LENGTH_LONG).show();
                }
      } else {
                try {
                  PurchaseManager purchaseManager = PurchaseManager.Companion
                      .getInstance(this.activity.getApplication());
                  Activity payActivity = this.activity;
                  TextView textPay = this.payTextView;
                  purchaseManager.verifyPurchase(payActivity, textPay, sku);
                } catch (Exception e) {
                  Toast.makeText(this.activity, this.activity.getString(R.string.cs_pay_alipay_failed), Toast.LENGTH_LONG).show();
                }
      }
    }

    return Unit.INSTANCE;
  }

  public PayClickHandler(final Activity activity, final TextView payTextView, final int payType, final ViewGroup skuGroup) {
    super(1);
    this.activity = activity;
    this.payTextView = payTextView;
    this.payType = payType;
    this.skuGroup = skuGroup;
  }
}
