/*
 * Phone numbers are encrypted with ConnectService code 3 and decrypted with code 4, and each call
 * builds its own service.
 */
package com.norretia.utils;

public class EncryptPhone {

	public static String getEncryptPhone(String phone){
		ConnectService s = new ConnectService();
		String func = "3";
		return s.execute(func, phone);
	}

	public static String getDecryptPhone(String phone_enc){
		ConnectService s = new ConnectService();
		String func = "4";
		return s.execute(func, phone_enc);
	}
}
