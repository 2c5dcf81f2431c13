/*
 * Checks the login and trade password rules of CheckPwdStrength by the exact message each refusal
 * leaves in getErrorDesc.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CheckPwdStrengthTest {

	/** The message of a refused password, or null when it was accepted. */
	static String pwd(String user, String pwd) {
		CheckPwdStrength c = new CheckPwdStrength();
		return c.pwdStrength(user, pwd) ? null : c.getErrorDesc();
	}

	/**
	 * Same as pwd, for the six-digit trade password.
	 */
	static String trade(String user, String pwd) {
		CheckPwdStrength c = new CheckPwdStrength();
		return c.tradePwdStrength(user, pwd) ? null : c.getErrorDesc();
	}

	@Test
	void pwdStrengthRules() {
		assertNull(pwd("tom", "a1b2c3"));
		assertEquals("密码长度不能小于6位", pwd("tom", "a1b2c"));
		assertEquals("密码不能和用户名相同", pwd("tom123", "tom123"));
		assertEquals("密码中不能只含有数字", pwd("tom", "135790"));
		assertEquals("密码中不能有连续3个（或以上）相同的数字或字符", pwd("tom", "x1aaa2"));
		assertEquals("密码中不能有3个（或以上）连续的数字或字母", pwd("tom", "x1abcq"));
		assertEquals("密码中不能有3个（或以上）连续的数字或字母", pwd("tom", "x9cbaq"));
		// ':' and ';' follow '9' in character code, yet this passes, so the run rule counts only
		// digits and letters.
		assertNull(pwd("tom", "x9:;q1"));
	}

	@Test
	void tradePwdStrengthRules() {
		assertNull(trade("tom", "135790"));
		assertEquals("密码只能是6位数字", trade("tom", "13579"));
		assertEquals("密码只能是6位数字", trade("tom", "13579a"));
		assertEquals("密码不能和用户名相同", trade("135790", "135790"));
		assertEquals("密码中不能有连续3个（或以上）相同的数字", trade("tom", "111357"));
		// 912349 holds the rising run 123; 987135 below holds the falling run 987.
		assertEquals("密码中不能有3个（或以上）连续的数字", trade("tom", "912349"));
		assertEquals("密码中不能有3个（或以上）连续的数字", trade("tom", "987135"));
	}
}
