/*
 * Builds a multipart form of text parameters followed by files, and wraps it so that every chunk
 * written to the network reports progress to the callback given at construction. The response is
 * parsed directly into the request callback's type, with no ApiResponse unwrapping. Progress is
 * reported on the thread that writes the body, not on the main thread.
 */
package com.garnedor.mp.sdk.core.net.http.request;

import com.garnedor.mp.sdk.core.net.http.callback.ProgressCallback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 文件上传：multipart 表单，带进度
 */
public class UploadRequest extends BaseRequest<UploadRequest> {

    private final ProgressCallback<?> progressCallback;
    /**
     * Insertion order keeps the part order, and reusing a key replaces the earlier file.
     */
    private final Map<String, File> files = new LinkedHashMap<>();

    public UploadRequest(String suffixUrl, ProgressCallback<?> callback) {
        super(suffixUrl);
        this.progressCallback = callback;
    }

    public UploadRequest addFile(String key, File file) {
        files.put(key, file);
        return this;
    }

    @Override
    protected boolean unwrapApiResponse() {
        return false;
    }

    @Override
    protected okhttp3.Request buildRequest() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Text fields are added before the file parts.
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            // Each file part uses the file's own name and a generic binary type; the file is read
            // when the body is written.
            builder.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(e.getValue(), MediaType.parse("application/octet-stream")));
        }
        return newRequestBuilder().url(buildUrl(null)).post(new CountingBody(builder.build())).build();
    }

    private class CountingBody extends RequestBody {
        private final RequestBody delegate;

        CountingBody(RequestBody delegate) {
            this.delegate = delegate;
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
            // The total comes from the multipart body; if it is -1 because a length is unknown,
            // the percentage stays 0.
            final long total = contentLength();
            // Okio.buffer sits in front of the counting sink, so progress fires when that buffer
            // passes bytes down rather than on each small write by the delegate.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Counts only after the write returns; for example, 50000 of 200000 bytes
                    // reports 25.0.
                    super.write(source, byteCount);
                    written += byteCount;
                    if (progressCallback != null) {
                        progressCallback.onProgress(written, total, total > 0 ? written * 100f / total : 0f);
                    }
                }
            });
            delegate.writeTo(counting);
            // The flush pushes the last buffered bytes through the counter so the final report
            // reaches the full length.
            counting.flush();
        }
    }
}
