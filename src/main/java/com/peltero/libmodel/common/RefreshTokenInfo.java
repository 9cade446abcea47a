/*
 * Token refresh response: the base status fields plus a new access token, refresh token and
 * expiration, all as text. Nothing here parses the expiration or stores the tokens.
 */
package com.peltero.libmodel.common;

import com.peltero.libmodel.base.BaseModel;

/**
 * 刷新 token 的返回
 */
public class RefreshTokenInfo extends BaseModel {

    private String accessToken;
    private String refreshToken;
    private String expiration;

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
