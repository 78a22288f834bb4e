package com.calvotro.daysmatter;

/**
 * Marks a generated proxy of a model (Realm's RealmObjectProxy); such a proxy takes its realm
 * context before a model constructor sets any field. The stand-in realm stores the models
 * themselves, so no class implements it in this build.
 */
public interface ManagedObjectProxy {
    void injectObjectContext();
}
