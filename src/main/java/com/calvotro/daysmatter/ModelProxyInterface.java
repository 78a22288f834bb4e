package com.calvotro.daysmatter;

/** Field access of CSRealmSyncCommitWrapperModel, which a generated proxy redirects (Realm's *RealmProxyInterface). */
public interface ModelProxyInterface {
    String realmGet$commitId();

    void realmSet$commitId(String commitId);

    long realmGet$createTime();

    void realmSet$createTime(long createTime);

    String realmGet$jsonString();

    void realmSet$jsonString(String jsonString);

    int realmGet$pushState();

    void realmSet$pushState(int pushState);

    String realmGet$modelId();

    void realmSet$modelId(String modelId);
}
