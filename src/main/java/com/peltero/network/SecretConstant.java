package com.peltero.network;

import java.util.Arrays;
import java.util.List;

/**
 * 加密相关常量
 */
public class SecretConstant {

    /**
     * 需要 RSA 加密后再发送的参数（RequestUtils.filterParams）
     */
    public static final List<String> FILTER_PARAMS = Arrays.asList("loginPwd", "newLoginPwd", "payPwd", "oldPayPwd");
}
