/*
 * Public static, non-final fields holding the authentication keys, license ID, license file name
 * and face group; FaceUseManager.initFaceLib reads the two license fields.
 */
package com.peltero.wallet.face;

public class Config {
    /**
     * 鉴权信息 apiKey
     */
    public static String apiKey = "替换为你的apiKey(ak)";

    /**
     * 鉴权信息 secretKey
     */
    public static String secretKey = "替换为你的secretKey(sk)";

    /**
     * 授权证书ID
     */
    public static String licenseID = "YOUR_LICENSE_ID";
    /**
     * 原始授权证书
     */
    public static String licenseFileName = "idl-license.face-android";

    /**
     * 人脸库分组
     */
    public static String groupID = "替换为你的人脸组groupID";

}
