/*
 * Downloads a GET response body to a file and reports progress through the callback's onSuccess
 * with DownProgress objects in place of parsed data. It overrides request with its own pool and
 * main-thread handler, so BaseRequest's execute, cache and parse steps are not used. Parameters go
 * into the query string, and the file location is built from the root, directory and file names.
 * onStart runs on the caller's thread before the work is queued.
 */
package com.garnedor.mp.sdk.core.net.http.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.core.net.http.HttpClient;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.net.http.mode.DownProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：保存到 rootName/dirName/fileName（rootName 为空时用应用的文件目录），回调下载进度
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {

    /**
     * A pool separate from the one in BaseRequest.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String fileName;
    private String rootName;
    private String dirName;

    public DownloadRequest(String suffixUrl) {
        super(suffixUrl);
    }

    public DownloadRequest setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadRequest setRootName(String rootName) {
        this.rootName = rootName;
        return this;
    }

    public DownloadRequest setDirName(String dirName) {
        this.dirName = dirName;
        return this;
    }

    @Override
    protected okhttp3.Request buildRequest() {
        // params go into the query string, not into a body.
        return newRequestBuilder().url(buildUrl(params)).get().build();
    }

    File targetFile() {
        // An empty rootName uses the app's files directory, taken from HttpClient's context.
        File root = TextUtils.isEmpty(rootName) ? HttpClient.getContext().getFilesDir() : new File(rootName);
        File dir = TextUtils.isEmpty(dirName) ? root : new File(root, dirName);
        // The result of mkdirs is not checked, so a directory that cannot be created shows up as
        // an error when the output stream is opened.
        dir.mkdirs();
        // Without a name, the current time in milliseconds is used, so each unnamed download gets
        // a new file unless two start in the same millisecond.
        String name = TextUtils.isEmpty(fileName) ? String.valueOf(System.currentTimeMillis()) : fileName;
        return new File(dir, name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void request(final HttpCallback<T> callback) {
        if (callback != null) {
            callback.onStart();
        }
        EXECUTOR.execute(() -> {
            try (Response response = client().newCall(buildRequest()).execute()) {
                ResponseBody body = response.body();
                // A failing status or a missing body throws ApiException with the status code,
                // which then reaches onError.
                if (!response.isSuccessful() || body == null) {
                    throw new ApiException("HTTP " + response.code(), response.code());
                }
                File file = targetFile();
                // contentLength is -1 when the server gives no length.
                long total = body.contentLength();
                long done = 0;
                long lastReport = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Reports about every 64 KiB: with full 8 KiB reads, the first report
                        // comes after the eighth read at 65536 bytes and the next at 131072.
                        if (callback != null && done - lastReport >= 64 * 1024) {
                            lastReport = done;
                            final DownProgress progress = new DownProgress(done, total, file.getAbsolutePath());
                            // T is cast unchecked, so the callback's type must accept a
                            // DownProgress.
                            MAIN.post(() -> callback.onSuccess((T) progress));
                        }
                    }
                }
                // An unknown total of -1 is replaced by the bytes received, so the final snapshot
                // shows 100.0% and is complete whenever at least one byte arrived.
                final DownProgress finished = new DownProgress(done, total < 0 ? done : total, file.getAbsolutePath());
                MAIN.post(() -> {
                    if (callback != null) {
                        callback.onSuccess((T) finished);
                    }
                });
            } catch (final Exception e) {
                MAIN.post(() -> {
                    if (callback != null) {
                        callback.onError(e);
                    }
                });
            }
        });
    }
}
