package com.calvotro.daysmatter;

/** Field access of RealmEntriesRelationModel, which a generated proxy redirects (Realm's *RealmProxyInterface). */
public interface RealmEntriesRelationProxy {
    String realmGet$id();

    String realmGet$mainID();

    String realmGet$subID();

    long realmGet$timeStamp();

    void realmSet$id(String id);

    void realmSet$mainID(String mainID);

    void realmSet$subID(String subID);

    void realmSet$timeStamp(long timeStamp);
}
