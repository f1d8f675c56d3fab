/*
 * Holds one process-wide SSLSocketFactory, a TlsSocketFactory created once when the class is first
 * initialized.
 */
package app.network.tls;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLSocketFactory;

public abstract class TrustedSslFactories {
    public static final SSLSocketFactory sslSocketFactory;

    static {
        try {
            sslSocketFactory = new TlsSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // Being unchecked, this fails class initialization; later uses of the class then get
            // NoClassDefFoundError.
            throw new RuntimeException("Could not initialize SSLSocketFactory.");
        }
    }
}
