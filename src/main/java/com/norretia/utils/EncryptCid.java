/*
 * Encrypts or decrypts a cid through ConnectService with codes 11 and 12, using a fresh service
 * for each call.
 */
package com.norretia.utils;

public class EncryptCid {

	public static String getEncryptCid(String cid){
		ConnectService s = new ConnectService();
		String func = "11";
		return s.execute(func, cid);
	}

	public static String getDecryptCid(String cid_enc){
		ConnectService s = new ConnectService();
		String func = "12";
		return s.execute(func, cid_enc);
	}
}
