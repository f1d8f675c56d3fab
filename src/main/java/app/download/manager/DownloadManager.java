/*
 * Downloads a URL into the app's files directory, naming the file after the URL's last path
 * segment, and reports the outcome through a DownloadCallback. download either answers at once
 * from a file already there, or registers a PendingDownload under a new DownloadRequest and starts
 * it. That request later removes its entry on the main thread and calls onSuccess, or goes through
 * handleError. The static context must be set before download is called, since the target
 * directory comes from it.
 */
package app.download.manager;

import android.content.Context;
import android.net.Uri;

import app.download.network.DownloadRequest;
import app.download.network.HttpRequest;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;

public class DownloadManager implements DownloadRequest.DownloadListener {

    public class PendingDownload{
        public String url = null;
        public DownloadCallback callback = null;
        public PendingDownload(final String url, final DownloadCallback callback){
            this.url =  url;
            this.callback =  callback;
        }
    }
    public static volatile Context context;
    public static DownloadManager instance;
    /**
     * Keys are compared by request identity, and each entry is removed when its request succeeds
     * or fails, so a callback fires at most once.
     */
    public HashMap<DownloadRequest,PendingDownload> pendingDownloads = new HashMap<> ();

    public static DownloadManager getInstance(){
        if(instance == null){
            instance = new DownloadManager ();
        }
        return instance;
    }

    /**
     * Removing the entry first makes a repeated error for the same request do nothing; the error
     * code is not passed on, since the callback receives only the URL.
     */
    public void handleError(final DownloadRequest request, final String errorCode ){
        final PendingDownload pendingDownload = pendingDownloads.remove (request);
        if(pendingDownload!=null) {
            final String url = pendingDownload.url;
            final DownloadCallback callback = pendingDownload.callback;
            if (callback != null) {
                callback.onError (url);
            }
        }
    }
    public boolean download(final String url, final HttpRequest.UserCredentials user,
                            final DownloadCallback callback){
        final String fileName;
        final String filePath;

        if(url==null){
            callback.onError (null);
            return false;
        }

        fileName = url.split ("/")[url.split ("/").length-1];
        filePath = String.format("%s/%s", context.getFilesDir(), fileName);
        final File file = new File(filePath);
        if(file.exists ()){
            callback.onSuccess (url, Uri.fromFile (file));
            return true;
        }else {
            try {
                new URL (url).toURI ();
            } catch (URISyntaxException |MalformedURLException e) {
                callback.onError (url);
                return false;
            }
            final DownloadRequest.DownloadOptions options = new DownloadRequest.DownloadOptions ();
            options.method = "GET";
            options.url = url;
            options.directory = context.getFilesDir ().getAbsolutePath ();
            options.user = user;
            options.fileName = fileName;
            DownloadRequest request = new DownloadRequest (this);
            pendingDownloads.put (request, new PendingDownload (url, callback));
            request.execute(options);
        }
    // Returns true only for a file already present; a started download also returns false, and its
    // result arrives through the callback.
    return false;
}

    public interface DownloadCallback{
        void onSuccess( final String url, final Uri fileUri);
        void onError( final String url);
    }
}
