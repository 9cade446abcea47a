/*
 * Holds the user's identity, tokens and status strings, and answers status questions through
 * checks that compare those strings with fixed values. The certificate number, member number and
 * phone number are stored as given and decrypted on each read with AESUtils. The other getters
 * return their fields unchanged. The setters never encrypt, so each field holds whatever form it
 * was given, and its getter decides on every call whether decryption yields a value.
 */
package com.peltero.libmodel.user;

import android.text.TextUtils;

import com.peltero.libmodel.base.BaseModel;
import com.peltero.libmodel.helper.AESUtils;

/**
 * 认证接口的用户信息
 */
public class UserInfo extends BaseModel {

    /** 身份证号 */
    private String certificateNo;

    /** 是否实名， CERTIFICATE_SUCCESS已实名 */
    private String memberStatus;


    /** 会员编号 */
    private String memberNo;

    /** 手机号 */
    private String phoneNumber;

    /** 姓名 */
    private String name;

    /** 认证token */
    private String accessToken;

    /** 认证token过期时间 */
    private String expiration;

    /** 认证刷新token */
    private String refreshToken;

    /** 人脸核身状态, AUTH已核身 */
    private String         faceAuthStatus;

    /** 人脸识别支付开通状态, OPEN已开通 */
    private String        facePayStatus;

    /**
     * Plain flag paired with isShow and setShow; no other method in this class reads it.
     */
    private boolean         isShow;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Decrypts on every call and caches nothing. A null or empty field skips decryption. If
     * AESUtils.decrypt throws, the stack trace is printed and decrypt stays null. In either case
     * the stored value is returned as is, so a null field returns null.
     */
    public String getCertificateNo() {
        String  decrypt = null;
        if (!TextUtils.isEmpty(certificateNo)) {
            try {
                decrypt = AESUtils.decrypt(certificateNo, "YOUR_AES_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decrypt==null ? certificateNo:decrypt;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getFaceAuthStatus() {
        return faceAuthStatus;
    }

    public String getFacePayStatus() {
        return facePayStatus;
    }

    /**
     * Uses the same decrypt-or-fall-back steps as getCertificateNo, applied to memberNo.
     */
    public String getMemberNo() {
        String  decrypt = null;
        if (!TextUtils.isEmpty(memberNo)) {
            try {
                decrypt = AESUtils.decrypt(memberNo, "YOUR_AES_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decrypt==null ? memberNo:decrypt;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public String getName() {
        return name;
    }

    /**
     * Uses the same decrypt-or-fall-back steps, applied to phoneNumber.
     */
    public String getPhoneNumber() {
        String  decrypt = null;
        if (!TextUtils.isEmpty(phoneNumber)) {
            try {
                decrypt = AESUtils.decrypt(phoneNumber, "YOUR_AES_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decrypt==null ? phoneNumber:decrypt;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * The memberStatus checks use case-sensitive equals, unlike isFaceAuth and isPassFacePay,
     * which ignore case. A null status gives false in each.
     */
    public boolean isCertificateSuccess() {
        return "CERTIFICATE_SUCCESS".equals(memberStatus);
    }

    public boolean isFaceAuth() {
        return "AUTH".equalsIgnoreCase(faceAuthStatus);
    }

    /**
     * The four memberStatus checks all compare the same field against different values, so at most
     * one of them is true at a time.
     */
    public boolean isInitSuccess() {
        return "INIT".equals(memberStatus);
    }

    public boolean isPassFacePay() {
        return "OPEN".equalsIgnoreCase(facePayStatus);
    }

    public boolean isRegisterSuccess() {
        return "REGISTER_SUCCESS".equals(memberStatus);
    }

    public boolean isSecuritySuccess() {
        return "SECURITY_SUCCESS".equals(memberStatus);
    }

    public boolean isShow() {
        return isShow;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setFaceAuthStatus(String faceAuthStatus) {
        this.faceAuthStatus = faceAuthStatus;
    }

    public void setFacePayStatus(String facePayStatus) {
        this.facePayStatus = facePayStatus;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
