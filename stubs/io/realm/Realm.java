// Stand-in for Realm (its native library does not load on a JVM): one process-wide in-memory
// store holding, per class, rows that are copies of the objects saved (public fields copied by
// reflection). Writes need a write transaction, as in Realm.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    private static Context appContext;
    private static Thread writer;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Gives a new Realm on each call, with nothing to close, while Realm hands back a cached
     * per-thread instance counted by close().
     */
    public static synchronized Realm getDefaultInstance() {
        if (appContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        return new Realm();
    }

    /**
     * A write transaction open on another thread makes this throw here, while Realm blocks until
     * that transaction ends.
     */
    public void beginTransaction() {
        synchronized (STORE) {
            if (writer != null) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            writer = Thread.currentThread();
        }
    }

    public void commitTransaction() {
        synchronized (STORE) {
            checkInTransaction();
            writer = null;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores a copy of the object, replacing the row with the same @PrimaryKey value, and returns
     * the stored row.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Class<E> clazz = (Class<E>) object.getClass();
        Field key = null;
        for (Field f : clazz.getFields()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                key = f;
            }
        }
        if (key == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
        }
        E row;
        try {
            row = clazz.getDeclaredConstructor().newInstance();
            // Only public, non-static, non-final fields are copied, so private fields keep their
            // defaults, while Realm copies every persisted field.
            for (Field f : clazz.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.set(row, f.get(object));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + clazz.getName(), e);
        }
        row.realm = this;
        synchronized (STORE) {
            checkInTransaction();
            List<RealmObject> rows = STORE.computeIfAbsent(clazz, c -> new ArrayList<>());
            for (int i = 0; i < rows.size(); i++) {
                if (Objects.equals(read(key, rows.get(i)), read(key, row))) {
                    rows.get(i).realm = null;
                    rows.set(i, row);
                    return row;
                }
            }
            rows.add(row);
        }
        return row;
    }

    void remove(RealmObject row) {
        synchronized (STORE) {
            checkInTransaction();
            List<RealmObject> rows = STORE.get(row.getClass());
            if (rows != null && rows.remove(row)) {
                row.realm = null;
            }
        }
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> rows(Class<E> clazz) {
        synchronized (STORE) {
            List<RealmObject> rows = STORE.get(clazz);
            return rows == null ? new ArrayList<>() : new ArrayList<>((List<E>) rows);
        }
    }

    private static void checkInTransaction() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    static Field field(Class<?> clazz, String name) {
        try {
            return clazz.getField(name);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No public field '" + name + "' in " + clazz.getName(), e);
        }
    }

    static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
