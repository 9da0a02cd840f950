// Stand-in for Realm's RealmObject (Realm's native library does not load on a JVM): base class of
// the tables; a stored row knows the Realm that holds it so it can delete itself.
package io.realm;

public abstract class RealmObject {

    /**
     * The Realm holding this object as a row; null while the object is not stored.
     */
    transient Realm realm;

    /**
     * Removes this row from the store. Needs a write transaction, like Realm.
     */
    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object is not stored in a Realm");
        }
        realm.remove(this);
    }
}
