package com.garnedor.mp.sdk.core.net.http.request;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

/**
 * 普通 POST：表单（或 JSON）体，应答按回调类型直接解析
 */
public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String suffixUrl) {
        super(suffixUrl);
    }

    @Override
    protected boolean unwrapApiResponse() {
        return false;
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return newRequestBuilder().url(buildUrl(null)).post(formOrJson(params, json)).build();
    }

    static RequestBody formOrJson(Map<String, String> params, String json) {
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
