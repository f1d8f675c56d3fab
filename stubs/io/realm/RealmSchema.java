/* Stand-in for Realm (in-memory, JVM): the classes held by a store, for migrations; Realm's AAR needs Android native code. */
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The class's schema, or null when the store holds no such class. */
    public RealmObjectSchema get(String className) {
        try {
            return new RealmObjectSchema(store.classNamed(className));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
