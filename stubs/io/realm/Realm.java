/* Stand-in for Realm (in-memory, JVM): the entry point over one in-memory store per configuration; Realm's AAR needs Android native code. */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm extends BaseRealm {
    static boolean initialized;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Realm> INSTANCES = new ThreadLocal<>();

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        // The context is only checked for null and not kept, unlike Realm, which uses it to find
        // its files folder and load its native code.
        if (!initialized) {
            initialized = true;
            setDefaultConfiguration(new RealmConfiguration.Builder().build());
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /** One instance per thread, counted: each call must be matched by a close(). */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Realm realm = INSTANCES.get();
        if (realm == null || realm.isClosed() || realm.configuration != defaultConfiguration) {
            realm = new Realm(defaultConfiguration);
            INSTANCES.set(realm);
        }
        realm.refs++;
        return realm;
    }

    /** Empties the store of this configuration (and ends any write left open), as deleting the file would. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        // The store is cleared even while instances of it are open, and true is always returned,
        // whereas Realm throws IllegalStateException when an instance of the configuration is
        // still open.
        RealmStore.of(configuration).clear();
        return true;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, false);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkWrite();
        E object = RealmStore.newInstance(clazz);
        store.add((RealmObject) object);
        return object;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkIfValid();
        checkDetachable(object);
        return (E) RealmStore.copy(object, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        if (objects == null) {
            return copies;
        }
        IdentityHashMap<Object, Object> cache = new IdentityHashMap<>();
        for (E object : objects) {
            checkDetachable(object);
            copies.add((E) RealmStore.copy(object, cache));
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        synchronized (store) {
            store.remove(new ArrayList<>(store.table(clazz)));
        }
    }

    private static void checkDetachable(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (!(object instanceof RealmObject) || ((RealmObject) object).store == null || ((RealmObject) object).deleted) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }
}
