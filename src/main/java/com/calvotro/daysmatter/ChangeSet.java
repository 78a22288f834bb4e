package com.calvotro.daysmatter;

/**
 * The changes made to one model object, as handed to a {@link ChangeListener} and kept in an
 * {@link ObjectChange} (Realm's object change set; nothing in this tree reads its members).
 */
public interface ChangeSet {
}
