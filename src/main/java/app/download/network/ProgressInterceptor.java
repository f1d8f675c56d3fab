/*
 * Network interceptor that lets the call proceed, then returns the same response with its body
 * wrapped in a ProgressResponseBody tied to the listener; the request argument goes unused.
 */
package app.download.network;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class ProgressInterceptor implements Interceptor {

    public final HttpRequest.ProgressListener listener;

    public ProgressInterceptor(HttpRequest request, HttpRequest.ProgressListener listener){
        this.listener = listener;
    }
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed (chain.request ());
        final Response.Builder responseBuilder = originalResponse.newBuilder ();
        responseBuilder.body (new HttpRequest.ProgressResponseBody (originalResponse.body (), listener));
        return responseBuilder.build ();
    }
}
