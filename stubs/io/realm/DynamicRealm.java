/* Stand-in for Realm (in-memory, JVM): string-named access for migrations; Realm's AAR needs Android native code and bytecode rewriting. */
package io.realm;

public class DynamicRealm extends BaseRealm {
    private DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
        refs = 1;
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new DynamicRealm(configuration);
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        checkIfValid();
        return new RealmQuery<>(this, store.classNamed(className), true);
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return new RealmSchema(store);
    }
}
