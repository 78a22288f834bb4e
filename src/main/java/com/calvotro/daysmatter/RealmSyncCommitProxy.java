package com.calvotro.daysmatter;

/** Field access of RealmSyncCommitModel, which a generated proxy redirects (Realm's *RealmProxyInterface). */
public interface RealmSyncCommitProxy {
    String realmGet$commitId();

    void realmSet$commitId(String commitId);

    long realmGet$createTime();

    void realmSet$createTime(long createTime);

    String realmGet$jsonString();

    void realmSet$jsonString(String jsonString);
}
