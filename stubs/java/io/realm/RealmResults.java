/*
 * Stand-in for io.realm.RealmResults (Realm Java): the app's RealmResults under the library's
 * name, as some callers import it.
 */
package io.realm;

import com.calvotro.daysmatter.BaseRealm;
import com.calvotro.daysmatter.SortOrder;

import io.realm.internal.Table;
import io.realm.internal.TableQuery;

public class RealmResults<E> extends com.calvotro.daysmatter.RealmResults<E> {
    public RealmResults(BaseRealm realm, Table table, TableQuery query, String[] sortFields, SortOrder[] sortOrders) {
        super(realm, table, query, sortFields, sortOrders);
    }
}
