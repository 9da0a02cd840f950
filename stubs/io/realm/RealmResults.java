// Stand-in for Realm's RealmResults (Realm's native library does not load on a JVM): a snapshot
// list of the rows a query found.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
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

    /**
     * Returns new results ordered by the public field; null values come first in ascending order.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        List<E> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, (a, b) -> {
            Comparable va = (Comparable) Realm.read(field, a);
            Comparable vb = (Comparable) Realm.read(field, b);
            int result = va == null ? (vb == null ? 0 : -1) : (vb == null ? 1 : va.compareTo(vb));
            return sortOrder == Sort.DESCENDING ? -result : result;
        });
        return new RealmResults<>(clazz, sorted);
    }
}
