package com.calvotro.daysmatter;

/**
 * Marks a generated, managed proxy of a model (Realm's RealmObjectProxy as the model constructors
 * test for it): such a proxy sets up its realm state before a constructor sets any field. The
 * stand-in realm stores the models themselves, so no class implements it in this build.
 */
public interface RealmDateContentModelRealmProxyInterface {
    void initRealmProxy();

    void initProxy();
}
