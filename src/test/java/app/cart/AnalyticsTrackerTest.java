/*
 * Drives push receipts through AdobeServiceTest.receive and a sign-in on the ShopTest setup, then
 * reads what AdobeStandIn recorded: tracked actions and the PII sent.
 */
package app.cart;

import static com.braberel.ecommerce.AdobeServiceTest.receive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adobe.marketing.mobile.AdobeStandIn;

import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sync.data.SyncManager;
import server.ShopTest;

/** Adobe tracking: push delivery actions and the user's PII. */
public class AnalyticsTrackerTest extends ShopTest {

    /**
     * trackedActions is a static list that outlives each test, so it is emptied first to make the
     * counts start at zero.
     */
    @Before
    public void forgetTracking() {
        AdobeStandIn.trackedActions.clear();
    }

    @Test
    public void aDeliveryIsTrackedWithItsIdsAndAction() {
        // The delivery id under _dId and the message id under _mId must come out as deliveryId and
        // broadlogId in the tracked context data.
        receive("title", "Ofertas", "_dId", "D7", "_mId", "M9");
        Map<String, String> sent = new HashMap<>();
        sent.put("deliveryId", "D7");
        sent.put("broadlogId", "M9");
        sent.put("action", "7"); // impression
        // One receipt gives exactly one tracked action, named tracking.
        assertEquals(1, AdobeStandIn.trackedActions.size());
        assertEquals("tracking", AdobeStandIn.trackedActions.get(0).action);
        assertEquals(sent, AdobeStandIn.trackedActions.get(0).contextData);
    }

    @Test
    public void nothingIsTrackedWhenTrackingIsOffOrAnIdIsMissing() {
        // Three receipts that each lack something: tracking switched off, no _mId, and no _dId;
        // none of them may record an action.
        receive("title", "Ofertas", "_dId", "D7", "_mId", "M9", "_acsDeliveryTracking", "off");
        receive("title", "Ofertas", "_dId", "D7");
        receive("title", "Ofertas", "_mId", "M9");
        assertTrue(AdobeStandIn.trackedActions.isEmpty());
    }

    @Test
    public void piiCarriesTheClientAndEmail() {
        // The list is fetched once and grows as PII is sent, so each check reads its last entry.
        List<Map<String, String>> pii = AdobeStandIn.collectedPii;
        // at the app's start nobody is signed in
        assertEquals("CLI000?invitado@shop.example", pii.get(pii.size() - 1).get("IdUnicoApp"));
        storeUser("ana@laespiga.es", "espiga2024", 100201);
        DeliveryPointManager.getInstance().selectDeliveryPoint(100201);
        // After the user is stored and a delivery point chosen, IdUnicoApp joins the client number
        // and the email with a question mark.
        assertEquals("100201?ana@laespiga.es", pii.get(pii.size() - 1).get("IdUnicoApp"));
        // Waits until no sync runs, so the test does not end with one still going.
        await(() -> !SyncManager.INSTANCE.isSyncing());
    }
}
