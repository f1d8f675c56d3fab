/*
 * Abstract HttpClient that can also build a Callback from a TxVariantProvider; create gets an
 * instance from NetworkClientFactory for the given Application and UrlProvider.
 */
package net.garrobex;

import android.app.Application;

import app.network.tls.HttpClient;
import app.network.tls.NetworkClientFactory;

public abstract class NetworkClient extends HttpClient {
    public static NetworkClient create(Application app, UrlProvider urlProvider) {
        return NetworkClientFactory.getInstance(app, urlProvider);
    }

    public abstract Callback buildWith(TxVariantProvider variantProvider);

    public interface Callback {
    }

    public enum Size {
        SMALL, MEDIUM, LARGE
    }
}
