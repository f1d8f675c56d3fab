/*
 * Runs the app's sync against the test server and counts each model's Realm rows afterwards. A
 * guest sync must fill only the catalogue tables; a client's sync must also fill delivery points,
 * promotions and order data, and repeating it must replace rows rather than add to them. Wrong
 * credentials must stop it with the server's code and leave client data empty.
 */
package app.sync.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braberel.ecommerce.model.Banner;
import com.braberel.ecommerce.model.Categories;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.HistoryOrder;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.MyList;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.model.Promotion;
import com.braberel.ecommerce.model.QualityCertificates;
import com.braberel.ecommerce.model.UsualOrder;

import org.junit.Test;

import io.realm.Realm;
import server.ShopTest;

public class SyncManagerTest extends ShopTest {

    /**
     * Opens a Realm for one count and closes it, so no instance stays open on the test thread.
     */
    private static long count(Class<? extends io.realm.RealmModel> type) {
        Realm realm = Realm.getDefaultInstance();
        long count = realm.where(type).count();
        realm.close();
        return count;
    }

    @Test
    public void guestSyncFillsTheCatalogueOnly() {
        // Without storeUser the sync runs as a guest, so client tables such as promotions and
        // delivery points stay empty.
        assertNull(sync());
        assertEquals(12, count(Product.class));
        assertEquals(9, count(Categories.class));
        assertEquals(2, count(Banner.class));
        assertTrue(count(MasterData.class) > 0);
        assertEquals(4, count(QualityCertificates.class));
        assertEquals(0, count(Promotion.class));
        assertEquals(0, count(DeliveryPoint.class));
        assertEquals("Bollería", Categories.findByCode("BOL").getName());
    }

    @Test
    public void clientSyncFillsItsDataAndReplacesOldRows() {
        // Credentials and a client code are stored, so the sync fetches that client's data as
        // well.
        storeUser("luis@hornosdelsur.es", "hornosur", 100305);
        assertNull(sync());
        assertEquals(2, count(DeliveryPoint.class));
        assertEquals(2, count(Promotion.class));
        assertTrue(count(UsualOrder.class) > 0);
        assertTrue(count(HistoryOrder.class) > 0);
        assertTrue(count(MyList.class) > 0);
        // Kept to compare with a second sync.
        long products = count(Product.class), orders = count(HistoryOrder.class);

        // a second sync (now in the background, as products exist) replaces the rows
        assertNull(sync());
        // Equal counts show the second sync replaced the rows rather than appending them.
        assertEquals(products, count(Product.class));
        assertEquals(orders, count(HistoryOrder.class));
        assertEquals(2, count(DeliveryPoint.class));
    }

    @Test
    public void wrongCredentialsStopTheSyncWithTheServersCode() {
        storeUser("luis@hornosdelsur.es", "wrong", 100305);
        // A wrong password makes sync return the server's 401, and no delivery points are stored.
        assertEquals("401", sync());
        assertEquals(0, count(DeliveryPoint.class));
    }
}
