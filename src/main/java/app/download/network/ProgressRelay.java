/*
 * Holds the request that ProgressSource calls back with progress.
 */
package app.download.network;

public class ProgressRelay implements HttpRequest.ProgressListener {

    public final HttpRequest owner;
    public ProgressRelay(HttpRequest owner){
        this.owner = owner;
    }

}
