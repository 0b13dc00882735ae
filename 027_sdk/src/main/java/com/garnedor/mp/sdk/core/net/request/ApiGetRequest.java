/*
 * A GET that appends params to the query string after urlParams; the default unwrapping hands the
 * callback only the ApiResponse data.
 */
package com.garnedor.mp.sdk.core.net.request;

import com.garnedor.mp.sdk.core.net.http.request.BaseRequest;

/**
 * 业务接口 GET：参数在查询串，应答为 ApiResponse，回调得到 data
 */
public class ApiGetRequest<T> extends BaseRequest<ApiGetRequest<T>> {

    public ApiGetRequest(String suffixUrl) {
        super(suffixUrl);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return newRequestBuilder().url(buildUrl(params)).get().build();
    }
}
