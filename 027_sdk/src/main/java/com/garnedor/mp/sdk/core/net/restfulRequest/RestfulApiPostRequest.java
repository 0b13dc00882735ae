package com.garnedor.mp.sdk.core.net.restfulRequest;

import com.garnedor.mp.sdk.core.net.http.request.BaseRequest;

/**
 * RESTful POST：setJson 给了 JSON 时发 JSON 体，否则发表单
 */
public class RestfulApiPostRequest<T> extends BaseRequest<RestfulApiPostRequest<T>> {

    public RestfulApiPostRequest(String suffixUrl) {
        super(suffixUrl);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return newRequestBuilder().url(buildUrl(null)).post(formOrJson()).build();
    }
}
