package com.calvotro.daysmatter;

/** The model base class (RealmObject) under the name some models use. */
public abstract class ManagedModel extends RealmObject {
}
