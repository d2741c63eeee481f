package com.gym.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数的 AES 加密(AES/ECB/PKCS5Padding，结果 Base64)。
 * 密钥不在代码中，取自系统属性 gym.aes.key (16/24/32 字节)。
 */
public class IAES {

	public static final String KEY_PROPERTY = "gym.aes.key";

	private static IAES iaes;

	private final SecretKeySpec keySpec;

	private IAES(String key) {
		try {
			keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static IAES getInstance() {
		if (iaes == null) {
			String key = System.getProperty(KEY_PROPERTY);
			if (key == null) {
				throw new IllegalStateException("AES key not set: " + KEY_PROPERTY);
			}
			iaes = new IAES(key);
		}
		return iaes;
	}

	public String encode(String content) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
