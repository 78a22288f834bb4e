/*
 * Stand-in for io.realm.Realm (Realm Java, whose engine is Android-only): the app's RealmInstance
 * under the library's name, as some callers use it, with its Transaction type.
 */
package io.realm;

import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.RealmInstance2;

public class Realm extends RealmInstance {

    public Realm(RealmInstance2 configuration) {
        super(configuration);
    }

    public static Realm getDefaultInstance() {
        return RealmInstance.getDefaultInstance();
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public void executeTransaction(Transaction transaction) {
        super.executeTransaction(realm -> transaction.execute((Realm) realm));
    }

    public void executeTransactionAsync(Transaction transaction, RealmInstance.Transaction.Completion onSuccess,
                                        RealmInstance.Transaction.ErrorCallback onError) {
        super.executeTransactionAsync(realm -> transaction.execute((Realm) realm), onSuccess, onError);
    }

    /** The stand-in's tables are shared per file, so an instance always sees the latest commit. */
    public void refresh() {
    }
}
