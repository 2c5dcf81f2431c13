package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ValueConvertTest {

	@Test
	void moneySmall2BigKeepsWanWhenItsDigitIsZero() {
		assertEquals("壹拾万元零角零分", ValueConvert.moneySmall2Big("100000"));
		assertEquals("壹拾万伍仟元零角零分", ValueConvert.moneySmall2Big("105000"));
		assertEquals("壹佰零壹万元零角零分", ValueConvert.moneySmall2Big("1010000"));
	}

	@Test
	void getLevelRanksRoles() {
		assertEquals(9, ValueConvert.getLevel("SuperAdmin"));
		assertEquals(5, ValueConvert.getLevel("Admin"));
		assertEquals(5, ValueConvert.getLevel("AreaOperator"));
		assertEquals(2, ValueConvert.getLevel("OperationOperator"));
		assertEquals(1, ValueConvert.getLevel("PrimaryOperator"));
		assertEquals(0, ValueConvert.getLevel("Guest"));
	}
}
