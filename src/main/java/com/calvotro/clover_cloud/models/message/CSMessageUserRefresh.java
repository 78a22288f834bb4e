/*
 * A message carrying a refreshed CSUserEntity. It can be built empty, leaving the user null, and
 * filled later through the setter, which returns this for chaining.
 */
package com.calvotro.clover_cloud.models.message;

import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;

public class CSMessageUserRefresh {
    public CSUserEntity mUserEntity;

    public CSMessageUserRefresh() { }

    public CSMessageUserRefresh(CSUserEntity userEntity) {
        mUserEntity = userEntity;
    }

    public CSUserEntity getUserEntity() {
        return mUserEntity;
    }

    public CSMessageUserRefresh setUserEntity(CSUserEntity userEntity) {
        mUserEntity = userEntity;
        return this;
    }
}
