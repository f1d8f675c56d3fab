package app.endpoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// Clase que almacena las rutas del WS
public class ServiceUrls {

    /**
     * The locale is read once at class load, so the prefix keeps that language (e.g.
     * ".../shop.wsp/es") for the life of the process.
     * reload() reads it again.
     * The server part up to "shop.wsp/" comes from the system property "braberel.server".
     */
    public static String baseUrl;

    // Rutas que se resuelven contra el servidor de pruebas
    public static final List<String> testUrls = new ArrayList<>();

    public static String contactUrl;

    public static String sessionUrl;

    public static String ordersUrl;

    static {
        reload();
    }

    /** Reads the server setting and the language again and rebuilds every address above. */
    public static void reload() {
        baseUrl = String.format("%s%s", System.getProperty("braberel.server", "https://portal.shop.example/shop.wsp/"), Locale.getDefault().getLanguage());
        contactUrl = baseUrl + "/user/contact/";
        sessionUrl = baseUrl + "/orders/%s/%s/session/";
        ordersUrl = baseUrl + "/orders/%s/%s/";
    }

    public static String resolveUrl(String path) {
        // Only an exact path match goes to the test server; every other path is resolved under
        // baseUrl.
        if (testUrls.contains(path)) {
            return "https://test.shop.example/api" + path;
        }
        return baseUrl + path;
    }

}
