/*
 * A DELETE with no body and params in the query string; the response is unwrapped from ApiResponse
 * when it has a success key.
 */
package com.garnedor.mp.sdk.core.net.restfulRequest;

import com.garnedor.mp.sdk.core.net.http.request.BaseRequest;

/**
 * RESTful DELETE：参数在查询串
 */
public class RestfulApiDeleteRequest<T> extends BaseRequest<RestfulApiDeleteRequest<T>> {

    public RestfulApiDeleteRequest(String suffixUrl) {
        super(suffixUrl);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return newRequestBuilder().url(buildUrl(params)).delete().build();
    }
}
