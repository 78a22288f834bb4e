package com.calvotro.clover_cloud.helpers.googleBillingUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What an inventory query found: the details of the asked SKUs and the user's owned purchases.
 */
public class Inventory {
    public final Map<String, SkuDetails> skuMap = new HashMap<>();
    public final Map<String, Purchase> purchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }
}
