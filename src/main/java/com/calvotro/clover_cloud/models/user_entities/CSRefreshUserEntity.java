/*
 * Response data extending CSBaseUserEntity with the refreshed CSUserEntity and products_info, a
 * map of integer counts per string key. Only the map setter returns this for chaining.
 */
package com.calvotro.clover_cloud.models.user_entities;

import java.util.Map;

public class CSRefreshUserEntity extends CSBaseUserEntity{
    private CSUserEntity user;
    /** 权益数量 */
    private Map<String, Integer> products_info;

    public Map<String, Integer> getProducts_info() {
        return products_info;
    }

    public CSUserEntity getUser() {
        return user;
    }

    public CSRefreshUserEntity setProducts_info(Map<String, Integer> products_info) {
        this.products_info = products_info;
        return this;
    }

    public void setUser(CSUserEntity user) {
        this.user = user;
    }
}
