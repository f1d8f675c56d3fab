/*
 * Sends JSON requests through HttpRequest and delivers the results to a RemoteListener on the main
 * thread. A successful body becomes a JSONObject; an HTTP error becomes an error string, or an
 * onUnauthorized call for status 401; a connection failure becomes 604. Parsing and failure
 * details also go to the static errorReporter when one is set.
 */
package app.download.network;

import android.os.Handler;
import android.os.Looper;

import lib.data.remote.download.ErrorReportSink;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteRequest extends HttpRequest {

    public RemoteListener listener;
    public static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse ("application/json");
    /**
     * Shared by all requests; while it is null, nothing is logged.
     */
    public static ErrorReportSink errorReporter;


    public RemoteRequest(final RemoteListener listener){
        super();
        this.listener = listener;
    }

    @Override
    public RequestBody toRequestBody(final Object data) {
        if(data instanceof JSONObject){
            final String json = data.toString ();
            return RequestBody.create(JSON_MEDIA_TYPE, json);
        }
        throw new UnsupportedOperationException("RemoteHandler does not allow non JSON content type ");
    }

    @Override
    public void onSuccess(final Call call,
                          final Response response) {
        JSONObject result = null;
        String responseText = "";
        try {
            responseText = response.body().string();

            // An empty body skips parsing, and the listener then receives null data.
            if(!responseText.isEmpty ()){
                // a top-level array is wrapped into an object
                if("[".equals (Character.toString (responseText.charAt(0)))){
                    // For example [1,2] becomes {"results":[1,2]}, so an array response still
                    // reaches the listener as a JSONObject.
                    responseText = String.format("{\"results\":%s}", responseText);
                }
                result = new JSONObject(responseText);
            }
        } catch (IOException|JSONException e) {
            // Read once into a local so the null check and the call use the same reporter.
            final ErrorReportSink catchReporter = RemoteRequest.errorReporter;
            if(catchReporter!=null){
                catchReporter.logRequestError (call.request().url().toString(), response.code(),
                        e.getMessage (), responseText);
            }
            new Handler(Looper.getMainLooper()).post (
                    new Runnable() {
                        @Override
                        public void run() {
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
                        listener.onSuccess(RemoteRequest.this, data);
                    }
                }
        );
    }
    @Override
    public void onHttpError(final Call call,
                            final Response response) {
        String errorCode;
        String responseText = "";

        // error_code is used when present, otherwise the whole body text; a body that is not a
        // JSON object throws and leads to 603, and an empty body gives the status number, for
        // example "500".
        try {
            responseText = response.body().string();
            if(!responseText.isEmpty ()){
                final JSONObject jObject = new JSONObject(responseText);
                if(jObject.has ("error_code") ){
                    errorCode = jObject.getString ("error_code");
                } else {
                    errorCode = responseText;
                }
            }else{
                errorCode = String.valueOf (response.code());
            }

        } catch (IOException|JSONException e) {
            e.printStackTrace();
            final ErrorReportSink catchReporter = RemoteRequest.errorReporter;
            if(catchReporter!=null) {
                catchReporter.logRequestError (call.request().url().toString(), response.code(), e.getMessage (), responseText);
            }
            errorCode = "603";
        }

        // Every HTTP error is logged here, so a parse failure is logged twice: once above with the
        // exception message and once here with 603.
        final ErrorReportSink reporter = RemoteRequest.errorReporter;
        if(reporter!=null){
            reporter.logRequestError (call.request().url().toString(), response.code(), errorCode, responseText);
        }
        final String error =  errorCode;
        new Handler(Looper.getMainLooper()).post (
                new Runnable() {
                    @Override
                    public void run() {
                        // Status 401 goes to onUnauthorized and every other status to onError,
                        // each with the same code.
                        if(response.code() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                            listener.onError(RemoteRequest.this, error);
                        } else {
                            listener.onUnauthorized(RemoteRequest.this, error);
                        }
                    }
                }
        );
    }

    @Override
    public void onFailure(final Call call, final IOException error) {
        final ErrorReportSink reporter = RemoteRequest.errorReporter;
        if(reporter!=null){
            // With no response available, a fixed status value and the text "Connection Failure"
            // are logged in place of response data.
            reporter.logRequestError (call.request().url().toString(), 323,
                    error.getMessage (), "Connection Failure");
        }
        new Handler(Looper.getMainLooper()).post (
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(RemoteRequest.this, "604");
                    }
                }
        );
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
    }

    /**
     * Each method is called on the main thread, and each request produces one call.
     */
    public interface RemoteListener{
        void onSuccess(final RemoteRequest request, final JSONObject data);
        void onError(final RemoteRequest request, final String error);
        void onUnauthorized(final RemoteRequest request, final String error);
    }
}
