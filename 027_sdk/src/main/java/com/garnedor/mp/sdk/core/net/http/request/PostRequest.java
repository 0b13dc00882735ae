/*
 * A POST whose body comes from formOrJson while the URL carries only urlParams; the response is
 * parsed straight into the callback type, with no ApiResponse unwrapping.
 */
package com.garnedor.mp.sdk.core.net.http.request;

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
        return newRequestBuilder().url(buildUrl(null)).post(formOrJson()).build();
    }
}
