package app.download.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.download.manager.DownloadManager;

import i.d0;
import i.f0;
import i.u;

import j.g_2;
import j.n;
import j.p;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRequest extends HttpRequest {
    public final DownloadListener listener;
    public String directory;
    public String fileName;

    private static final u MARKDOWN
            = u.b ("text/x-markdown; charset=utf-8");

    public DownloadRequest(final DownloadListener listener){
        super();
        this.listener = listener;
    }

    public void execute(final DownloadOptions options){
        this.directory = options.directory;
        this.fileName = options.fileName;
        super.send (options);
    }

    public interface DownloadListener{
    }

    @Override
    public void onSuccess(final i.e_2 call,
                          final d0 response) {
        final f0 body = response.h;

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
            final File destinationFile = new File(this.directory + File.separatorChar + this.fileName);
            final g_2 source = body.e ();
            final j.u us = n.d (destinationFile);
            final p buff = new p (us);
            buff.q (source);
            buff.close ();
            body.close ();
            new Handler(Looper.getMainLooper()).post (
                    new Runnable() {
                        @Override
                        public void run() {
                            final DownloadListener listener = DownloadRequest.this.listener;
                            final File file = destinationFile;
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
            if(e.getMessage().contains("ENOSPC")){
                new Handler(Looper.getMainLooper()).post (
                        new Runnable() {
                            @Override
                            public void run() {
                                final DownloadManager manager = (DownloadManager) DownloadRequest.this.listener;
                                manager.handleError (DownloadRequest.this, "702");
                            }
                        }
                );
            }
        }
    }
    @Override
    public void onHttpError(final i.e_2 call,
                            final d0 response) {
        try {
            String error_code = "600";
            final String reponse = response.h.f();
            if(!reponse.isEmpty ()){
                final JSONObject jObject = new JSONObject(reponse);
                error_code = jObject.getString ("error_code");

            }
            final DownloadManager manager =(DownloadManager) this.listener;
            manager.handleError (this, error_code);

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
    public void onFailure(final i.e_2 call, final IOException error) {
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
        new Handler(Looper.getMainLooper()).post (
                new Runnable() {
                    @Override
                    public void run() {
                        // progress is not forwarded to the listener
                    }
                }
        );
    }


    public static class DownloadOptions extends RequestOptions {
        public String directory;
        public String fileName;
    }
}
