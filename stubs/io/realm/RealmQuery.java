// Stand-in for Realm's RealmQuery (Realm's native library does not load on a JVM): equality
// conditions on public fields, evaluated over the in-memory rows of one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    /**
     * The first matching row in insertion order, or null.
     */
    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E row : realm.rows(clazz)) {
            boolean matches = true;
            for (int i = 0; i < fields.size() && matches; i++) {
                matches = Objects.equals(Realm.read(fields.get(i), row), values.get(i));
            }
            if (matches) {
                found.add(row);
            }
        }
        // The results are a fixed snapshot here, while Realm's RealmResults are live and follow
        // later writes.
        return new RealmResults<>(clazz, found);
    }
}
