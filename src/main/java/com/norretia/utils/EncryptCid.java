package com.norretia.utils;

/**
 * ConnectService codes 11 and 12 pair encryption and decryption of cid values.
 */
public class EncryptCid {

	public static String getEncryptCid(String cid){
		ConnectService s = new ConnectService();
		String func = "11";
		String retval = s.execute(func, cid);
		return retval;
	}

	/**
	 * Input must be output of getEncryptCid, code 11.
	 */
	public static String getDecryptCid(String cid_enc){
		ConnectService s = new ConnectService();
		String func = "12";
		String retval = s.execute(func, cid_enc);
		return retval;
	}
}
