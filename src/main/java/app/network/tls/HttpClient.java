/*
 * Performs blocking HTTPS GET and POST requests and returns the whole response body as bytes. get
 * and post open a connection through getUrlConnection, which wraps it with Firebase Performance
 * instrumentation, installs the shared socket factory from TrustedSslFactories, sets the method
 * and copies the headers; non-HTTPS URLs are rejected. Each then reads either the error stream or
 * the input stream, and handleResponse turns a missing success body into an IOException whose
 * message is the error body decoded as UTF-8. The connection is disconnected on both the success
 * and the failure path.
 */
package app.network.tls;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public abstract class HttpClient {

    public static final Charset CHARSET = Charset.forName("UTF-8");
    /**
     * Chunk size of 1024 bytes used by getBytes for each read.
     */
    public static final int BUFFER_SIZE = 0x400;
    /**
     * getUrlConnection only checks that this is non-null; the socket factory it installs is the
     * static TrustedSslFactories.sslSocketFactory.
     */
    public TrustedSslFactories mHttpUrlConnectionFactory;

    public HttpClient() {
        this.mHttpUrlConnectionFactory = new DefaultSslSocketFactories();
    }

    // read the whole byte[] from InputStream
    private byte[] getBytes(InputStream input) throws IOException {
        // A null stream yields null, which handleResponse reads as "no success body"; an empty
        // stream yields an empty array instead.
        if (input == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = input.read(buffer)) > 0) {
            output.write(buffer, 0, read);
        }
        // The stream is closed after it is drained, so it cannot be read again.
        input.close();
        return output.toByteArray();
    }

    // open a connection to a Url with headers
    private HttpURLConnection getUrlConnection(String url, Map<String, String> headers, HttpMethod method) {
        try {
            if (!(mHttpUrlConnectionFactory == null)) {

                // The connection is wrapped for Firebase Performance monitoring and then treated
                // as a plain HttpURLConnection.
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());

                if (connection instanceof HttpsURLConnection) {
                    HttpsURLConnection sslConnection = (HttpsURLConnection) connection;
                    sslConnection.setSSLSocketFactory(TrustedSslFactories.sslSocketFactory);
                    sslConnection.setRequestMethod(method.verb);
                    sslConnection.setUseCaches(false);
                    sslConnection.setDoInput(true);
                    // Output is enabled only for methods with a body, so only POST can write to
                    // the connection.
                    sslConnection.setDoOutput(method.hasBody);

                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        sslConnection.addRequestProperty(header.getKey(), header.getValue());
                    }

                    return sslConnection;
                } else {
                    throw new RuntimeException("Trying to connect to a URL that is not HTTPS.");
                }
            }
            // A null factory ends here, and the resulting NullPointerException is rethrown by the
            // catch below.
            throw new NullPointerException();
        } catch (Throwable e) {
            // Checked exceptions such as MalformedURLException or IOException, and the
            // RuntimeException for non-HTTPS URLs, are rethrown unchanged and unwrapped, even
            // though this method declares none.
            throw sneakyThrow(e);
        }
    }

    private byte[] handleResponse(InputStream responseStream, InputStream errorStream) throws IOException {
        byte[] responseData = this.getBytes(responseStream);
        if (responseData == null) {
            // Example: a 404 whose error body is "Not found" gives a null input stream, so
            // responseData is null and the caller gets IOException("Not found").
            IOException exception = this.parseException(this.getBytes(errorStream));
            throw exception;
        }

        return responseData;
    }

    public byte[] get(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection urlConnection = this.getUrlConnection(url, headers, HttpMethod.GET);

        byte[] response;
        try {
            urlConnection.connect();
            // getErrorStream is non-null only for an error status that has a body; for an error
            // without a body it is null, getInputStream then throws, and that exception propagates
            // after disconnect.
            InputStream errorStream = urlConnection.getErrorStream();
            InputStream inputStream = null;
            if (errorStream == null) {
                inputStream = urlConnection.getInputStream();
            }

            response = this.handleResponse(inputStream, errorStream);
        } catch (Throwable e) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            throw e;
        }

        urlConnection.disconnect();
        return response;
    }

    public IOException parseException(byte[] exceptionBytes) {
        // A null error body gives an IOException with a null message.
        String exceptionString = exceptionBytes == null ? null : new String(exceptionBytes, CHARSET);
        return new IOException(exceptionString);
    }

    public byte[] post(String url, Map<String, String> headers, byte[] body) throws IOException {
        HttpURLConnection urlConnection = this.getUrlConnection(url, headers, HttpMethod.POST);

        byte[] response;
        try {
            urlConnection.connect();
            OutputStream outputStream = urlConnection.getOutputStream();
            // The full body is written and the stream closed before any response stream is read.
            outputStream.write(body);
            outputStream.flush();
            outputStream.close();
            InputStream errorStream = urlConnection.getErrorStream();
            InputStream inputStream = null;
            if (errorStream == null) {
                inputStream = urlConnection.getInputStream();
            }

            response = this.handleResponse(inputStream, errorStream);
        } catch (Throwable e) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            throw e;
        }

        urlConnection.disconnect();
        return response;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    /**
     * verb sets the request method, and hasBody sets doOutput in getUrlConnection.
     */
    public enum HttpMethod {
        GET("GET", false),
        POST("POST", true);

        public String verb;
        public boolean hasBody;

        HttpMethod(String verb, boolean hasBody) {
            this.verb = verb;
            this.hasBody = hasBody;
        }
    }
}
