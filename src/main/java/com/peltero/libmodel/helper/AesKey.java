package com.peltero.libmodel.helper;

/**
 * 描述：用于加密的公共密钥
 */

public class AesKey {


    /**
     * AES key
     */
    public static final String WT_AES_KEY = "YOUR_AES_KEY_16B";

}
