/*
 * Drives RemoteRequest against the test server and checks which of its listener's three callbacks
 * fires for a good reply, a server error code, a 401, a body that does not parse and a refused
 * connection. The helper send fills HttpRequest.RequestOptions, records the callback that fired as
 * a prefixed string and waits for it, so each assertion compares one string.
 */
package app.download.network;

import static org.junit.Assert.assertEquals;

import com.braberel.ecommerce.model.CustomUser;

import org.json.JSONObject;
import org.junit.Test;

import app.endpoint.ServiceUrls;
import server.ShopTest;

public class RemoteRequestTest extends ShopTest {

    /** Sends one request as the app does and gives what its listener heard. */
    private static String send(String method, String url, CustomUser user) {
        // A one-slot array lets the anonymous listener hand back its result; await polls until any
        // of the three callbacks has filled it.
        final String[] heard = new String[1];
        HttpRequest.RequestOptions options = new HttpRequest.RequestOptions();
        options.method = method;
        options.url = url;
        options.user = user;
        new RemoteRequest(new RemoteRequest.RemoteListener() {
            public void onSuccess(RemoteRequest request, JSONObject data) { heard[0] = "ok " + data; }
            public void onError(RemoteRequest request, String error) { heard[0] = "error " + error; }
            public void onUnauthorized(RemoteRequest request, String error) { heard[0] = "unauthorized " + error; }
        }).send(options);
        await(() -> heard[0] != null);
        return heard[0];
    }

    @Test
    public void repliesAndErrorsReachTheListener() throws Exception {
        // an array reply arrives wrapped as results, with Basic credentials checked
        String ok = send("GET", ServiceUrls.baseUrl + "/delivery_points/", new CustomUser("ana@laespiga.es", "espiga2024"));
        // substring(3) drops the "ok " prefix so the rest parses as JSON; the first result's code
        // must be 100201.
        assertEquals(100201, new JSONObject(ok.substring(3)).getJSONArray("results").getJSONObject(0).getInt("code"));
        // the server's error code
        assertEquals("error USR003", send("GET", ServiceUrls.baseUrl + "/user/reset/nobody@example.com", null));
        // 401
        assertEquals("unauthorized 401", send("GET", ServiceUrls.baseUrl + "/user/login/", new CustomUser("ana@laespiga.es", "wrong")));
        // a reply that does not parse
        assertEquals("error 603", send("GET", server.rootUrl() + "/pages/masa-madre", null));
        // no connection
        assertEquals("error 604", send("GET", "http://127.0.0.1:1/shop.wsp/es/catalog/", null));
    }
}
