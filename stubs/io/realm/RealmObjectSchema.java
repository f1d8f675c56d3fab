/* Stand-in for Realm (in-memory, JVM): one stored class's schema, for migrations; Realm's AAR needs Android native code. */
package io.realm;

public class RealmObjectSchema {
    private final Class<?> clazz;

    RealmObjectSchema(Class<?> clazz) {
        this.clazz = clazz;
    }

    public String getClassName() {
        return clazz.getSimpleName();
    }

    /** No model declares a @PrimaryKey. */
    public boolean hasPrimaryKey() {
        return false;
    }

    public String getPrimaryKey() {
        throw new IllegalStateException(getClassName() + " doesn't have a primary key.");
    }
}
