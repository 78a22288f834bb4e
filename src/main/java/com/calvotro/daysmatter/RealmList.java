package com.calvotro.daysmatter;

import java.util.ArrayList;
import java.util.Arrays;

/** A list field of a model (Realm's RealmList); stored with the object that holds it. */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }

    public boolean isManaged() {
        return false;
    }

    public boolean isValid() {
        return true;
    }
}
