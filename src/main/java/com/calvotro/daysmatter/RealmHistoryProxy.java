package com.calvotro.daysmatter;

/** Field access of RealmHistoryModel, which a generated proxy redirects (Realm's *RealmProxyInterface). */
public interface RealmHistoryProxy {
    String realmGet$date();

    void realmSet$date(String date);

    String realmGet$year();

    void realmSet$year(String year);

    int realmGet$year_ce();

    void realmSet$year_ce(int year_ce);

    String realmGet$content();

    void realmSet$content(String content);

    String realmGet$id();

    void realmSet$id(String id);
}
