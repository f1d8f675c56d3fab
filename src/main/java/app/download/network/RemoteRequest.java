package app.download.network;

import android.os.Handler;
import android.os.Looper;

import app.download.report.ErrorReportSink;
import app.sync.data.AnalyticsTracker;

import i.c0;
import i.d0;
import i.u;
import i.y;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteRequest extends HttpRequest {

    public RemoteListener listener;
    public static final u JSON_MEDIA_TYPE
            = u.b ("application/json");
    public static ErrorReportSink errorReporter;


    public RemoteRequest(final RemoteListener listener){
        super();
        this.listener = listener;
    }

    @Override
    public c0 toRequestBody(final Object data) {
        if(data instanceof JSONObject){
            final String json = data.toString ();
            return c0.c(JSON_MEDIA_TYPE, json);
        }
        throw new UnsupportedOperationException("RemoteHandler does not allow non JSON content type ");
    }

    @Override
    public void onSuccess(final i.e_2 call,
                          final d0 response) {
        JSONObject result = null;
        String reponse = "";
        try {
            reponse = response.h.f();

            if(!reponse.isEmpty ()){
                // a top-level array is wrapped into an object
                if("[".equals (Character.toString (reponse.charAt(0)))){
                    reponse = String.format("{\"results\":%s}", reponse);
                }
                result = new JSONObject(reponse);
            }
        } catch (IOException|JSONException e) {
            final ErrorReportSink catchReporter = RemoteRequest.errorReporter;
            if(catchReporter!=null){
                ((AnalyticsTracker) catchReporter).logRequestError (((y) call).f.a.h, response.d,
                        e.getMessage (), reponse);
            }
            new Handler(Looper.getMainLooper()).post (
                    new Runnable() {
                        @Override
                        public void run() {
                            final RemoteListener listener = RemoteRequest.this.listener;
                            listener.onError(RemoteRequest.this, "603");
                        }
                    }
            );
            return;
        }
        final JSONObject data = result;
        new Handler(Looper.getMainLooper()).post (
                new Runnable() {
                    @Override
                    public void run() {
                        final RemoteListener listener = RemoteRequest.this.listener;
                        listener.onSuccess(RemoteRequest.this, data);
                    }
                }
        );
    }
    @Override
    public void onHttpError(final i.e_2 call,
                            final d0 response) {
        String errorcode;
        String reponse = "";

        try {
            reponse = response.h.f();
            if(!reponse.isEmpty ()){
                final JSONObject jObject = new JSONObject(reponse);
                if(jObject.has ("error_code") ){
                    errorcode = jObject.getString ("error_code");
                } else {
                    errorcode = reponse;
                }
            }else{
                errorcode = String.valueOf (response.d);
            }

        } catch (IOException|JSONException e) {
            e.printStackTrace();
            final ErrorReportSink catchReporter = RemoteRequest.errorReporter;
            if(catchReporter!=null) {
                ((AnalyticsTracker) catchReporter).logRequestError (((y) call).f.a.h, response.d, e.getMessage (), reponse);
            }
            errorcode = "603";
        }

        final ErrorReportSink reporter = RemoteRequest.errorReporter;
        if(reporter!=null){
            ((AnalyticsTracker) reporter).logRequestError (((y) call).f.a.h, response.d, errorcode, reponse);
        }
        final String data =  errorcode;
        new Handler(Looper.getMainLooper()).post (
                new Runnable() {
                    @Override
                    public void run() {
                        if(response.d != HttpURLConnection.HTTP_UNAUTHORIZED) {
                            final RemoteListener listener =(RemoteListener) RemoteRequest.this.listener;
                            listener.onError(RemoteRequest.this, data);
                        } else {
                            final RemoteListener listener =(RemoteListener) RemoteRequest.this.listener;
                            listener.onUnauthorized(RemoteRequest.this, data);
                        }
                    }
                }
        );
    }

    @Override
    public void onFailure(final i.e_2 call, final IOException error) {
        final ErrorReportSink reporter = RemoteRequest.errorReporter;
        if(reporter!=null){
            ((AnalyticsTracker) reporter).logRequestError (((y) call).f.a.h, 323,
                    error.getMessage (), "Connection Failure");
        }
        new Handler(Looper.getMainLooper()).post (
                new Runnable() {
                    @Override
                    public void run() {
                        final RemoteListener listener =(RemoteListener) RemoteRequest.this.listener;
                        listener.onError(RemoteRequest.this, "604");
                    }
                }
        );
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
    }

    public interface RemoteListener{
        void onSuccess(final RemoteRequest request, final JSONObject data);
        void onError(final RemoteRequest request, final String error);
        void onUnauthorized(final RemoteRequest request, final String error);
    }
}
