package com.peltero.network;

import android.util.Pair;

/**
 * HttpUtil.send 的回调，全部在主线程调用。tag 为请求的接口路径。
 */
public interface YListener {

    /**
     * 请求发出前
     */
    void preExecute(String tag);

    /**
     * 成功（success 为 true），body 为服务端返回的 JSON
     */
    void postExecute(String tag, String body);

    /**
     * 失败：error.first 为错误码（网络异常为 99999999），error.second 为提示信息
     */
    void postExecuteFail(String tag, Pair<String, String> error);
}
