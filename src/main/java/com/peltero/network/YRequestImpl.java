/*
 * Holds one request's api path, token and form parameters for HttpUtil to read.
 */
package com.peltero.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * YRequest 的实现，由 RequestUtils.createRequest 构建（参数已签名、加密）。
 */
public class YRequestImpl implements YRequest {

    private String mApi;

    private String mToken;

    /**
     * LinkedHashMap keeps parameters in insertion order, so the form body follows the addPara
     * order; a repeated key replaces the value but keeps its first position.
     */
    private Map<String, String> mParams = new LinkedHashMap<>();

    public YRequestImpl(String api, String token) {
        mApi = api;
        mToken = token;
    }

    public void addPara(String key, String value) {
        mParams.put(key, value);
    }

    @Override
    public String getApi() {
        return mApi;
    }

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }
}
