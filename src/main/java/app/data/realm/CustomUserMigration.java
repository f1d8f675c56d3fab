package app.data.realm;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;

public class CustomUserMigration implements RealmMigration {
    public static void setGuestFlag(DynamicRealm realm, DynamicRealmObject user) {
        DynamicRealmObject curUser = realm.where("CustomUser").findFirst();
        // No stored user, or client 415739, means a guest
        boolean isGuest = curUser == null || curUser.getInt("selectedClient") == 415739 || curUser.getInt("defaulClient") == 415739;
        user.setBoolean("isGuest", isGuest);
    }

    public static void copyDefaultClient(DynamicRealmObject from, DynamicRealmObject to) {
        int defaultClient = from.getInt("defaulClient");
        to.setInt("selectedClient", defaultClient);
    }

    /**
     * Stores from before this schema version get the stored user's guest flag and selected client.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        DynamicRealmObject user = realm.where("CustomUser").findFirst();
        if (user != null) {
            setGuestFlag(realm, user);
            copyDefaultClient(user, user);
        }
    }
}
