/*
 * Wraps the Play Billing client as one shared instance per process. The constructor connects, and
 * the connection callback loads the app's in-app SKU details into a map. purchase can only start
 * the store's buy flow for a SKU whose details are in that map. Finished purchases come back
 * through onPurchasesUpdated and are handed to PurchaseManager, which stores them, refreshes pro
 * state and submits them. The maps are filled only after a successful connection, so a purchase
 * tried earlier shows a failure toast and starts a reconnect.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.calvotro.clover_cloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BillingManager implements PurchasesUpdatedListener,
        BillingClientStateListener {

    /**
     * Set once by Companion.getInstance under its lock; volatile so a thread reading it outside
     * the lock sees the fully built manager.
     */
    public static volatile BillingManager instance;
    public static final Companion Companion = new Companion(null);
    public final Application application;
    public CloudSyncClient purchaseListener;
    /**
     * Lazily built list of the SKU ids whose details are queried after a successful connection.
     */
    public final Lazy skuIds;
    /**
     * Lazily built map from SKU id to its store details, filled by the query in
     * onBillingSetupFinished and read by purchase; this class only adds or replaces entries.
     */
    public final Lazy skuDetailsMap;
    /** The store's price text of each SKU whose details have come, for the upgrade window. */
    public final HashMap<String, String> priceMap = new HashMap<>();
    public BillingClient billingClient;

    /**
     * Starts the buy flow when details for skuId have been loaded. Otherwise it shows a short
     * failure toast and, if the client is not ready, starts a reconnect so a later try can find
     * the details.
     */
    public final void purchase(Activity activity, String skuId) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(skuId, "sku");
        SkuDetails skuDetails = (SkuDetails) ((HashMap) skuDetailsMap.getValue()).get(skuId);
        if (skuDetails != null) {
            launchBillingFlow(activity, skuDetails);
        } else {
            ensureConnected();
            Application app = this.application;
            Toast.makeText(app,
                    app.getString(R.string.cs_pay_google_play_failed), 0).show();
        }
    }

    /**
     * Returns true when the client was not ready and a new connection attempt was started (its
     * result arrives in onBillingSetupFinished), false when already connected.
     */
    public final boolean ensureConnected() {
        if (!billingClient.isReady()) {
            billingClient.startConnection((BillingClientStateListener) this);
            return true;
        }
        return false;
    }

    /**
     * Consumes the purchase by its token so the same in-app product can be bought again; the
     * outcome goes to a ConsumePurchaseListener holding skuId.
     */
    public final void consumePurchase(String skuId, String purchaseToken) {
        AppHelper.getCallerTrace(this);
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        Intrinsics.checkNotNullExpressionValue(consumeParams, "ConsumeParams.newBuilder\u2026en(purchaseToken).build()");
        billingClient.consumeAsync(consumeParams, (ConsumeResponseListener) new ConsumePurchaseListener(skuId, this));
    }

    /**
     * Only opens the store's purchase screen; the purchase itself is reported later through
     * onPurchasesUpdated, not here.
     */
    public final void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        Intrinsics.checkNotNullExpressionValue(purchaseParams, "BillingFlowParams.newBui\u2026\n                .build()");
        BillingResult result = billingClient.launchBillingFlow(activity, purchaseParams);
        Intrinsics.checkNotNullExpressionValue(result, "playStoreBillingClient.l\u2026activity, purchaseParams)");
        int responseCode = result.getResponseCode();
        String message = "launchBillingFlow: skuDetails is " + skuDetails + " ; responseCode is :" + responseCode;
    }

    public BillingManager(Application application, DefaultConstructorMarker marker) {
        this.application = application;
        this.skuIds = LazyKt.lazy(SkuIdsProvider.INSTANCE);
        this.skuDetailsMap = LazyKt.lazy(SkuDetailsMapFactory.INSTANCE);
        // Pending-purchase support is switched on and this object receives purchase updates; the
        // connection is started right after the build.
        this.billingClient = BillingClient.newBuilder(application).enablePendingPurchases()
                .setListener(this).build();
        ensureConnected();
    }

    /**
     * A purchase the store reports as done is kept under each of its SKUs until the server has
     * marked the user paid; then pro state is refreshed and the pending purchases are sent.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        PurchaseManager purchaseManager = PurchaseManager.Companion.getInstance(application);
        for (Purchase purchase : purchases) {
            // Purchases still pending payment are skipped; a purchase covering several SKUs is
            // stored once under each.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                for (String sku : purchase.getSkus()) {
                    purchaseManager.saveLocalPurchase(sku, purchase.getOriginalJson());
                }
            }
        }
        // Runs after every OK update with a non-null list, even one with no completed purchase.
        purchaseManager.refreshProState();
        purchaseManager.submitPendingPurchases();
    }

    /**
     * Once connected, the details of the app's SKUs are asked for, and only those SKUs can be
     * bought (see purchase).
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP)
                .setSkusList(new ArrayList<>((List<String>) skuIds.getValue())).build();
        // The callback only adds or replaces entries, so details loaded by an earlier connection
        // stay when a later query fails.
        billingClient.querySkuDetailsAsync(params, (result, detailsList) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && detailsList != null) {
                for (SkuDetails details : detailsList) {
                    ((HashMap<String, SkuDetails>) skuDetailsMap.getValue()).put(details.getSku(), details);
                    priceMap.put(details.getSku(), details.getPrice());
                }
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    /**
     * A purchase made while signed out stays stored; it counts for local pro until a sign-in
     * sends it.
     */
    public final void handleLocalPurchase(String skuId, String purchaseInfo) {
        PurchaseManager.Companion.getInstance(application).refreshProState();
    }

    public static BillingManager getInstance(Application application) {
        return Companion.getInstance(application);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Double-checked locking reads the field once without the lock and again inside it, so
         * only one manager is built. The application passed on the first call is kept, and later
         * calls ignore theirs.
         */
        public final BillingManager getInstance(Application application) {
            Intrinsics.checkNotNullParameter(application, "application");
            BillingManager instance = BillingManager.instance;
            if (instance == null) {
                synchronized (this) {
                    instance = BillingManager.instance;
                    if (instance == null) {
                        instance = new BillingManager(application, null);
                        BillingManager.instance = instance;
                    }
                }
            }
            return instance;
        }

    }
}
