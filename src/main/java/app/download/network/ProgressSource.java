package app.download.network;

import j.j_2;
import j.v;

import java.io.IOException;

public class ProgressSource extends j_2 {
    public final HttpRequest.ProgressResponseBody body;
    // progress bytes read so far
    public long bytesRead = 0;
    public ProgressSource(HttpRequest.ProgressResponseBody body, v delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public long T(j.e_2 sink, long byteCount) throws IOException {
        long bytesRead = b.T (sink, byteCount);
        // read() returns the number of bytes read, or -1 if this source is exhausted
        this.bytesRead += bytesRead != -1 ? bytesRead : 0;
        ((ProgressRelay) body.listener).owner.onProgress (this.bytesRead, body.delegate.a (), bytesRead == -1);
        return bytesRead;
    }
}
