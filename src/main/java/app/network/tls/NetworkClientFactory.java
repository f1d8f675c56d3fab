/*
 * Keeps one NetworkClient per URL: getInstance asks the provider for its URL and returns the
 * client already stored under it, or builds, stores and returns a new one.
 */
package app.network.tls;

import android.app.Application;

import net.garrobex.NetworkClient;
import net.garrobex.TxVariantProvider;
import net.garrobex.UrlProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one NetworkClient per URL that the provider supplies.
 */
public final class NetworkClientFactory {

    /**
     * Shared by every caller and not thread-safe itself, so it is only touched inside the
     * synchronized getInstance.
     */
    private static final Map<String, NetworkClient> CLIENTS = new HashMap<>();

    private NetworkClientFactory() {
    }

    public static synchronized NetworkClient getInstance(Application app, UrlProvider urlProvider) {
        String url = urlProvider.getUrl();
        NetworkClient client = CLIENTS.get(url);
        // Only the first call for a URL builds a client; later calls with the same URL get that
        // same instance.
        if (client == null) {
            client = new NetworkClient() {
                @Override
                public Callback buildWith(TxVariantProvider variantProvider) {
                    return new Callback() {
                    };
                }
            };
            CLIENTS.put(url, client);
        }
        return client;
    }
}
