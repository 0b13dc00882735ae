/*
 * A PATCH whose body is the JSON from setJson or else a form of params, while the URL carries only
 * urlParams.
 */
package com.garnedor.mp.sdk.core.net.restfulRequest;

import com.garnedor.mp.sdk.core.net.http.request.BaseRequest;

/**
 * RESTful PATCH：JSON 体或表单
 */
public class RestfulApiPatchRequest<T> extends BaseRequest<RestfulApiPatchRequest<T>> {

    public RestfulApiPatchRequest(String suffixUrl) {
        super(suffixUrl);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return newRequestBuilder().url(buildUrl(null)).patch(formOrJson()).build();
    }
}
