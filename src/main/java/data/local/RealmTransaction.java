package data.local;

import io.realm.Realm;

/**
 * A write transaction on the default Realm: begin, change managed objects, commit, close.
 */
public class RealmTransaction {

    private final Realm realm;

    public RealmTransaction(Realm realm) {
        this.realm = realm;
    }

    public void begin() {
        realm.beginTransaction();
    }

    public void commit() {
        realm.commitTransaction();
    }

    public void close() {
        realm.close();
    }
}
