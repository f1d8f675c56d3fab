package lib.data.remote.download;

/**
 * Receives failed requests for reporting (RemoteRequest.errorReporter).
 */
public interface ErrorReportSink {

    void logRequestError(String url, int code, String error, String body);
}
