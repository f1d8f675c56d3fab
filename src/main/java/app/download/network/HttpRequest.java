/*
 * Base for asynchronous OkHttp requests: send turns RequestOptions into a request, builds a new
 * client for it, and enqueues the call through the Firebase Performance OkHttp wrapper. The
 * ResponseCallback created here routes the outcome to the abstract onSuccess, onHttpError or
 * onFailure on OkHttp's callback thread, not the caller's. With trackProgress set, a network
 * interceptor wraps the response body so that its reads feed this request's onProgress.
 */
package app.download.network;

import com.braberel.ecommerce.model.CustomUser;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import okio.Source;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class HttpRequest {

    public void send(final RequestOptions options){
        RequestBody body = null;
        String authorization = null;
        final UserCredentials user = options.user;
        if(user!=null){
            // The credentials must be a CustomUser, otherwise this cast throws ClassCastException
            // before any request is built.
            final CustomUser customUser = (CustomUser)user;
            final String login = customUser.getEmail();
            String pwd = customUser.getPassword();
            try {
                MessageDigest digest = MessageDigest.getInstance ("SHA-1");
                digest.reset ();
                digest.update (pwd.getBytes ("utf8"));
                // The SHA-1 hash is sent as 40 lowercase hex digits; BigInteger drops leading zero
                // bytes, so a digest starting 00 1f would print as only 38 digits without the
                // %040x padding.
                pwd = String.format ("%040x", new BigInteger (1, digest.digest ()));
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace ();
                pwd = null;
            }

            // Authorization is added only when both email and hashed password are non-empty; a
            // hashing error leaves pwd null, so the request is sent without credentials.
            if(login!=null && !login.isEmpty ()
                    && pwd!=null && !pwd.isEmpty ()){
                final String credentials = login + ":" + pwd;
                // Basic credentials are the Base64 of "email:hash" taken as ISO-8859-1 bytes.
                final String basic = ByteString.encodeString (credentials, java.nio.charset.StandardCharsets.ISO_8859_1).base64 ();
                authorization = "Basic " + basic;
            }
        }

        final String url = options.url;
        final String method = options.method;
        final Object data = options.body;
        final Map<String, String> headers = options.headers;
        final boolean trackProgress = options.trackProgress;

        // A fresh client is built on every send, each with 120-second connect, write and read
        // timeouts.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder ();

        builder.connectTimeout(120, TimeUnit.SECONDS);
        builder.writeTimeout(120, TimeUnit.SECONDS);
        builder.readTimeout(120, TimeUnit.SECONDS);

        if(trackProgress){
            final ProgressRelay relay = new ProgressRelay (this);
            final ProgressInterceptor interceptor = new ProgressInterceptor (this, relay);
            builder.addNetworkInterceptor (interceptor);
        }

        final Request.Builder requestBuilder = new Request.Builder ();

        // Checked before HttpUrl.get, which throws IllegalArgumentException for a string it cannot
        // parse as an http or https URL.
        if (url == null) throw new NullPointerException("url == null");
        // Silently replace web socket URLs with HTTP URLs.
        String httpUrl = url;
        if (httpUrl.regionMatches(true, 0, "ws:", 0, 3)) {
            httpUrl = "http:" + httpUrl.substring("ws:".length());
        } else if (httpUrl.regionMatches(true, 0, "wss:", 0, 4)) {
            httpUrl = "https:" + httpUrl.substring("wss:".length());
        }

        HttpUrl.Builder urlBuilder = HttpUrl.get(httpUrl).newBuilder();
        // query parameters set by the caller
        if (options.params != null) {
            for (Map.Entry<String, String> param : options.params.entrySet()) {
                // Parameters are appended after any query already present in the URL.
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }

        requestBuilder.url(urlBuilder.build());

        if(data!=null){
            body = toRequestBody (data);
            // validates the header name and value, then adds the keep-alive header
            requestBuilder.addHeader ("CONNECTION", "keep-alive");
        }

        // OkHttp rejects a null body for methods that require one, such as POST, and rejects a
        // body for GET, so method and options.body must agree.
        requestBuilder.method(method, body);

        // Set before the caller's headers, and header() replaces earlier values, so an
        // Authorization entry in options.headers wins over the computed one.
        if(authorization!=null)
            requestBuilder.header("Authorization", authorization);

        if(headers!=null){
            for(Map.Entry<String, String> header : headers.entrySet()){
                requestBuilder.header(header.getKey(), header.getValue());
            }
        }

        final Request request = requestBuilder.build ();

        OkHttpClient client = builder.build ();

        final okhttp3.Callback responseCallback = new ResponseCallback (this);

        final Call call = client.newCall (request);
        FirebasePerfOkHttpClient.enqueue (call, responseCallback);
    }

    /**
     * Called by send only when options.body is non-null; subclasses that send bodies must override
     * it.
     */
    public RequestBody toRequestBody(Object data){
        throw new UnsupportedOperationException("Undefined method, must override");
    }

    public static class RequestOptions {
        public String url;
        public String method;
        public Object body;
        public Map<String, String> headers;
        public Map<String, String> params;
        public UserCredentials user;

        public boolean trackProgress = false;
    }

    public interface ProgressListener {
    }
    public static class ProgressResponseBody extends ResponseBody {

        public final ResponseBody delegate;
        public final ProgressListener listener;
        /**
         * Built on the first source() call and reused, so every read goes through one
         * ProgressSource and its running byte count.
         */
        public BufferedSource cachedBody;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.delegate = responseBody;
            this.listener = progressListener;
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public BufferedSource source() {
            if (cachedBody == null) {
                Source processedBody = new ProgressSource (this, delegate.source ());
                cachedBody = Okio.buffer (processedBody);
            }

            return cachedBody;
        }
    }


    public interface UserCredentials{

    }

    public abstract void onSuccess(final Call call,
                                   final Response response);
    public abstract void onHttpError(final Call call,
                                     final Response response);
    public abstract void onFailure(final Call call, final IOException error);
    public abstract void onProgress( final long bytesRead, final long contentLength, boolean done);
}
