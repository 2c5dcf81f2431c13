package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CheckerTest {
	static final String DAY_RANGE = "日超出范围!";

	@Test
	void centuryYearIsLeapOnlyWhenDivisibleBy400() {
		assertTrue(Checker.isLeapYear("2024"));
		assertFalse(Checker.isLeapYear("2023"));
		assertTrue(Checker.isLeapYear("2000"));
		assertFalse(Checker.isLeapYear("1900"));
		assertEquals(DAY_RANGE, Checker.validateDate("1900-02-29", "-"));
	}

	@Test
	void isMonthStrAcceptsOneToTwelve() {
		assertTrue(Checker.isMonthStr("12"));
		assertTrue(Checker.isMonthStr("07"));
		assertFalse(Checker.isMonthStr("13"));
		assertFalse(Checker.isMonthStr("1a"));
		assertFalse(Checker.isMonthStr(""));
		assertFalse(Checker.isMonthStr("0"));
		assertFalse(Checker.isMonthStr("00"));
	}
}
