package app.download.network;

import i.d0;
import i.t;

import java.io.IOException;

public class ProgressInterceptor implements t {

    public final HttpRequest.ProgressListener listener;

    public ProgressInterceptor(HttpRequest context, HttpRequest.ProgressListener listener){
        this.listener = listener;
    }
    @Override
    public d0 a(t.a_2 chain) throws IOException {
        final i.i0.f.f_2 realChain = (i.i0.f.f_2) chain;
        d0 originalResponse = realChain.a (realChain.f);
        final d0.a_2 responseBuilder = new d0.a_2 (originalResponse);
        responseBuilder.g = new HttpRequest.ProgressResponseBody (originalResponse.h, listener);
        return responseBuilder.b ();
    }
}
