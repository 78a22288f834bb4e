/*
 * Mirrors the in-app billing helper's calls but never completes a sale. startSetup only checks,
 * through PackageManager, whether the Play Store's billing bind intent resolves; it records that
 * in setupDone and reports BILLING_UNAVAILABLE either way. The inventory query, purchase and
 * consume calls first require setupDone, throwing IllegalStateException otherwise, then call their
 * listener at once on the calling thread with that same code. So startSetup must find the service
 * before any other call, and dispose clears setupDone so that later calls throw.
 */
package com.calvotro.clover_cloud.helpers.googleBillingUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Google Play in-app billing (version 3) as the cloud library's pay helper uses it. Billing is
 * served by the Play Store's billing service; where no such service answers the bind intent (as
 * on this host) setup reports BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE and nothing is bought.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Codes at or below this value are the helper's own errors rather than billing replies, and
     * getResponseDesc treats them apart.
     */
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    /**
     * Splitting on / gives nine entries, index 0 to 8, each starting with its own code, so
     * RESPONSE_DESC[code] already reads like 3:Billing Unavailable.
     */
    private static final String[] RESPONSE_DESC = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/"
            + "4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");

    public final Context context;
    public final String signatureBase64;
    public boolean setupDone;
    public boolean disposed;

    public IabHelper(Context context, String base64PublicKey) {
        // The application context is kept, so the helper does not hold an Activity alive.
        this.context = context.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // This only checks whether some service matches; the service is never bound.
        boolean available = !context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty();
        setupDone = available;
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    available ? "Billing service v3 is not supported by this build." : "Billing service unavailable on device."));
        }
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("queryInventory");
        if (listener != null) {
            // An empty Inventory is passed rather than null, so its lookups return null instead of
            // throwing.
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null), new Inventory());
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        checkSetupDone("launchPurchaseFlow");
        if (listener != null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null), null);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("consume");
        if (listener != null) {
            // The given purchase is handed back unchanged with the result.
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null));
        }
    }

    public void dispose() throws IabAsyncInProgressException {
        setupDone = false;
        disposed = true;
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    public static String getResponseDesc(int code) {
        // Examples: -1009 gives -1009:Unknown IAB Helper Error, -5 and 9 give -5:Unknown and
        // 9:Unknown, and 7 gives 7:Item Already Owned.
        if (code <= IABHELPER_ERROR_BASE) {
            return code + ":Unknown IAB Helper Error";
        }
        if (code < 0 || code >= RESPONSE_DESC.length) {
            return code + ":Unknown";
        }
        return RESPONSE_DESC[code];
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
