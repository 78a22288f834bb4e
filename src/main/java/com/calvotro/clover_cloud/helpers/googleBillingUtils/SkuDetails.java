/*
 * Parses a product-details JSON into read-only fields such as price, title and currency, keeping
 * the raw JSON for toString.
 */
package com.calvotro.clover_cloud.helpers.googleBillingUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String itemType;
    public final String sku;

    public final String type;
    public final String price;
    public final String title;
    public final String description;
    public final String originalJson;

    public final String priceCurrencyCode;
    public final long priceAmountMicros;

    /**
     * The single-argument form tags the item type as "inapp".
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this("inapp", jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        originalJson = jsonSkuDetails;
        JSONObject o = new JSONObject(originalJson);
        sku = o.optString("productId");
        type = o.optString("type");
        // price is the formatted string that CSPayHelper stores per SKU.
        price = o.optString("price");
        // Missing keys read as "" or 0. The amount is in millionths of the currency unit, so 1.99
        // arrives as 1990000.
        priceAmountMicros = o.optLong("price_amount_micros");
        priceCurrencyCode = o.optString("price_currency_code");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + originalJson;
    }
}
