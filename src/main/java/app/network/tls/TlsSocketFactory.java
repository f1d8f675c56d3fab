/*
 * Creates TLS sockets through a factory taken from a freshly initialised TLS context, and narrows
 * every socket it hands out to the protocol list held in enabledProtocols. Each createSocket
 * overload passes the delegate's socket through applyProtocols, while cipher-suite queries are
 * answered by the delegate unchanged.
 */
package app.network.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory that wraps the default TLS socket factory and restricts every
 * created socket to the protocols in {@link #enabledProtocols}.
 */
public class TlsSocketFactory extends SSLSocketFactory {

	public SSLSocketFactory delegate;
	public String enabledProtocols[];

	public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// Null key managers, trust managers and random source make the context fall back to the
		// platform defaults for each.
		sslContext.init(null, null, null);
		delegate = sslContext.getSocketFactory();

		// applyProtocols reads this public array on every call, so replacing it after construction
		// changes the protocols of sockets created from then on.
		enabledProtocols = new String[] { "TLSv1.2" };
	}

	public final Socket applyProtocols(Socket socket) {
		// Null and non-SSLSocket results are returned untouched, so callers always receive exactly
		// what the delegate produced.
		if (socket != null && socket instanceof SSLSocket) {
			((SSLSocket) socket).setEnabledProtocols(this.enabledProtocols);
		}

		return socket;
	}

	@Override
	public Socket createSocket() throws IOException {
		// The socket is still unconnected here, so the protocol list is in place before any later
		// connect and handshake.
		return applyProtocols(delegate.createSocket());
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return applyProtocols(delegate.createSocket(socket, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return applyProtocols(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return applyProtocols(delegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return applyProtocols(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
			throws IOException {
		return applyProtocols(delegate.createSocket(address, port, localAddress, localPort));
	}

}
