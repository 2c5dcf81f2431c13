/*
 * Sends an email address to ConnectService under code 5 to encrypt it, or its encrypted form under
 * code 6 to decrypt it.
 */
package com.norretia.utils;

public class EncryptEmail {

	public static String getEncryptEmail(String email){
		ConnectService s = new ConnectService();
		String func = "5";
		return s.execute(func, email);
	}

	public static String getDecryptEmail(String email_enc){
		ConnectService s = new ConnectService();
		String func = "6";
		return s.execute(func, email_enc);
	}
}
