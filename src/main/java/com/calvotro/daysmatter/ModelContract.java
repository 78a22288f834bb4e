package com.calvotro.daysmatter;

/** Field access of RealmBackgroundImageModel, which a generated proxy redirects (Realm's *RealmProxyInterface). */
public interface ModelContract {
    String realmGet$eventId();

    String realmGet$imageId();

    String realmGet$path();

    byte[] realmGet$styleSheet();

    int realmGet$type();

    void realmSet$eventId(String eventId);

    void realmSet$imageId(String imageId);

    void realmSet$path(String path);

    void realmSet$styleSheet(byte[] styleSheetInByte);

    void realmSet$type(int type);
}
