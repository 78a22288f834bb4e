package com.calvotro.daysmatter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The SKU ids whose store details BillingManager asks for: the SKUs the upgrade window offers.
 */
public final class SkuIdsProvider extends Lambda<List<String>> implements Function0<List<String>> {
    public static final SkuIdsProvider INSTANCE = new SkuIdsProvider();

    @Override
    public List<String> invoke() {
        List<String> skuIds = new ArrayList<>();
        for (SkuInfo skuInfo : UpgradePopupHelper.skuList) {
            skuIds.add(skuInfo.sku);
        }
        return skuIds;
    }

    public SkuIdsProvider() {
        super(0);
    }
}
