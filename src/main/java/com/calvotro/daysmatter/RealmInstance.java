/*
 * A realm that keeps each model table as a list of Java objects (Table.rows) reached through the
 * schema, written and read by reflection. store copies an object into its table, matching an
 * existing row by identity or by primary key, and copyFromRealm copies objects back out. Every
 * write needs an open transaction and increments sharedRealm.changes. executeTransaction wraps a
 * block in begin and commit, cancelling on failure. The async form runs that block on one shared
 * worker thread with its own instance of the same configuration. The static accessors all obtain
 * instances from RealmStore.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;


import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An open typed realm (Realm's Realm): queries, copies objects in and out, and runs
 * transactions. Objects read from it are the stored ones: changed inside a transaction, they are
 * written with it.
 */
public class RealmInstance extends BaseRealm {

    /** The app's model classes, the default module, by the names of their tables. */
    public static final List<String> MODEL_CLASSES = Arrays.asList(
            "RealmDateContentModel", "RealmDateCateModel", "RealmBackgroundImageModel",
            "RealmEntriesRelationModel", "RealmDefaultEntriesRelationModel",
            "RealmHistoryModel", "RealmSyncCommitModel");

    /** The model class of a default-module table, or null when this build has no such class. */
    @SuppressWarnings("unchecked")
    public static Class<? extends ModelMarker> modelClass(String tableName) {
        // A table name becomes a class in the models package, e.g. "RealmHistoryModel" becomes
        // com.calvotro.daysmatter.models.RealmHistoryModel.
        try {
            return (Class<? extends ModelMarker>) Class.forName("com.calvotro.daysmatter.models." + tableName);
        } catch (ClassNotFoundException e) {
            // Returning null lets callers such as mapNotNull skip names with no class.
            return null;
        }
    }

    /**
     * One thread serves every async transaction, so they run one at a time in submission order. It
     * is a daemon, so it does not keep the process alive.
     */
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RealmAsyncTransaction");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Protected: instances are obtained through RealmStore.
     */
    protected RealmInstance(RealmInstance2 configuration) {
        super(configuration);
    }

    /**
     * Each no-argument accessor below ends here and returns RealmStore's default instance.
     */
    public static Realm getDefaultInstance() {
        return RealmStore.getDefaultInstance();
    }

    public static Realm getDefault() {
        return getDefaultInstance();
    }

    public static Realm getInstance() {
        return getDefaultInstance();
    }

    public static Realm open() {
        return getDefaultInstance();
    }

    public static Realm openDefault() {
        return getDefaultInstance();
    }

    public static Realm getInstance(RealmInstance2 configuration) {
        return RealmStore.getInstance(configuration);
    }

    /** Realm's RealmConfiguration.Builder, as the app names it. */
    public static class Builder extends RealmInstance2.Builder {
        public Builder(Context context) {
            super(context);
        }
    }

    public interface Transaction {
        void execute(RealmInstance realm);

        interface Completion {
            void onComplete();
        }

        interface ErrorCallback {
            void onError(Throwable error);
        }
    }

