/*
 * Mobile numbers go to ConnectService under code 1 for encryption and code 2 for decryption, and
 * its reply is returned directly.
 */
package com.norretia.utils;

public class EncryptMobile {

	public static String getEncryptMobile(String mobile){
		ConnectService s = new ConnectService();
		String func = "1";
		return s.execute(func, mobile);
	}

	public static String getDecryptMobile(String mobile_enc){
		ConnectService s = new ConnectService();
		String func = "2";
		return s.execute(func, mobile_enc);
	}
}
