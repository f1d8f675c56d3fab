package data.local;

import io.realm.Realm;

/**
 * Opens write transactions on the default Realm (see AnalyticsTransaction).
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static AnalyticsTransaction startTransaction() {
        return new AnalyticsTransaction(Realm.getDefaultInstance());
    }
}
