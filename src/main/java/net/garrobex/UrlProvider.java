package net.garrobex;

/**
 * Supplies a URL string; NetworkClient.create takes one when it obtains a client.
 */
public interface UrlProvider {
    String getUrl();
}
