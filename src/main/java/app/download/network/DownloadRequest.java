/*
 * Runs a GET through HttpRequest, streams the response body into directory/fileName, and reports
 * to the DownloadManager that created it. The OkHttp callbacks run off the main thread, so each
 * result is posted to the main looper, where the manager's entry for this request is removed and
 * its callback answered. Failures map to fixed codes passed to handleError: 701 for a missing
 * body, 702 when the write error message mentions ENOSPC, and 603 for other write or parse errors.
 * Connection failures give 604, and HTTP errors give the server's error_code or 600. execute must
 * be used instead of send so that the target path is set first.
 */
package app.download.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.download.manager.DownloadManager;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRequest extends HttpRequest {
    /**
     * Must be the DownloadManager itself: DownloadListener declares no methods, so every result
     * path casts to DownloadManager and uses its pendingDownloads map.
     */
    public final DownloadListener listener;
    public String directory;
    public String fileName;

    private static final MediaType MARKDOWN
            = MediaType.parse ("text/x-markdown; charset=utf-8");

    public DownloadRequest(final DownloadListener listener){
        super();
        this.listener = listener;
    }

    /**
     * Stores the target before sending, because onSuccess reads directory and fileName on the
     * network thread once the response arrives.
     */
    public void execute(final DownloadOptions options){
        this.directory = options.directory;
        this.fileName = options.fileName;
        super.send (options);
    }

    public interface DownloadListener{
    }

    @Override
    public void onSuccess(final Call call,
                          final Response response) {
        final ResponseBody body = response.body();

        if(body == null){
            new Handler(Looper.getMainLooper()).post (
                    new Runnable() {
                        @Override
                        public void run() {
                           final DownloadManager manager = (DownloadManager) DownloadRequest.this.listener;
                           manager.handleError (DownloadRequest.this, "701");
                        }
                    }
            );
            return;
        }
        try {
            final File saveDirectory = new File (this.directory);
            if (saveDirectory.exists () == false) {
                System.out.println("creating directory: " + saveDirectory.getName());

                try{
                    saveDirectory.mkdirs();
                }
				catch(SecurityException se){
                    // directory creation failures surface when the file is written
                }
            }
            // An existing file at this path is overwritten, and DownloadManager later treats that
            // file as a finished download.
            final File destinationFile = new File(this.directory + File.separatorChar + this.fileName);
            final BufferedSource source = body.source ();
            final okio.Sink sink = Okio.sink (destinationFile);
            // try-with-resources closes the buffered sink, and with it the file, even when
            // writeAll throws partway; writeAll drains the body source to its end.
            try (BufferedSink buff = Okio.buffer (sink)) {
                buff.writeAll (source);
            }
            body.close ();
            new Handler(Looper.getMainLooper()).post (
                    new Runnable() {
                        @Override
                        public void run() {
                            final DownloadListener listener = DownloadRequest.this.listener;
                            final File file = destinationFile;
                            // Like DownloadManager.handleError, this runs on the main thread; a
                            // null entry means the request was already answered, and nothing is
                            // called.
                            final DownloadManager.PendingDownload pendingDownload = ((DownloadManager)listener).pendingDownloads.remove (DownloadRequest.this);
                            if(pendingDownload!=null) {
                                final DownloadManager.DownloadCallback callback = pendingDownload.callback;
                                final String url = pendingDownload.url;
                                if (callback != null) {
                                    callback.onSuccess (url, Uri.fromFile(file) );
                                }
                            }
                        }
                    }
            );
        } catch (IOException e) {
            e.printStackTrace();
            // Closed here as well because the close after writing is skipped when the write
            // throws.
            body.close ();
            // a partly written file must not be served later as cached; every failure is answered
            new File(this.directory + File.separatorChar + this.fileName).delete();
            {
                new Handler(Looper.getMainLooper()).post (
                        new Runnable() {
                            @Override
                            public void run() {
                                final DownloadManager manager = (DownloadManager) DownloadRequest.this.listener;
                                // String.valueOf turns a null message into the text "null" so
                                // contains cannot throw; a message containing ENOSPC gives 702,
                                // and any other message, or none, gives 603.
                                manager.handleError (DownloadRequest.this, String.valueOf(e.getMessage()).contains("ENOSPC") ? "702" : "603");
                            }
                        }
                );
            }
        }
    }
    @Override
    public void onHttpError(final Call call,
                            final Response response) {
        // An empty body keeps 600; a JSON body without error_code makes getString throw, and that
        // case, like a non-JSON body, is answered with 603.
        try {
            String errorCode = "600";
            final String responseText = response.body().string();
            if(!responseText.isEmpty ()){
                final JSONObject jObject = new JSONObject(responseText);
                errorCode = jObject.getString ("error_code");

            }
            // Copied into a final local because the anonymous Runnable can only capture
            // effectively final variables, and errorCode is reassigned.
            final String code = errorCode;
            // handled on the main thread, like every other path
            new Handler(Looper.getMainLooper()).post (
                    new Runnable() {
                        @Override
                        public void run() {
                            ((DownloadManager) DownloadRequest.this.listener).handleError (DownloadRequest.this, code);
                        }
                    }
            );

        } catch (IOException | JSONException e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post (
                    new Runnable() {
                        @Override
                        public void run() {
                            final DownloadManager manager =(DownloadManager) DownloadRequest.this.listener;
                            manager.handleError (DownloadRequest.this, "603");
                        }
                    }
            );
        }
    }
    @Override
    public void onFailure(final Call call, final IOException error) {
        new Handler(Looper.getMainLooper()).post (
                new Runnable() {
                    @Override
                    public void run() {
                        final DownloadManager manager =(DownloadManager)DownloadRequest.this.listener;
                        manager.handleError (DownloadRequest.this, "604");
                    }
                }
        );
    }
    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        // The posted runnable does nothing, so progress reaching this request has no visible
        // effect.
        new Handler(Looper.getMainLooper()).post (
                new Runnable() {
                    @Override
                    public void run() {
                        // progress is not forwarded to the listener
                    }
                }
        );
    }


    /**
     * Adds the save location to the common options; DownloadManager fills method GET, url,
     * directory, user and fileName.
     */
    public static class DownloadOptions extends RequestOptions {
        public String directory;
        public String fileName;
    }
}
