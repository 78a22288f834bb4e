package com.calvotro.daysmatter;

/** Base of every stored model class (Realm's RealmObject). */
public abstract class RealmObject implements ModelMarker {

    public static boolean isValid(Object object) {
        return object != null;
    }

    public boolean isValid() {
        return true;
    }
}
