/*
 * A POST with params as a form body and the default ApiResponse unwrapping.
 */
package com.garnedor.mp.sdk.core.net.request;

import com.garnedor.mp.sdk.core.net.http.request.BaseRequest;

import okhttp3.FormBody;

import java.util.Map;

/**
 * 业务接口 POST：表单体，应答为 ApiResponse，回调得到 data
 */
public class ApiPostRequest<T> extends BaseRequest<ApiPostRequest<T>> {

    public ApiPostRequest(String suffixUrl) {
        super(suffixUrl);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        // Built here instead of through formOrJson, so JSON set through setJson never replaces the
        // form body in this request.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return newRequestBuilder().url(buildUrl(null)).post(form.build()).build();
    }
}
