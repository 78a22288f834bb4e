/*
 * Response data extending CSBaseUserEntity with a success flag and products_info, a map from
 * string keys to integer entitlement counts. Only the map setter returns this for chaining.
 */
package com.calvotro.clover_cloud.models.user_entities;

import java.util.Map;

public class CSMarkPaidEntity extends CSBaseUserEntity{
    /**
     * success : true
     */
    private boolean success;
    /** 权益数量 */
    private Map<String, Integer> products_info;

    public boolean isSuccess() {
        return success;
    }

    public Map<String, Integer> getProducts_info() {
        return products_info;
    }

    public CSMarkPaidEntity setProducts_info(Map<String, Integer> products_info) {
        this.products_info = products_info;
        return this;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
