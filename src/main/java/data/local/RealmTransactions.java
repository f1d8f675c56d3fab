package data.local;

import io.realm.Realm;

/**
 * Opens write transactions on the default Realm (see RealmTransaction).
 */
public final class RealmTransactions {

    private RealmTransactions() {
    }

    public static RealmTransaction startTransaction() {
        return new RealmTransaction(Realm.getDefaultInstance());
    }
}
