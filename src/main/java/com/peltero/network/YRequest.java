package com.peltero.network;

import java.util.Map;

/**
 * 网络请求：接口路径、登录 token 与表单参数，由 HttpUtil 发送。
 */
public interface YRequest {

    /**
     * 接口路径，如 /rest/v1.0/mt-wallet/...；也作为回调的 tag
     */
    String getApi();

    /**
     * 登录 token，未登录时为 null
     */
    String getToken();

    /**
     * 表单参数，按添加顺序
     */
    Map<String, String> getParams();
}
