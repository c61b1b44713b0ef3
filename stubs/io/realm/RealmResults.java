/*
 * Stand-in for Realm's io.realm.RealmResults (see Realm.java): the objects that a query matched.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Class<E> clazz, List<E> rows) {
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes the matched objects from the store too. */
    @Override
    public void clear() {
        List<Object> table = Realm.table(clazz);
        synchronized (table) {
            table.removeIf(stored -> rows.stream().anyMatch(row -> row == stored));
        }
        rows.clear();
    }
}
