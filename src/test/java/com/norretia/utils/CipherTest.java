/*
 * Checks that each encrypt/decrypt pair gives back its input, and how MemberFunc masks account and
 * mobile numbers.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.encrypt.Encryption;

import org.junit.jupiter.api.Test;

class CipherTest {

	@Test
	void eachEncryptPairGivesBackWhatItWasGiven() {
		String plain = "13812345678 张三 a@b.cn";
		// Each row holds a ciphertext and, filled below, what its own decrypt makes of it; the
		// ciphertext must differ from the plain text and decrypt back to it.
		String[][] pairs = {
				{ EncryptMobile.getEncryptMobile(plain), null }, { EncryptPhone.getEncryptPhone(plain), null },
				{ EncryptEmail.getEncryptEmail(plain), null }, { EncryptCid.getEncryptCid(plain), null },
				{ EncryptBankaccount.getEncryptBankaccount(plain), null }, { Encryption.getEncryptionString(plain), null } };
		pairs[0][1] = EncryptMobile.getDecryptMobile(pairs[0][0]);
		pairs[1][1] = EncryptPhone.getDecryptPhone(pairs[1][0]);
		pairs[2][1] = EncryptEmail.getDecryptEmail(pairs[2][0]);
		pairs[3][1] = EncryptCid.getDecryptCid(pairs[3][0]);
		pairs[4][1] = EncryptBankaccount.getDecryptBankaccount(pairs[4][0]);
		pairs[5][1] = Encryption.getDecryptionString(pairs[5][0]);
		for (String[] pair : pairs) {
			assertNotNull(pair[0]);
			assertNotEquals(plain, pair[0]);
			assertEquals(plain, pair[1]);
		}
	}

	@Test
	void decryptBankaccountGivesAPlainAccountNumberBackAsItIs() {
		// A plain account number passes through unchanged, and an encrypted one comes back
		// decrypted.
		assertEquals("6222020200112233", MemberFunc.decryptBankaccount("6222020200112233"));
		assertEquals("6222020200112233", MemberFunc.decryptBankaccount(EncryptBankaccount.getEncryptBankaccount("6222020200112233")));
	}

	@Test
	void getShowAccountAndGetNewMobileMaskTheMiddle() {
		// For 16 digits the first 6 and last 6 stay and the middle 4 become ****; 5 digits keep
		// only the last 2, and null gives an empty string.
		assertEquals("622202****112233", MemberFunc.getShowAccount("6222020200112233"));
		assertEquals("****45", MemberFunc.getShowAccount("12345"));
		assertEquals("", MemberFunc.getShowAccount(null));
		// An 11-digit mobile keeps 3 digits in front and 4 at the end; 10 digits give an empty
		// string.
		assertEquals("138****5678", MemberFunc.getNewMobile("13812345678"));
		assertEquals("", MemberFunc.getNewMobile("1381234567"));
	}
}
