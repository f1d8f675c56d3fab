package app.storage;

import android.content.Context;

import app.data.realm.CustomUserMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Sets up the app's local store: the default Realm, with the CustomUser migration registered.
 */
public class StorageManager {
    public static final long SCHEMA_VERSION = 1;

    public static void init(Context context) {
        Realm.init(context);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(SCHEMA_VERSION)
                .migration(new CustomUserMigration())
                .build();
        Realm.setDefaultConfiguration(config);
    }
}
