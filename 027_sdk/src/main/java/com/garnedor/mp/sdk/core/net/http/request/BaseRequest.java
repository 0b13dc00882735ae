/*
 * A fluent builder shared by the request types: callers set address parts, query and body
 * parameters, headers, extra interceptors and cache options, then call request. request runs
 * execute on a shared thread pool, which sends the subclass's buildRequest through client() and
 * writes or reads a cache file by key. parse then turns the body into the callback's type
 * argument, and the success or error is posted to the main thread. Subclasses choose the HTTP
 * method and body, and whether the body is unwrapped from ApiResponse.
 */
package com.garnedor.mp.sdk.core.net.http.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.core.net.error.ExceptionEngine;
import com.garnedor.mp.sdk.core.net.http.HttpClient;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.net.http.mode.CacheMode;
import com.garnedor.mp.sdk.core.net.model.ApiResponse;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.core.utils.encrpty.MD5Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求的公共部分：地址、参数、头、拦截器、缓存，以及发送与应答解析。
 * 发送在后台线程，回调在主线程。
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    /**
     * One cached pool serves every BaseRequest, and each request call takes a reused or new thread
     * from it.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * A handler on the main looper, so callbacks run there and not on the pool thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected String suffixUrl;
    protected String baseUrl;
    protected Object tag;
    /**
     * Insertion-ordered, so parameters go out in the order they were added; a repeated key keeps
     * its first position but takes its last value.
     */
    protected final Map<String, String> urlParams = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Keys are unique in this map, so newRequestBuilder adds each header name from it only once.
     */
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final List<Interceptor> interceptors = new ArrayList<>();
    /**
     * When non-null, formOrJson sends this as the body instead of params.
     */
    protected String json;
    /**
     * The cache file is used only when this is true, cacheKey is non-empty and the cache directory
     * is known.
     */
    protected boolean localCache;
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.ONLY_REMOTE;

    /**
     * A null suffix becomes empty so buildUrl can call string methods on it.
     */
    protected BaseRequest(String suffixUrl) {
        this.suffixUrl = suffixUrl == null ? "" : suffixUrl;
    }

    /**
     * An unchecked cast that lets chained setters keep the subclass type; it holds because each
     * subclass passes itself as R.
     */
    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return self();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R addUrlParam(String key, String value) {
        // A null value becomes an empty string, so the parameter is still sent, as key=.
        urlParams.put(key, value == null ? "" : value);
        return self();
    }

    public R addParam(String key, String value) {
        params.put(key, value == null ? "" : value);
        return self();
    }

    public R addParams(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                addParam(e.getKey(), e.getValue());
            }
        }
        return self();
    }

    public R addForm(String key, String value) {
        // Writes into the same map as addParam; whether the entry ends up as a form field or a
        // query parameter depends on the subclass's buildRequest.
        return addParam(key, value);
    }

    public R addHeaders(Map<String, String> map) {
        if (map != null) {
            // putAll replaces the values of names already present.
            headers.putAll(map);
        }
        return self();
    }

    public R setJson(String json) {
        this.json = json;
        return self();
    }

    public R interceptor(Interceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
        return self();
    }

    public R setLocalCache(boolean localCache) {
        this.localCache = localCache;
        return self();
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    /**
     * 完整地址：baseUrl（未给时用全局配置）+ 后缀 + URL 参数
     */
    protected HttpUrl buildUrl(Map<String, String> queryParams) {
        // A null or empty baseUrl falls back to the global config.
        String base = TextUtils.isEmpty(baseUrl) ? HttpClient.CONFIG().getBaseUrl() : baseUrl;
        String url;
        // With no base at all, the suffix alone must form a full URL or parsing fails below.
        if (base == null) {
            url = suffixUrl;
        } else if (base.endsWith("/") && suffixUrl.startsWith("/")) {
            url = base + suffixUrl.substring(1);
        } else if (!base.endsWith("/") && !suffixUrl.isEmpty() && !suffixUrl.startsWith("/")) {
            url = base + "/" + suffixUrl;
        } else {
            url = base + suffixUrl;
        }
        // HttpUrl.parse returns null for anything that is not an http or https URL, and the
        // resulting IllegalArgumentException reaches onError through request.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("地址无效: " + url);
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // urlParams come first, then queryParams; addQueryParameter appends, so a key present in
        // both maps appears twice.
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        if (queryParams != null) {
            for (Map.Entry<String, String> e : queryParams.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Starts each okhttp request with the stored headers and, if set, the tag; subclasses add the
     * URL, method and body.
     */
    protected okhttp3.Request.Builder newRequestBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    /**
     * 请求体：setJson 给了 JSON 时为 JSON 体，否则为参数表单
     */
    protected RequestBody formOrJson() {
        // JSON wins: once it is set, params are ignored for the body.
        if (json != null) {
            return RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return form.build();
    }

    /**
     * 本请求的 okhttp 请求
     */
    protected abstract okhttp3.Request buildRequest();

    /**
     * 应答体是否包在 ApiResponse 里（是则只把 data 交给回调）
     */
    protected boolean unwrapApiResponse() {
        return true;
    }

    /**
     * With no extra interceptors the shared client is reused; otherwise a derived client is built
     * on each call, sharing its pool and dispatcher through newBuilder, with these interceptors
     * appended after those already configured.
     */
    protected OkHttpClient client() {
        OkHttpClient client = HttpClient.getOkHttpClient();
        if (interceptors.isEmpty()) {
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    public <T> void request(final HttpCallback<T> callback) {
        // Everything below, including buildRequest and parse, runs on the pool thread.
        EXECUTOR.execute(() -> {
            try {
                String body = execute();
                // Parsing happens before posting, so a malformed body or an ApiResponse with
                // success false ends in onError rather than onSuccess.
                final T result = parse(body, callback);
                // A null callback still sends the request and only drops the result.
                post(() -> {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                });
            } catch (final Exception e) {
                // Any exception, whether ApiException, IOException or a parse error, is passed
                // unchanged to onError on the main thread.
                post(() -> {
                    if (callback != null) {
                        callback.onError(e);
                    }
                });
            }
        });
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * 发送并返回应答体；FIRST_REMOTE 且有缓存时，网络失败用缓存
     */
    protected String execute() throws IOException {
        // Resolved before sending, so the write after success and the fallback after failure use
        // the same file.
        File cacheFile = cacheFile();
        try {
            String body = send();
            // Every successful body overwrites the cache file, whatever the cacheMode.
            if (cacheFile != null) {
                Files.write(cacheFile.toPath(), body.getBytes(StandardCharsets.UTF_8));
            }
            return body;
        } catch (IOException e) {
            // Only an IOException triggers the fallback; the ApiException thrown by send for an
            // HTTP error status is unchecked, so an error status never reads the cache.
            if (cacheFile != null && cacheMode == CacheMode.FIRST_REMOTE && cacheFile.exists()) {
                return new String(Files.readAllBytes(cacheFile.toPath()), StandardCharsets.UTF_8);
            }
            // Without a usable cache, the original IOException is rethrown.
            throw e;
        }
    }

    private File cacheFile() {
        if (!localCache || TextUtils.isEmpty(cacheKey) || HttpClient.ApiCache.getDir() == null) {
            return null;
        }
        // The file name comes from MD5Util.toMD5 of cacheKey rather than from the raw key.
        return new File(HttpClient.ApiCache.getDir(), MD5Util.toMD5(cacheKey));
    }

    protected String send() throws IOException {
        // buildRequest runs here, at send time, so the URL and body reflect the builder's state at
        // that moment.
        Call call = client().newCall(buildRequest());
        try (Response response = call.execute()) {
            // The body is read in full before the status check so an error message can include it;
            // a missing body becomes an empty string.
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                // For example, a 404 gives code 404 and the message "HTTP 404 " followed by the
                // body.
                throw new ApiException("HTTP " + response.code() + " " + body, response.code());
            }
            return body;
        }
    }

    /**
     * 按回调的泛型参数解析应答
     */
    @SuppressWarnings("unchecked")
    protected <T> T parse(String body, HttpCallback<T> callback) {
        // The target type is the callback's generic argument, or Object for a null or raw
        // callback.
        Type type = callbackType(callback);
        if (unwrapApiResponse()) {
            JsonElement element = JsonParser.parseString(body);
            // Unwrapping happens only for a JSON object that has a success key; anything else
            // falls through to plain parsing of the whole body.
            if (element.isJsonObject() && element.getAsJsonObject().has("success")) {
                JsonObject object = element.getAsJsonObject();
                ApiResponse<JsonElement> apiResponse = GsonUtil.getInstance().fromJson(object,
                        new TypeToken<ApiResponse<JsonElement>>() {
                        }.getType());
                // success false becomes an ApiException that carries the server's msg and code.
                if (!apiResponse.isSuccess()) {
                    throw new ApiException(apiResponse.getMsg(), apiResponse.getCode());
                }
                // A String callback whose data is a primitive gets the text from getAsString
                // directly.
                if (type == String.class && apiResponse.getData() != null && apiResponse.getData().isJsonPrimitive()) {
                    return (T) apiResponse.getData().getAsString();
                }
                return GsonUtil.getInstance().fromJson(apiResponse.getData(), type);
            }
        }
        // Without unwrapping, a String callback receives the raw body unchanged.
        if (type == String.class) {
            return (T) body;
        }
        return GsonUtil.getInstance().fromJson(body, type);
    }

    /**
     * Walks up from the callback's class to the first generic superclass and takes its first type
     * argument; for new HttpCallback<List<String>>(){} that argument is List<String>.
     */
    private static Type callbackType(Object callback) {
        if (callback == null) {
            return Object.class;
        }
        Class<?> c = callback.getClass();
        while (c != null && c != Object.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                // A type variable or wildcard cannot be resolved here, so it becomes Object.
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
                // The first parameterized superclass decides the result and ends the search.
                return Object.class;
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }

    /**
     * Converts any exception into an ApiException through ExceptionEngine.
     */
    protected static ApiException wrap(Exception e) {
        return ExceptionEngine.handleException(e);
    }
}
