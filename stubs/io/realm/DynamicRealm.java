/* Stand-in for Realm (in-memory, JVM): string-named access for migrations; Realm's AAR needs Android native code and bytecode rewriting. */
package io.realm;

public class DynamicRealm extends BaseRealm {
    private DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        checkIfValid();
        return new RealmQuery<>(this, store.classNamed(className), true);
    }
}
