/*
 * Concrete, empty subclass that lets HttpClient instantiate the abstract TrustedSslFactories.
 */
package app.network.tls;

public class DefaultSslSocketFactories extends TrustedSslFactories {

}
