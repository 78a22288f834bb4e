/*
 * Keeps process-wide static state for Google Play in-app billing and hands Alipay requests to
 * CSAliPayController. initGooglePayHelper builds the IabHelper and starts setup; after a
 * successful setup it queries the inventory, and the inventory listener reports each owned
 * purchase to the server through markPaid, queues it in pendingPurchases and records each SKU's
 * price. consumeGooglePurchase later consumes every queued purchase through
 * consumePurchaseFromGoogle, whose listener reports to the registered CSOnPayResultListener and
 * drops successfully consumed entries. Every listener is cached in a static field and reads the
 * helper and the result listener when it fires, so disposeGooglePayHelper makes pending callbacks
 * return early by nulling the helper.
 */
package com.calvotro.clover_cloud.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.calvotro.clover_cloud.helpers.googleBillingUtils.IabHelper;
import com.calvotro.clover_cloud.helpers.googleBillingUtils.IabResult;
import com.calvotro.clover_cloud.helpers.googleBillingUtils.Inventory;
import com.calvotro.clover_cloud.helpers.googleBillingUtils.Purchase;
import com.calvotro.clover_cloud.helpers.googleBillingUtils.SkuDetails;
import com.calvotro.clover_cloud.models.user_entities.CSMarkPaidEntity;
import com.calvotro.clover_cloud.net.CSCloudNetController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CSPayHelper {

    /**
     * Stays false until setup finishes; the setup callback sets it true and turns it back to false
     * when setup fails.
     */
    public static boolean googlePayAvailable = false; // 标记是否允许谷歌支付

    public static IabHelper googlePayHelper; // google支付的帮助类对象

    /**
     * Created on first use and filled by consumePurchaseFromClover. Each inventory query adds
     * every owned purchase it finds without checking for an existing entry. Entries leave only
     * through the consume listener, when a consume succeeds.
     */
    public static List<Purchase> pendingPurchases; // 还未消费完成的交易列表

    // QueryInventoryFinishedListener 的回调对象
    public static IabHelper.QueryInventoryFinishedListener gotInventoryListener;

    // OnIabPurchaseFinishedListener 的回调对象
    public static IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;

    // OnConsumeFinishedListener 的回调对象
    public static IabHelper.OnConsumeFinishedListener consumeFinishedListener;

    /**
     * Read at callback time, not captured, so replacing it redirects results from listeners that
     * were already created.
     */
    public static CSOnPayResultListener onPayResultListener; // 支付结果监听接口对象

    // sku 对应商品价格的键值对的集合map
    public static HashMap<String, String> googleSkuPrice;


    /**
     * Google支付是否可用、初始化是否成功
     */
    public static boolean isGooglePayAvailable() {
        return googlePayAvailable;
    }

    public static void setGooglePayAvailable(boolean avail) {
        googlePayAvailable = avail;
    }

    /**
     * Same as setGooglePayAvailable, but it returns the value so the call can be used inside an
     * expression.
     */
    public static boolean markGooglePayAvailable(boolean avail) {
        googlePayAvailable = avail;
        return avail;
    }

    public static IabHelper getGooglePayHelper() {
        return googlePayHelper;
    }

    public static IabHelper currentGooglePayHelper() {
        return googlePayHelper;
    }

    public static void setGooglePayHelper(IabHelper payHelper) {
        googlePayHelper = payHelper;
    }

    public static List<Purchase> getPendingPurchases() {
        return pendingPurchases;
    }

    public static void setOnPayResultListener(CSOnPayResultListener payResultListener) {
        onPayResultListener = payResultListener;
    }

    public static CSOnPayResultListener getOnPayResultListener() {
        return onPayResultListener;
    }

    public static CSOnPayResultListener currentPayResultListener() {
        return onPayResultListener;
    }

    /**
     * Takes a raw HashMap and returns the same map that was stored.
     */
    public static HashMap setGoogleSkuPrice(HashMap priceMap) {
        googleSkuPrice = priceMap;
        return priceMap;
    }

    public static HashMap<String, String> getGoogleSkuPrice() {
        return googleSkuPrice;
    }

    public static HashMap currentGoogleSkuPrice() {
        return googleSkuPrice;
    }

    /**
     * Google支付提示弹窗
     */
    public static void alert(Context context, String alertStr) {
        // The OK button has a null listener, so pressing it only dismisses the dialog. The context
        // must be able to host a dialog, such as an Activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(alertStr);
        dialog.setNeutralButton("OK", null);
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * The helper is created only once and then reused, but startSetup runs on every call.
     * googleSkuList and mGoogleDevPayload are passed on to the inventory query.
     */
    public static void initGooglePayHelper(Activity context,
                                           CSCloudNetController mNetController,
                                           String googlePublicKey,
                                           String mGoogleDevPayload,
                                           List<String> googleSkuList) {

        if (googlePayHelper == null) {
            // Built on the application context, so the helper does not keep a reference to the
            // passed Activity.
            googlePayHelper = new IabHelper(context.getApplication(), googlePublicKey);
        }

        googlePayHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                CSPayHelper.setGooglePayAvailable(true);
                if (!result.isSuccess()) {
                    CSPayHelper.setGooglePayAvailable(false);
                    return;
                }
                // The helper is read again here because it may have been disposed between
                // startSetup and this callback.
                if (CSPayHelper.currentGooglePayHelper() != null) {

                    try {
                        // If another async operation is already running, the
                        // IabAsyncInProgressException is swallowed. The inventory is then not
                        // queried and nothing retries it.
                        CSPayHelper.currentGooglePayHelper().queryInventoryAsync(true,
                                googleSkuList,
                                null,
                                CSPayHelper.getGotInventoryListener(mNetController, googleSkuList, mGoogleDevPayload));
                    } catch (IabHelper.IabAsyncInProgressException iape) {
                    }
                }
            }
        });
    }

    /**
     * The listener is created only on the first call. The controller, SKU list and payload
     * captured then are used for every later query, and the arguments of later calls are ignored.
     */
    public static IabHelper.QueryInventoryFinishedListener getGotInventoryListener(
            final CSCloudNetController mNetController,
            final List<String> googleSkuList,
            final String mGoogleDevPayload) {

        if (gotInventoryListener == null) {
            gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {

                    //异步回调时，IabHelper有可能发生变化
                    if (CSPayHelper.currentGooglePayHelper() == null) {
                        return;
                    }

                    if (result.isFailure() || inv == null) {
                        return;
                    }

                    if (googleSkuList == null || googleSkuList.size() <= 0)
                        return;

                    // The price map is created lazily and never cleared, so prices from earlier
                    // queries stay until overwritten.
                    if (CSPayHelper.currentGoogleSkuPrice() == null) {
                        CSPayHelper.setGoogleSkuPrice(new HashMap<String, String>());
                    }
                    // getPurchase is called for every SKU, owned or not. consumePurchaseFromClover
                    // ignores null, so only owned SKUs reach the server and the pending list.
                    for (String sku : googleSkuList) {
                        Purchase purchase = inv.getPurchase(sku);
                        // 通知服务器该交易已支付，并加入待消费列表
                        CSPayHelper.consumePurchaseFromClover(mNetController, purchase, mGoogleDevPayload);

                        SkuDetails skuDetails = inv.getSkuDetails(sku);
                        if (skuDetails != null) {
                            CSPayHelper.getGoogleSkuPrice().put(sku, skuDetails.getPrice());
                        }
                    }
                }
            };
        }
        return gotInventoryListener;
    }

    /**
     * 通知服务器该交易已支付，并将其加入待消费列表
     */
    public static void consumePurchaseFromClover(CSCloudNetController mNetController,
                                                 Purchase purchase,
                                                 String mGoogleDevPayload) {

        LogHelper.d("PayHelper", "consumePurchaseFromClover: " + purchase);
        // Returns before queuing anything when the helper has been disposed or the SKU is not
        // owned.
        if (googlePayHelper == null || purchase == null) {
            return;
        }

        if (pendingPurchases == null) {
            pendingPurchases = new ArrayList<Purchase>();
        }
        pendingPurchases.add(purchase);

        // markPaid receives the payload, the SKU and the purchase token; the purchase is already
        // in pendingPurchases at this point.
        mNetController.markPaid(mGoogleDevPayload, purchase.getSku(), purchase.getToken());
    }

    /**
     * Built once and reused for every purchase flow; the context argument is not used.
     */
    public static IabHelper.OnIabPurchaseFinishedListener getPurchaseFinishedListener(Context context) {
        if (purchaseFinishedListener == null) {
            purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    if (CSPayHelper.currentGooglePayHelper() == null) {
                        return;
                    }
                    if (CSPayHelper.currentPayResultListener() != null) {
                        // The result is forwarded without checking it, so onGooglePaySuccess also
                        // receives failed or cancelled flows and must check result.isSuccess().
                        CSPayHelper.currentPayResultListener().onGooglePaySuccess(result, purchase);
                    }
                }
            };
        }
        return purchaseFinishedListener;
    }

    /**
     * 调起Google支付
     */
    public static void payWithGoogle(Activity context, String sku, String googleDevPayload) {

        try {
            // getGooglePayHelper must be non-null, so initGooglePayHelper has to run first. If
            // another async operation is in progress, the method returns silently and no purchase
            // callback follows.
            CSPayHelper.getGooglePayHelper().launchPurchaseFlow(
                    context, sku, 10001, CSPayHelper.getPurchaseFinishedListener(context), googleDevPayload);
        } catch (IabHelper.IabAsyncInProgressException e) {
            return;
        }

    }

    /**
     * 盛放支付宝支付结果信息的SharedPreferences是否为空
     */
    public static boolean hasAlipayResult(Context context) {
        // True when a saved Alipay result is present.
        return CSCloudSharedPreferencesHelper.getAliResultInfo(context) != null;
    }

    /**
     * 处理已保存的支付宝支付结果
     */
    public static void requestAlipaySuccessIfExist(Activity activity, CSCloudNetController mNetController) {

        // The Alipay controller gets the current result listener only when it has none, so a
        // listener set later through setOnPayResultListener does not replace the one it already
        // holds.
        if (CSAliPayController.getInstance(activity).getCSOnPayResultListener() == null) {
            CSAliPayController.getInstance(activity).setCSOnPayResultListener(currentPayResultListener()); // 支付宝支付结果监听回调对象赋值
        }
        CSAliPayController.getInstance(activity).requestAlipaySuccessIfExist(activity, mNetController);
    }

    /**
     * 发起支付宝支付
     */
    public static void payWithAli(Activity activity,
                                  CSCloudNetController mNetController,
                                  String aliOrderInfo,
                                  String redirectUrl) {

        if (CSAliPayController.getInstance(activity).getCSOnPayResultListener() == null) {
            CSAliPayController.getInstance(activity).setCSOnPayResultListener(currentPayResultListener()); // 支付宝支付结果监听回调对象赋值
        }
        CSAliPayController.getInstance(activity).payV2(activity, aliOrderInfo, mNetController, redirectUrl);
    }

    /**
     * 通知Google交易需要Consume，并且在Consume成功之后会将该交易从待消费列表中删除
     */
    public static void consumePurchaseFromGoogle(final Context context, final Purchase purchase) {

        LogHelper.d("PayHelper", "consumePurchaseFromGoogle start: " + purchase);

        try {
            if (googlePayHelper != null && purchase != null) {
                // The consume listener is built only once, and only when a result listener is
                // registered at that moment. Until then consumeFinishedListener stays null, and
                // that null is what consumeAsync receives.
                if (consumeFinishedListener == null) {
                    if (onPayResultListener != null) {
                        consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
                            @Override
                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                if (CSPayHelper.currentGooglePayHelper() == null) {
                                    return;
                                }
                                if (CSPayHelper.currentPayResultListener() != null) {
                                    CSPayHelper.currentPayResultListener().onGooglePayConsumeFinished(result, purchase);
                                }
                                LogHelper.d("PayHelper", "consumePurchaseFromGoogle Finished: " + result);
                                // The result listener is notified before these checks, so it hears
                                // about every consume even when nothing is pending.
                                if (CSPayHelper.getPendingPurchases() == null || CSPayHelper.getPendingPurchases().size() <= 0) {
                                    return;
                                }
                                if (purchase == null) {
                                    return;
                                }
                                Iterator<Purchase> iterator = CSPayHelper.getPendingPurchases().iterator();
                                while (iterator.hasNext()) {
                                    Purchase p = iterator.next();
                                    // Entries are matched by SKU, not by token. If two pending
                                    // entries share SKU "A", one successful consume of "A" removes
                                    // both. A failed consume leaves them queued.
                                    if (p.getSku().equals(purchase.getSku())) {
                                        if (result.isSuccess()) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                        };
                    }
                }
                googlePayHelper.consumeAsync(purchase, consumeFinishedListener);
            }
        } catch (IabHelper.IabAsyncInProgressException iabAsException) {
            return;
        }
    }

    /**
     * Returns early when the helper is gone or nothing is pending. Otherwise it posts a task to
     * the main-thread executor that hands each pending purchase to consumePurchaseFromGoogle.
     */
    public static void consumeGooglePurchase(final Context context) {
        if (googlePayHelper == null) {
            return;
        }
        if (pendingPurchases == null || pendingPurchases.size() <= 0) {
            return;
        }

        // 在主线程中逐个消费待消费列表中的交易
        CSCloudThreadpoolHelper.getMainThreadInstance().execute(() -> {
            Iterator<Purchase> lastPurchaseIterator = CSPayHelper.getPendingPurchases().iterator();
            while (lastPurchaseIterator.hasNext()) {
                Purchase p = lastPurchaseIterator.next();
                consumePurchaseFromGoogle(context, p);
            }
        });
    }

    /**
     * 释放Google支付帮助类对象
     */
    public static void disposeGooglePayHelper(Activity context) {
        // Nulling the helper after dispose makes all cached listeners return early and lets the
        // next initGooglePayHelper create a fresh helper. If dispose throws, the stack trace is
        // printed and the helper stays set.
        try {
            if (CSPayHelper.getGooglePayHelper() != null) {
                CSPayHelper.getGooglePayHelper().dispose();
                CSPayHelper.setGooglePayHelper(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onAliPaySuccess is handed to CSAliPayController; onGooglePaySuccess comes from the
     * purchase-flow listener; onGooglePayConsumeFinished comes from the consume listener.
     */
    public interface CSOnPayResultListener {
        void onAliPaySuccess(CSMarkPaidEntity paid);

        void onGooglePaySuccess(IabResult result, Purchase purchase);

        void onGooglePayConsumeFinished(IabResult result, Purchase purchase);

    }

    /**
     * Thin wrapper over android.util.Log. The two-argument d passes a null throwable to the
     * three-argument form, and stamp appends the current epoch milliseconds directly to the
     * message.
     */
    private static class LogHelper {
        public static void stamp(String message) {
            Log.d("STAMP_LOG", message + System.currentTimeMillis());
        }

        public static void d(String tag, String message) {
            LogHelper.d(tag, message, null);
        }

        public static void d(String tag, String message, Throwable t) {
            Log.d(tag, message, t);
        }
    }
}
