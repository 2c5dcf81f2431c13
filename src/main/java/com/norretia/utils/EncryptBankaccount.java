/*
 * Encrypts and decrypts bank account strings through ConnectService under codes 7 and 8, building
 * a new service object for each call.
 */
package com.norretia.utils;

public class EncryptBankaccount {

	public static String getEncryptBankaccount(String bankaccount){
		ConnectService s = new ConnectService();
		String func = "7";
		return s.execute(func, bankaccount);
	}

	public static String getDecryptBankaccount(String bankaccount_enc){
		ConnectService s = new ConnectService();
		String func = "8";
		return s.execute(func, bankaccount_enc);
	}
}
