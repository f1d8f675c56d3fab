package app.download.network;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

public class ProgressSource extends ForwardingSource {
    public final HttpRequest.ProgressResponseBody body;
    // progress bytes read so far
    public long bytesRead = 0;
    public ProgressSource(HttpRequest.ProgressResponseBody body, Source delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read (sink, byteCount);
        // read() returns the number of bytes read, or -1 if this source is exhausted
        this.bytesRead += bytesRead != -1 ? bytesRead : 0;
        ((ProgressRelay) body.listener).owner.onProgress (this.bytesRead, body.delegate.contentLength (), bytesRead == -1);
        return bytesRead;
    }
}
