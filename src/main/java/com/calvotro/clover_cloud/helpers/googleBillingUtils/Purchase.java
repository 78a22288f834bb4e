/*
 * Parses a purchase's JSON and signature into fields, keeping the raw JSON for later checks.
 */
package com.calvotro.clover_cloud.helpers.googleBillingUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public String itemType;
    public String orderId;
    public String packageName;
    public String sku;
    public long purchaseTime;
    public int purchaseState;
    public String developerPayload;
    public String token;
    public String originalJson;
    public String signature;
    public boolean autoRenewing;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        // The constructor throws JSONException only when the text is not a JSON object. Missing
        // keys fall back to org.json's opt defaults: "" for strings, 0 for numbers and false for
        // booleans.
        JSONObject o = new JSONObject(this.originalJson);
        this.orderId = o.optString("orderId");
        this.packageName = o.optString("packageName");
        // The SKU comes from the "productId" key.
        this.sku = o.optString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.purchaseState = o.optInt("purchaseState");
        this.developerPayload = o.optString("developerPayload");
        // Reads "token" first and falls back to "purchaseToken", so either key supplies the token
        // that is passed on to markPaid.
        this.token = o.optString("token", o.optString("purchaseToken"));
        this.autoRenewing = o.optBoolean("autoRenewing");
        this.signature = signature;
    }
    
    public String getItemType() { return itemType; }
    public String getOrderId() { return orderId; }
    public String getPackageName() { return packageName; }
    public String getSku() { return sku; }
    public long getPurchaseTime() { return purchaseTime; }
    public int getPurchaseState() { return purchaseState; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getToken() { return token; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }
    public boolean isAutoRenewing() { return autoRenewing; }
    
    @Override
    public String toString() { return "PurchaseInfo(type:" + itemType + "):" + originalJson; }
}
