/*
 * Builds signed request objects for the wallet API. createRequest first adds the version and drops
 * empty values. It then signs the remaining parameters in key order with an MD5 digest and stores
 * that digest as mtSign. Next it RSA-encrypts the parameters listed in
 * SecretConstant.FILTER_PARAMS. Finally it copies everything into a YRequestImpl carrying the
 * account token. The caller's map is changed in place.
 */
package com.peltero.base.utils;

import android.text.TextUtils;

import com.peltero.base.manager.AccountManager;
import com.peltero.network.SecretConstant;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.Md5Utils;
import com.peltero.utils.RSAUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数 初始化工具类
 */

public class RequestUtils {

    /**
     * create YRequestImpl
     * @param api
     * @param treeMap
     * @return
     */
    public static YRequestImpl createRequest(String api, TreeMap<String, String> treeMap) {

        YRequestImpl yRequest = new YRequestImpl(api, AccountManager.getInstance().getToken());

        if (treeMap == null) {
            treeMap = new TreeMap<>();
        }

        treeMap.put("versionId", "2.1.7");

        // Empty values are removed before signing, so the signature covers exactly the fields that
        // are sent.
        filterEmptyParam(treeMap);

        // The sign is computed over plaintext values, so the encryption in filterParams must stay
        // after this step. versionId keeps the map non-empty, so the sign is never null here.
        String signStr = createSignParams(treeMap);

        treeMap.put("mtSign", signStr);

        filterParams(treeMap);

        // Because the map is a TreeMap, parameters are added sorted by key.
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            yRequest.addPara(entry.getKey(), entry.getValue());
        }

        return yRequest;
    }

    /**
     * 参数过滤
     *
     * @param treeMap
     */
    private static void filterEmptyParam(TreeMap<String, String> treeMap) {
        Iterator<String> iterator = treeMap.values().iterator();

        while (iterator.hasNext()) {
            String value = iterator.next();

            if (TextUtils.isEmpty(value)) {
                iterator.remove();
            }
        }
    }

    /**
     * create sign param
     * @param treeMap
     * @return
     */
    private static String createSignParams(Map<String, String> treeMap) {

        String signString = buildSignString(treeMap);

        // Returns the MD5 of the built string as uppercase hex; a null or empty string yields
        // null.
        return TextUtils.isEmpty(signString) ? null : Md5Utils.md5(signString).toUpperCase();
    }

    /**
     * build string for Md5
     * @param params
     * @return
     */
    private static String buildSignString(Map<String, String> params) {

        StringBuilder builder = null;

        if (null != params && !params.isEmpty()) {

            builder = new StringBuilder();

            // Builds key=value& pairs in the map's iteration order, then a key= suffix. {imei=x,
            // token=y, type=ADD, versionId=2.1.7} gives "imei=x&token=y&type=ADD&versionId=2.1.7&"
            // before that suffix. The order is only stable because callers pass a sorted map.
            for (Map.Entry<String, String> entry : params.entrySet()) {

                if (!TextUtils.isEmpty(entry.getValue())) {
                    builder.append(entry.getKey() + "=" + entry.getValue() + "&");
                }
            }

            builder.append("key=YOUR_SIGN_KEY");

            return builder.toString();

        }

        return null;
    }

    /**
     * 过滤参数
     *
     * @param para
     * @return
     */
    private static Map<String, String> filterParams(Map<String, String> para) {

        if (null != para && !para.isEmpty()) {

            for (Map.Entry<String, String> entry : para.entrySet()) {

                try {

                    // Each listed value is replaced by its RSA encryption under the embedded
                    // public key. If encryption throws, the stack trace is printed and the
                    // plaintext value is kept.
                    if (SecretConstant.FILTER_PARAMS.contains(entry.getKey())) {

                        entry.setValue(RSAUtils.encryptByPublicKey(entry.getValue(),
                                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCOx3hKpIHYfAKpaGQ9j2qg2fGdl2pEneT0grdmMlAYUMG1+HJ276r5zvmKCrGGnz1t2C+PKARblTw9/ZHcLKPajmL/5deGa/vOVsA3KkqbBy0iZ2el0YU6nJqF/ns6iDUbkfTe5s/1+xnP+K9Z19mdX19NOi8Bqg6tz2JEaacARQIDAQAB"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return para;

        }

        return null;
    }
}
