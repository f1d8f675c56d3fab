package app.endpoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// Clase que almacena las rutas del WS
public class ServiceUrls {

    /**
     * The locale is read once at class load, so the prefix keeps that language (e.g.
     * ".../shop.wsp/es") for the life of the process.
     */
    public static final String baseUrl = String.format("%s%s", "https://portal.shop.example/shop.wsp/", Locale.getDefault().getLanguage());

    // Rutas que se resuelven contra el servidor de pruebas
    public static final List<String> testUrls = new ArrayList<>();

    public static final String contactUrl = baseUrl + "/user/contact/";

    public static final String sessionUrl = baseUrl + "/orders/%s/%s/session/";

    public static final String ordersUrl = baseUrl + "/orders/%s/%s/";

    public static String resolveUrl(String path) {
        // Only an exact path match goes to the test server; every other path is resolved under
        // baseUrl.
        if (testUrls.contains(path)) {
            return "https://test.shop.example/api" + path;
        }
        return baseUrl + path;
    }

}
