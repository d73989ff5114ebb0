/*
 * Wraps an OkHttp RequestBody so that writing it reports progress. writeTo routes the delegate's
 * output through CountingSink, which adds up the bytes and posts each running total to the
 * callback on the main thread. Content type and length come from the delegate unchanged.
 */
package com.dorvivan.rentcustomer.http;

import android.os.Handler;
import android.os.Looper;

import com.dorvivan.rentcustomer.http.call.MyCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports the bytes written to callback.onProcess on the main thread.
 */
public class UploadRequestBody extends RequestBody {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final RequestBody delegate;
    private final MyCallback callback;
    private final Object tag;

    public UploadRequestBody(RequestBody delegate, MyCallback callback, Object tag) {
        this.delegate = delegate;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per write. If the delegate reports -1 (unknown length), progress never equals
        // total, so done stays false.
        final long total = contentLength();
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink, total));
        delegate.writeTo(bufferedSink);
        // The flush pushes the last buffered bytes through CountingSink, so the final total is
        // posted before writeTo returns.
        bufferedSink.flush();
    }

    private final class CountingSink extends ForwardingSink {
        private final long total;
        private long written;

        CountingSink(Sink delegate, long total) {
            super(delegate);
            this.total = total;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // Counted only after the write succeeds, so a failing write reports nothing for that
            // chunk.
            written += byteCount;
            if (callback == null) return;
            // Copied into a final local because written keeps changing before the posted runnable
            // runs. E.g. a 10000-byte body written in chunks of 8192 and 1808 posts 8192, then
            // 10000 with done true.
            final long progress = written;
            handler.post(() -> callback.onProcess(progress, total, progress == total, tag));
        }
    }
}