    /**
     * checkIfValid makes a query on a closed realm throw instead of reading.
     */
    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /** Runs the transaction and commits it; an exception cancels it and is thrown on. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        // The transaction is open before the block runs, so the block's writes pass
        // checkIsInTransaction.
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            // The block may already have committed or cancelled, so cancel only while a
            // transaction is still open.
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        // Commit happens only when the block returned normally.
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.Completion onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Runs the transaction on a background realm of the same configuration; the callbacks run on
     * the calling thread's looper, or on the background thread when the caller has none.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.Completion onSuccess,
                                        Transaction.ErrorCallback onError) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        // The configuration is captured so the worker opens the same realm.
        final RealmInstance2 config = configuration;
        // The looper is read on the calling thread; on the worker, myLooper would not be the
        // caller's.
        final Looper looper = Looper.myLooper();
        ASYNC.execute(() -> {
            Throwable failure = null;
            // try-with-resources closes the worker's instance even after a failure, which
            // executeTransaction has already cancelled.
            try (RealmInstance background = RealmStore.getInstance(config)) {
                background.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            }
            // An effectively final copy, which the lambda below needs.
            final Throwable error = failure;
            Runnable callback = () -> {
                if (error == null) {
                    if (onSuccess != null) {
                        onSuccess.onComplete();
                    }
                } else if (onError != null) {
                    onError.onError(error);
                } else {
                    // With no onError, the failure is thrown on the caller's looper thread, or on
                    // the worker thread when the caller had no looper.
                    throw new RuntimeException("Async transaction failed", error);
                }
            };
            // Posting to a Handler on the captured looper delivers the callback on the thread that
            // asked.
            if (looper != null) {
                new Handler(looper).post(callback);
            } else {
                callback.run();
            }
        });
    }

    /** Name of the primary key field of a model class, or null. */
    public static String primaryKeyOf(Class<?> clazz) {
        // Returns the first field carrying @PrimaryKey, in the order Table.fields gives.
        for (Field f : Table.fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f.getName();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            // Each model needs a no-argument constructor; setAccessible lets a private one serve.
            // Any reflective failure surfaces as IllegalStateException.
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field f : Table.fields(object.getClass())) {
                Object value = f.get(object);
                // A list is copied into a new list of its own class, so adding to one does not
                // change the other; the elements are shared. Arrays of bytes are cloned, and every
                // other value is shared as a reference.
                if (value instanceof List) {
                    List<Object> list = (List<Object>) value.getClass().getDeclaredConstructor().newInstance();
                    list.addAll((List<Object>) value);
                    value = list;
                } else if (value instanceof byte[]) {
                    value = ((byte[]) value).clone();
                }
                f.set(copy, value);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private Table tableFor(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        // The object's runtime class selects its table in the schema.
        return schema.getSchemaForClass((Class<? extends ModelMarker>) object.getClass()).table;
    }

    private static int indexOf(Table table, Object object) {
        for (int i = 0; i < table.rows.size(); i++) {
            // Compares by identity, so only the very stored object matches, not an equal copy.
            if (table.rows.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    private int indexOfKey(Table table, Object object) {
        // Without a primary key nothing matches, so each stored object becomes a new row.
        if (table.primaryKey == null) {
            return -1;
        }
        Object key = Table.value(object, table.primaryKey);
        for (int i = 0; i < table.rows.size(); i++) {
            // Rows whose key compares as 0 count as the same key.
            if (io.realm.internal.TableQuery.compare(Table.value(table.rows.get(i), table.primaryKey), key) == 0) {
                return i;
            }
        }
        return -1;
    }

    /** Stores a copy of the object; with update, the row of the same primary key is replaced. */
    private <E> E store(E object, boolean update) {
        checkIfValid();
        checkIsInTransaction();
        Table table = tableFor(object);
        // An object that is already stored is returned unchanged; its field changes are already in
        // the table.
        if (indexOf(table, object) >= 0) {
            return object;
        }
        // The row holds a copy, so the caller's object stays detached and later edits to it do not
        // reach the table.
        E managed = copy(object);
        int existing = indexOfKey(table, object);
        // For example, with a row keyed "a" already present, copyToRealm of another "a" throws,
        // while copyToRealmOrUpdate puts the copy at that row's index.
        if (existing >= 0) {
            if (!update) {
                throw new IllegalArgumentException("Primary key value already exists: "
                        + Table.value(object, table.primaryKey) + " in " + table.name);
            }
            table.rows.set(existing, managed);
        } else {
            table.rows.add(managed);
        }
        // Each stored object counts as one change.
        sharedRealm.changes++;
        return managed;
    }

    /**
     * Returns the stored copy; changes to the stored copy inside a transaction stay in the realm.
     */
    public <E> E copyToRealm(E object) {
        return store(object, false);
    }

    public <E> List<E> copyToRealm(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(store(object, false));
        }
        return managed;
    }

    public <E> E copyToRealmOrUpdate(E object) {
        return store(object, true);
    }

    public <E> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(store(object, true));
        }
        return managed;
    }

    /**
     * Same as copyToRealmOrUpdate, but the stored copy is not returned.
     */
    public void insertOrUpdate(Object object) {
        store(object, true);
    }

    public void insertOrUpdate(Collection<?> objects) {
        for (Object object : objects) {
            store(object, true);
        }
    }

    /** Stores the model, replacing the row of the same primary key. */
    public void saveModel(Object object) {
        store(object, true);
    }

    public void insert(Object object) {
        store(object, false);
    }

    /** A detached copy of a stored object, which no later write changes. */
    public <E> E copyFromRealm(E object) {
        // Needs no transaction, only an open realm.
        checkIfValid();
        return copy(object);
    }

    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    public <E> List<E> copyFromRealmList(Iterable<E> objects) {
        return copyFromRealm(objects);
    }

    /** Removes every object of a class. */
    public void delete(Class<? extends ModelMarker> clazz) {
        checkIfValid();
        checkIsInTransaction();
        // Clears only that class's table; rows of other classes stay.
        schema.getSchemaForClass(clazz).table.rows.clear();
        sharedRealm.changes++;
    }

    /** Removes every object of every class the realm holds. */
    public void deleteAll() {
        checkIfValid();
        checkIsInTransaction();
        // Every table the shared realm holds is cleared, then counted as one change.
        for (Table table : sharedRealm.tables.values()) {
            table.rows.clear();
        }
        sharedRealm.changes++;
    }

    /** Removes one stored object; an object not stored is ignored. */
    public void deleteObject(Object object) {
        checkIsInTransaction();
        Table table = tableFor(object);
        // Matching is by identity, so a detached copy with the same key removes nothing.
        int index = indexOf(table, object);
        if (index >= 0) {
            table.rows.remove(index);
            // The change counter moves only when a row was actually removed.
            sharedRealm.changes++;
        }
    }
}
