/* Stand-in for Realm (in-memory, JVM): instance and transaction handling; Realm's AAR needs Android native code and bytecode rewriting. */
package io.realm;

import java.io.Closeable;

public abstract class BaseRealm implements Closeable {
    final RealmConfiguration configuration;
    final RealmStore store;
    int refs;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.of(configuration);
    }

    public void beginTransaction() {
        checkIfValid();
        store.begin();
    }

    public void commitTransaction() {
        checkIfValid();
        store.end(true);
    }

    public void cancelTransaction() {
        checkIfValid();
        store.end(false);
    }

    public boolean isInTransaction() {
        checkIfValid();
        return store.isWriter();
    }

    public boolean isClosed() {
        return refs <= 0;
    }

    /** Instances are counted per thread as in Realm; the last close rolls back an open write. */
    @Override
    public void close() {
        if (refs > 0 && --refs == 0 && store.isWriter()) {
            store.end(false);
        }
    }

    void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkWrite() {
        checkIfValid();
        if (!store.isWriter()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
