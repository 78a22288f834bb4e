/*
 * Stand-in for io.realm.RealmQuery (Realm Java, whose engine is Android-only): builds a TableQuery
 * on a model class's table and returns its matches, under Realm's member names.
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
    /** The realm queried. */
    public final BaseRealm realm;
    /** The conditions. */
    public final TableQuery query;
    public final Class<E> clazz;
    public final Table table;
    private String[] sortFields;
    private SortOrder[] sortOrders;

    @SuppressWarnings("unchecked")
    public RealmQuery(BaseRealm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.schema.getSchemaForClass((Class<? extends ModelMarker>) clazz).table;
        this.query = new TableQuery(table.context, table, table.nativeWhere(table.nativeTableRefPtr));
    }

    private RealmQuery<E> equalTo(String field, QueryArguments value) {
        realm.checkIfValid();
        query.equalTo(realm.getSchema().keyPathMapping, field, value);
        return this;
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return equalTo(field, new QueryArguments(value == null ? new NullValue() : new BooleanValue(value)));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return equalTo(field, new QueryArguments(value == null ? new NullValue() : new IntegerValue(value)));
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, new QueryArguments(value == null ? new NullValue() : new StringValue(value)));
    }

    public RealmQuery<E> or() {
        realm.checkIfValid();
        query.or();
        return this;
    }

    /** Ascending by the field. */
    public RealmQuery<E> sort(String field) {
        return sort(new String[]{field}, new SortOrder[]{SortOrder.ASCENDING});
    }

    /**
     * Keeps both arrays without checking that their lengths match, whereas Realm's sort throws
     * IllegalArgumentException when the number of fields and sort orders differ.
     */
    public RealmQuery<E> sort(String[] fields, SortOrder[] orders) {
        realm.checkIfValid();
        sortFields = fields;
        sortOrders = orders;
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        query.validateQuery();
        return new RealmResults<>(realm, table, query, sortFields, sortOrders);
    }

    public long count() {
        return findAll().size();
    }

    /** The largest value of a numeric field, or null with no rows. */
    public Number max(String field) {
        Number max = null;
        for (E row : findAll()) {
            Number v = (Number) Table.value(row, field);
            if (v != null && (max == null || TableQuery.compare(v, max) > 0)) {
                max = v;
            }
        }
        return max;
    }
}
