/*
 * Declares one realmGet$/realmSet$ pair for each of the category model's eight stored fields, each
 * named after the field it reads or writes. The built-in id and display order are ints, the two
 * timestamp-named fields are longs, and the other four fields are strings.
 */
package com.calvotro.daysmatter;

/** Field access of RealmDateCateModel, which a generated proxy redirects (Realm's *RealmProxyInterface). */
public interface RealmModelFields {
    int realmGet$buildInCateId();

    void realmSet$buildInCateId(int buildInCateId);

    String realmGet$catName();

    void realmSet$catName(String catName);

    String realmGet$categoryId();

    void realmSet$categoryId(String categoryId);

    long realmGet$createdAt();

    void realmSet$createdAt(long createdAt);

    long realmGet$lastModified();

    void realmSet$lastModified(long lastModified);

    int realmGet$displayOrder();

    void realmSet$displayOrder(int displayOrder);

    String realmGet$defaultCover();

    void realmSet$defaultCover(String defaultCover);

    String realmGet$icon();

    void realmSet$icon(String icon);
}
