/*
 * Fields carry the OAuth 2.0 response key names; expires_in counts seconds.
 */
package com.garnedor.mp.sdk.basebusiness.bean;

/**
 * OAuth 令牌应答
 */
public class TokenBean {

    public String access_token;
    public String token_type;
    public String refresh_token;
    public long expires_in;
    public String scope;
}
