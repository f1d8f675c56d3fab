package lib.data.remote.download;

/**
 * Something the sync engine tells its listeners and observers about; each sync request is one
 * (see DownloadRequest), passed to FragmentCallbacks.onEvent once it is stored.
 */
public class ObserverEvent {
}
