// Stand-in for Realm's Sort (Realm's native library does not load on a JVM): order for RealmResults.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
