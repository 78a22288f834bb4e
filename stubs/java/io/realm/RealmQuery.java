/*
 * Stand-in for io.realm.RealmQuery (Realm Java, whose engine is Android-only): builds a TableQuery
 * on a model class's table and returns its matches. The obfuscated names are the ones the app's
 * code calls; each says the Realm method it stands for.
 */
package io.realm;

import com.calvotro.daysmatter.BaseRealm;
import com.calvotro.daysmatter.BooleanValue;
import com.calvotro.daysmatter.IntegerValue;
import com.calvotro.daysmatter.ModelMarker;
import com.calvotro.daysmatter.NullValue;
import com.calvotro.daysmatter.QueryArguments;
import com.calvotro.daysmatter.SortOrder;
import com.calvotro.daysmatter.StringValue;

import io.realm.internal.Table;
import io.realm.internal.TableQuery;

public class RealmQuery<E> {
    /** The realm queried (realm). */
    public final BaseRealm OooO0O0;
    /** The conditions (query). */
    public final TableQuery OooO0OO;
    public final Class<E> clazz;
    public final Table table;
    private String[] sortFields;
    private SortOrder[] sortOrders;

    @SuppressWarnings("unchecked")
    public RealmQuery(BaseRealm realm, Class<E> clazz) {
        this.OooO0O0 = realm;
        this.clazz = clazz;
        this.table = realm.schema.getSchemaForClass((Class<? extends ModelMarker>) clazz).table;
        this.OooO0OO = new TableQuery(table.OooO0o0, table, table.nativeWhere(table.OooO0Oo));
    }

    private RealmQuery<E> equalTo(String field, QueryArguments value) {
        OooO0O0.checkIfValid();
        OooO0OO.OooO00o(OooO0O0.getSchema().keyPathMapping, field, value);
        return this;
    }

    /** equalTo(String, Boolean) */
    public RealmQuery<E> OooO0OO(String field, Boolean value) {
        return equalTo(field, new QueryArguments(value == null ? new NullValue() : new BooleanValue(value)));
    }

    /** equalTo(String, Integer) */
    public RealmQuery<E> OooO0Oo(String field, Integer value) {
        return equalTo(field, new QueryArguments(value == null ? new NullValue() : new IntegerValue(value)));
    }

    /** equalTo(String, String) */
    public RealmQuery<E> OooO0o0(String field, String value) {
        return equalTo(field, new QueryArguments(value == null ? new NullValue() : new StringValue(value)));
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return OooO0o0(field, value);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return OooO0OO(field, value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return OooO0Oo(field, value);
    }

    /** or() */
    public RealmQuery<E> OooO0oo() {
        OooO0O0.checkIfValid();
        OooO0OO.or();
        return this;
    }

    public RealmQuery<E> or() {
        return OooO0oo();
    }

    /** sort(String): ascending */
    public RealmQuery<E> OooO(String field) {
        return OooOO0(new String[]{field}, new SortOrder[]{SortOrder.ASCENDING});
    }

    /** sort(String[], Sort[]) */
    public RealmQuery<E> OooOO0(String[] fields, SortOrder[] orders) {
        OooO0O0.checkIfValid();
        sortFields = fields;
        sortOrders = orders;
        return this;
    }

    /** findAll() */
    public RealmResults<E> OooO0o() {
        OooO0O0.checkIfValid();
        OooO0OO.OooO0OO();
        return new RealmResults<>(OooO0O0, table, OooO0OO, sortFields, sortOrders);
    }

    public RealmResults<E> findAll() {
        return OooO0o();
    }

    /** count() */
    public long OooO00o() {
        return OooO0o().size();
    }

    public long count() {
        return OooO00o();
    }

    /** max(String): the largest value of a numeric field, or null with no rows. */
    public Number OooO0oO(String field) {
        Number max = null;
        for (E row : OooO0o()) {
            Number v = (Number) Table.value(row, field);
            if (v != null && (max == null || TableQuery.compare(v, max) > 0)) {
                max = v;
            }
        }
        return max;
    }
}
