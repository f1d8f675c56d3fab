/*
 * Routes OkHttp results to the owning HttpRequest on OkHttp's callback thread: statuses 200 to 299
 * go to onSuccess, any other status, such as 304 or 404, to onHttpError, and transport errors to
 * onFailure.
 */
package app.download.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class ResponseCallback implements Callback {
    public final HttpRequest owner;

    public ResponseCallback(final HttpRequest owner){
        this.owner = owner;
    }

    @Override
    public void onResponse( Call call, Response response) {
        final boolean success = (response.code() >= 200 && response.code() < 300);
        if(success){
            owner.onSuccess (call, response);
        }else{
            owner.onHttpError (call, response);
        }
    }

    @Override
    public void onFailure( Call call, IOException e) {
        owner.onFailure (call, e);
    }
}
