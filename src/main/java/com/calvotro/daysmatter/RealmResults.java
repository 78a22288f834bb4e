package com.calvotro.daysmatter;

import io.realm.internal.OsResults;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The live matches of a query (Realm's RealmResults): the query runs again whenever rows have
 * been added or removed since it last ran.
 */
public class RealmResults<E> extends ResultCollection<E> {
    private final Table table;
    private final TableQuery query;
    private final String[] sortFields;
    private final SortOrder[] sortOrders;
    private List<E> matches;
    private long matchedAt = -1;

    public RealmResults(BaseRealm realm, Table table, TableQuery query, String[] sortFields, SortOrder[] sortOrders) {
        super(realm);
        this.table = table;
        this.query = query;
        this.sortFields = sortFields;
        this.sortOrders = sortOrders;
    }

    @SuppressWarnings("unchecked")
    private List<E> matches() {
        realm.checkIfValid();
        if (matches == null || matchedAt != realm.sharedRealm.changes) {
            List<E> found = new ArrayList<>();
            for (Object row : table.rows) {
                if (query.matches(row)) {
                    found.add((E) row);
                }
            }
            if (sortFields != null) {
                Comparator<Object> order = null;
                for (int i = 0; i < sortFields.length; i++) {
                    final String field = sortFields[i];
                    Comparator<Object> next = (a, b) -> TableQuery.compare(Table.value(a, field), Table.value(b, field));
                    if (sortOrders[i] == SortOrder.DESCENDING) {
                        next = next.reversed();
                    }
                    order = order == null ? next : order.thenComparing(next);
                }
                found.sort((Comparator<? super E>) order);
            }
            matches = found;
            matchedAt = realm.sharedRealm.changes;
        }
        return matches;
    }

    @Override
    public E get(int location) {
        return matches().get(location);
    }

    @Override
    public int size() {
        return matches().size();
    }

    /** Goes over a snapshot, as Realm's iterators do: a write on another thread meanwhile does not cut it short. */
    @Override
    public Iterator<E> iterator() {
        return new ResultsIterator();
    }

    /** Deletes every match from the realm; false when there was none. */
    @Override
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        realm.checkIsInTransaction();
        List<E> doomed = new ArrayList<>(matches());
        if (doomed.isEmpty()) {
            return false;
        }
        table.rows.removeIf(row -> doomed.stream().anyMatch(d -> d == row));
        realm.sharedRealm.changes++;
        return true;
    }

    /** Iterates a snapshot of the matches, so changing them on the way does not skip any. */
    public class ResultsIterator extends OsResults.Iterator<E> {
        private final List<E> snapshot = new ArrayList<>(matches());
        private int next;

        @Override
        public boolean hasNext() {
            return next < snapshot.size();
        }

        @Override
        public E next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return snapshot.get(next++);
        }
    }
}
