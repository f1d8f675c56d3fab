/* Stand-in for Realm (in-memory, JVM): live query results as a read-only list; Realm's AAR needs Android native code and bytecode rewriting. */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E> extends AbstractList<E> {
    private final BaseRealm realm;
    private final Class<?> clazz;
    private final Predicate<Object> filter;
    private final List<Comparator<Object>> sorts;
    private final boolean dynamic;
    private List<Object> rows;
    private long seen;

    RealmResults(BaseRealm realm, Class<?> clazz, Predicate<Object> filter, List<Comparator<Object>> sorts, boolean dynamic) {
        this.realm = realm;
        this.clazz = clazz;
        this.filter = filter;
        this.sorts = sorts;
        this.dynamic = dynamic;
    }

    /** Live: evaluated again after each change to the store, and on every read during this thread's write. */
    private List<Object> rows() {
        RealmStore store = realm.store;
        synchronized (store) {
            if (rows == null || seen != store.version || store.isWriter()) {
                rows = store.select(clazz, filter, sorts);
                seen = store.version;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return RealmQuery.wrap(rows().get(location), dynamic);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over a snapshot, as Realm does, so deleting while iterating is safe. */
    @Override
    public Iterator<E> iterator() {
        List<E> snapshot = new ArrayList<>();
        for (Object row : rows()) {
            snapshot.add(RealmQuery.wrap(row, dynamic));
        }
        return Collections.unmodifiableList(snapshot).iterator();
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[] {fieldName}, new Sort[] {sortOrder});
    }

    /** A new sort takes precedence; the order before it breaks ties. */
    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        realm.checkIfValid();
        List<Comparator<Object>> next = new ArrayList<>(sorts);
        next.add(RealmQuery.comparator(clazz, fieldNames, sortOrders));
        return new RealmResults<>(realm, clazz, filter, next, dynamic);
    }

    public boolean deleteAllFromRealm() {
        realm.checkWrite();
        List<Object> current = rows();
        if (current.isEmpty()) {
            return false;
        }
        realm.store.remove(current);
        return true;
    }
}
