/*
 * Encrypts or decrypts text with AES under the key from encrypt.properties. The direction depends
 * on whether the numeric code is odd or even.
 */
package com.norretia.utils;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 敏感信息加密解密服务。功能码成对使用：单数（1、3、5、7、9、11）加密，其后的双数解密同一对加密的结果。
 * 密钥为data/config/encrypt.properties中的encrypt_key（16字节），密文为Base64文本。
 * 无法处理时（如功能码不对、密文无效）返回null。
 */
public class ConnectService {

	public String execute(String func, String content) {
		try {
			int code = Integer.parseInt(func);
			// Content that is null or a code outside 1..12 gives null. A func that is not a number
			// throws NumberFormatException, which the catch also turns into null.
			if (content == null || code < 1 || code > 12) {
				return null;
			}
			String key = FileFunc.getProValue("data/config/encrypt.properties", "encrypt_key");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			SecretKeySpec spec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			// Every odd code uses the same key, so text encrypted with 1 also decrypts with 4 or
			// any other even code.
			if (code % 2 == 1) {
				cipher.init(Cipher.ENCRYPT_MODE, spec);
				return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes("UTF-8")));
			}
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(content)), "UTF-8");
		} catch (Exception e) {
			System.out.println("ConnectService.execute(" + func + ") error:" + e);
			return null;
		}
	}
}
