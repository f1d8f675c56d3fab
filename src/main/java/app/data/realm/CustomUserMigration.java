package app.data.realm;

import g.a.d0;
import g.a.i0;
import g.a.i_2;
import g.a.k0;

import io.realm.DynamicRealmObject;
import io.realm.internal.OsObjectStore;

import java.util.Locale;

public class CustomUserMigration implements d0 {
    public static void setGuestFlag(i_2 realm, DynamicRealmObject user) {
        DynamicRealmObject curUser = realm.m("CustomUser").h();
        // No stored user, or client 415739, means a guest
        boolean isGuest = curUser == null || curUser.E3("selectedClient") == 415739 || curUser.E3("defaulClient") == 415739;
        user.b.c.e();
        long isGuestColIdx = user.b.b.u("isGuest");
        user.b.b.k(isGuestColIdx, isGuest);
    }

    public static void copyDefaultClient(DynamicRealmObject from, DynamicRealmObject to) {
        int defaultClient = from.E3("defaulClient");
        to.b.c.e();
        k0 schema = to.b.c.j();
        to.b.c.e();
        i0 userSchema = schema.g(to.b.b.g().b());
        boolean hasPrimaryKey = (OsObjectStore.a(userSchema.b.e_4, userSchema.d()) != null);

        // The primary key may not be changed once the object exists
        if (hasPrimaryKey) {
            String pkField = OsObjectStore.a(userSchema.b.e_4, userSchema.d());
            if (pkField == null) {
                throw new IllegalStateException(userSchema.d() + " doesn't have a primary key.");
            }

            if (pkField.equals("selectedClient")) {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "Primary key field '%s' cannot be changed after object was created.",
                        "selectedClient"));
            }
        }
        long colIdx = to.b.b.u("selectedClient");
        to.b.b.w(colIdx, defaultClient);
    }
}
