/* Stand-in for Realm (in-memory, JVM): names the in-memory store; Realm's AAR needs Android native code and bytecode rewriting. */
package io.realm;

public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private RealmConfiguration() {
    }

    public String getRealmFileName() {
        return DEFAULT_REALM_NAME;
    }

    public static class Builder {
        public Builder() {
            if (!Realm.initialized) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        // An in-memory store never needs a migration: the version and the migration are checked, not kept.
        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
