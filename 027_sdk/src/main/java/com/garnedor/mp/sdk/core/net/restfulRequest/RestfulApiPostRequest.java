package com.garnedor.mp.sdk.core.net.restfulRequest;

import com.garnedor.mp.sdk.core.net.http.request.BaseRequest;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

/**
 * RESTful POST：setJson 给了 JSON 时发 JSON 体，否则发表单
 */
public class RestfulApiPostRequest<T> extends BaseRequest<RestfulApiPostRequest<T>> {

    public RestfulApiPostRequest(String suffixUrl) {
        super(suffixUrl);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return newRequestBuilder().url(buildUrl(null)).post(body(params, json)).build();
    }

    static RequestBody body(Map<String, String> params, String json) {
        if (json != null) {
            return RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return form.build();
    }
}
