/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 text, using ECB mode and PKCS#1
 * v1.5 padding, and returns the ciphertext as Base64. Every key, padding or size problem surfaces
 * as one of the declared checked exceptions.
 */
package com.peltero.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAUtils {
	public static final String RSA = "RSA";
	public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

	/**
	 * 用公钥对字符串进行RSA加密
	 * 
	 * @param data
	 *            加密字符串
	 * @param publicKey
	 *            公钥
	 * @return 密文
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String encryptByPublicKey(String data, String publicKey)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// base64编码的公钥
		byte[] decoded = Base64.decode(publicKey, Base64.DEFAULT);
		// The decoded bytes must be an X.509 SubjectPublicKeyInfo structure; anything else throws
		// InvalidKeySpecException.
		PublicKey pubKey = KeyFactory.getInstance(RSA)
				.generatePublic(new X509EncodedKeySpec(decoded));
		// RSA加密
		Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);

		// doFinal encrypts a single block: with a 2048-bit key the input may be at most 245 bytes,
		// and longer input throws IllegalBlockSizeException. The 256-byte result becomes 344
		// Base64 characters, and Base64.DEFAULT adds line breaks to them.
		String outStr = Base64.encodeToString(
				cipher.doFinal(data.getBytes("UTF-8")),
				Base64.DEFAULT);
		return outStr;
	}
}
