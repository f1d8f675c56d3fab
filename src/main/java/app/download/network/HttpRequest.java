package app.download.network;

import com.braberel.ecommerce.model.CustomUser;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import i.c0;
import i.d0;
import i.f0;
import i.p;
import i.r;
import i.s;
import i.u;
import i.w;
import i.y;
import i.z;

import j.g_2;
import j.h_2;
import j.n;
import j.v;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class HttpRequest {

    public void send(final RequestOptions options){
        c0 body = null;
        String authorization = null;
        final UserCredentials user = options.user;
        if(user!=null){
            final CustomUser customUser = (CustomUser)user;
            final String login = customUser.getLogin();
            String pwd = customUser.getPassword();
            try {
                MessageDigest digest = MessageDigest.getInstance ("SHA-1");
                digest.reset ();
                digest.update (pwd.getBytes ("utf8"));
                pwd = String.format ("%040x", new BigInteger (1, digest.digest ()));
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace ();
                pwd = null;
            }

            if(login!=null && !login.isEmpty ()
                    && pwd!=null && !pwd.isEmpty ()){
                final String credentials = login + ":" + pwd;
                final String basic = h_2.i (credentials, i.i0.c_2.j_3).e ();
                authorization = "Basic " + basic;
            }
        }

        final String url = options.url;
        final String method = options.method;
        final Object data = options.body;
        final Map<String, String> headers = options.headers;
        final boolean trackProgress = options.trackProgress;

        final w.b_2 builder = new w.b_2 (new w (new w.b_2 ()));

        builder.y = i.i0.c_2.d("timeout", 120, TimeUnit.SECONDS);
        builder.A = i.i0.c_2.d("timeout", 120, TimeUnit.SECONDS);
        builder.z = i.i0.c_2.d("timeout", 120, TimeUnit.SECONDS);

        if(trackProgress){
            final ProgressRelay relay = new ProgressRelay (this);
            final ProgressInterceptor interceptor = new ProgressInterceptor (this, relay);
            builder.f.add (interceptor);
        }

        final z.a_2 constructor = new z.a_2 ();

        if (url == null) throw new NullPointerException("url == null");
        // Silently replace web socket URLs with HTTP URLs.
        String finalProtocol = url;
        if (finalProtocol.regionMatches(true, 0, "ws:", 0, 3)) {
            finalProtocol = "http:" + finalProtocol.substring("ws:".length());
        } else if (finalProtocol.regionMatches(true, 0, "wss:", 0, 4)) {
            finalProtocol = "https:" + finalProtocol.substring("wss:".length());
        }

        s.a_2 hBuilder = new s.a_2();
        hBuilder.d(null, finalProtocol);

        constructor.d(hBuilder.a());

        if(data!=null){
            body = toRequestBody (data);
            // validates the header name and value, then adds the keep-alive header
            final r.a_2 headerBuilder = constructor.c;
            r.a ("CONNECTION");
            r.b ("keep-alive", "CONNECTION");
            headerBuilder.a.add ("CONNECTION");
            headerBuilder.a.add ("keep-alive");
        }

        constructor.c(method, body);

        if(authorization!=null)
            constructor.b("Authorization", authorization);

        if(headers!=null){
            for(Map.Entry<String, String> header : headers.entrySet()){
                constructor.b(header.getKey(), header.getValue());
            }
        }

        final z request = constructor.a ();

        w client = new w (builder);

        final i.f_2 responseCallback = new ResponseCallback (this);

        final y c = new y (client, request, false);
        c.e = ((p) client.h).a;
        FirebasePerfOkHttpClient.enqueue (c, responseCallback);
    }

    public c0 toRequestBody(Object data){
        throw new UnsupportedOperationException("Undefined method, must override");
    }

    public static class RequestOptions {
        public String url;
        public String method;
        public Object body;
        public Map<String, String> headers;
        public UserCredentials user;

        public boolean trackProgress = false;
    }

    public interface ProgressListener {
    }
    public static class ProgressResponseBody extends f0 {

        public final f0 delegate;
        public final ProgressListener listener;
        public g_2 cachedBody;

        public ProgressResponseBody(f0 responseBody, ProgressListener progressListener) {
            this.delegate = responseBody;
            this.listener = progressListener;
        }

        @Override
        public long a() {
            return delegate.a();
        }

        @Override
        public u b() {
            return delegate.b();
        }

        @Override
        public g_2 e() {
            if (cachedBody == null) {
                v processedBody = new ProgressSource (this, delegate.e ());
                cachedBody = n.b (processedBody);
            }

            return cachedBody;
        }
    }


    public interface UserCredentials{

    }

    public abstract void onSuccess(final i.e_2 call,
                                   final d0 response);
    public abstract void onHttpError(final i.e_2 call,
                                     final d0 response);
    public abstract void onFailure(final i.e_2 call, final IOException error);
    public abstract void onProgress( final long bytesRead, final long contentLength, boolean done);
}
