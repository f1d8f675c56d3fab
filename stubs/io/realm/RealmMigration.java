/* Stand-in for Realm (in-memory, JVM): schema migration hook (never needed by an in-memory store); Realm's AAR needs Android native code. */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
