package com.peltero.libmodel.helper;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密（AES/ECB/PKCS5Padding，密文为 Base64）
 */
public class AESUtils {

    private static final String AES = "AES";
    private static final String ECB_PKCS5_PADDING = "AES/ECB/PKCS5Padding";

    /**
     * The key's UTF-8 bytes are the AES key, so it must be 16, 24 or 32 bytes long; any other
     * key, or text that is not a cipher of that key, throws. Callers then keep the raw value.
     */
    public static String decrypt(String cipherText, String key) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), AES);
        Cipher cipher = Cipher.getInstance(ECB_PKCS5_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(plain, "UTF-8");
    }
}
