/*
 * Builds one Realm configuration for the sync-commit store in the constructor and hands out Realm
 * instances for it through getRealm.
 */
package com.calvotro.clover_cloud.models;

import com.calvotro.clover_cloud.models.modules.CSCommitWarpperModule;
import com.calvotro.daysmatter.BaseRealm;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.RealmInstance2;

/**
 * 用来配置模块和获取Realm实例
 */

public class CSRealmHolder {
    private final RealmInstance2 mRealmConfig;

    public CSRealmHolder() {
        RealmInstance2.Builder builder;
        builder = new RealmInstance2.Builder(BaseRealm.applicationContext);
        builder.setFileName("library.commit_wrapper.realm");
        builder.deleteRealmIfMigrationNeeded = true;
        CSCommitWarpperModule commitWarpperModule = new CSCommitWarpperModule();
        // Clearing the builder's default modules before adding the commit-wrapper module makes
        // that module the only one in this configuration.
        builder.modules.clear();
        builder.addModule(commitWarpperModule);
        mRealmConfig = builder.build();

    }

    /**
     * Every call passes the same configuration, built once in the constructor, so all callers open
     * the same file.
     */
    public io.realm.Realm getRealm(){
        return RealmInstance.getInstance(mRealmConfig);
    }
}
