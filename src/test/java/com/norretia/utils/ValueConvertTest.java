/*
 * Checks ValueConvert's conversions that need no database. These cover amounts in Chinese capital
 * numerals, 15- to 18-digit identity numbers, fixed code-to-name tables, rounding, date strings
 * with their Oracle masks, and role levels.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.Test;

class ValueConvertTest {

	@Test
	void moneySmall2BigWritesZerosAndUnits() {
		// Jiao and fen are always written, with zero as 零角零分. A run of zero digits inside the yuan
		// part becomes a single 零, as in 1005.
		assertEquals("壹拾元贰角零分", ValueConvert.moneySmall2Big("10.2"));
		assertEquals("壹仟零伍元零角零分", ValueConvert.moneySmall2Big("1005"));
		// Digits past the second decimal are dropped, not rounded, so 1.999 gives 1 yuan 9 jiao 9
		// fen.
		assertEquals("壹元玖角玖分", ValueConvert.moneySmall2Big("1.999"));
		// A negative input gives the error text.
		assertEquals("格式错误", ValueConvert.moneySmall2Big("-1"));
	}

	@Test
	void moneySmall2BigKeepsWanWhenItsDigitIsZero() {
		// 万 is kept even when the digit just before it is zero: 100000 gives 壹拾万, and 1010000
		// gives 壹佰零壹万.
		assertEquals("壹拾万元零角零分", ValueConvert.moneySmall2Big("100000"));
		assertEquals("壹拾万伍仟元零角零分", ValueConvert.moneySmall2Big("105000"));
		assertEquals("壹佰零壹万元零角零分", ValueConvert.moneySmall2Big("1010000"));
		assertEquals("壹仟零伍万元零角零分", ValueConvert.moneySmall2Big("10050000"));
	}

	@Test
	void moneySmall2BigTakesAmountsOfYiAndWritesWanOnlyForANonZeroGroup() {
		assertEquals("伍仟万元零角零分", ValueConvert.moneySmall2Big("50000000"));
		assertEquals("叁仟万元零角零分", ValueConvert.moneySmall2Big("30000000"));
		assertEquals("壹亿元零角零分", ValueConvert.moneySmall2Big("100000000"));
		// A 万 group of four zeros writes no 万, only one 零 before the rest: 100000005 gives 壹亿零伍元.
		assertEquals("壹亿零伍元零角零分", ValueConvert.moneySmall2Big("100000005"));
		assertEquals("壹亿零伍万元零角零分", ValueConvert.moneySmall2Big("100050000"));
		// Here 1005000000 splits as 10 亿, 0500 万 and 0000, so the leading zero of the 万 group
		// gives 零 before 伍佰万.
		assertEquals("壹拾亿零伍佰万元零角零分", ValueConvert.moneySmall2Big("1005000000"));
	}

	@Test
	void id15To18AddsTheCentury() {
		// The two-digit year gains 19 and a check digit is added. For 49 the check digit is X.
		assertEquals("440300199003071234", ValueConvert.id15To18("440300900307123"));
		assertEquals("11010519491231002X", ValueConvert.id15To18("110105491231002"));
		// An 18-digit input is cut to 17 digits and given a recomputed check digit, so the
		// trailing 5 becomes 4.
		assertEquals("440300199003071234", ValueConvert.id15To18("440300199003071235"));
		// A 15-character input with a non-digit comes back unchanged.
		assertEquals("44030090030712A", ValueConvert.id15To18("44030090030712A"));
	}

	@Test
	void codeAndNameMaps() {
		assertEquals("护照", ValueConvert.toCidName("03"));
		// What an unmapped value gives depends on the table: 无, an empty string, null, or the
		// input itself.
		assertEquals("无", ValueConvert.toCidName("99"));
		assertEquals("16", ValueConvert.toCidCode("港澳通行证"));
		assertEquals("", ValueConvert.toCidCode("x"));
		assertEquals("境外", ValueConvert.toTravelAreaName("10"));
		assertEquals("11", ValueConvert.toTravelAreaCode("入境"));
		assertEquals("电子保单", ValueConvert.toMediaType("0"));
		assertEquals("", ValueConvert.toMediaType("9"));
		assertEquals("2", ValueConvert.toMediaTypeCode("纸质保单挂号"));
		assertEquals("集体", ValueConvert.toInsurantsType("2"));
		assertEquals("9", ValueConvert.toInsurantsType("9"));
		assertEquals("3", ValueConvert.toInsurantsTypeCode("家庭"));
		assertEquals("康顺", ValueConvert.toProductType("12"));
		assertEquals("男", ValueConvert.toGender("0"));
		assertEquals("女", ValueConvert.toGender("F"));
		assertEquals("", ValueConvert.toGender("x"));
		assertEquals("1", ValueConvert.toGenderCode("女"));
		// null gives an empty string.
		assertEquals("", ValueConvert.toGenderCode(null));
		assertEquals("江苏", ValueConvert.getBranchName("A"));
		assertEquals("其它", ValueConvert.getBranchName("Z"));
		assertEquals("已发证", ValueConvert.caStatusCodeToName("01"));
		assertNull(ValueConvert.caStatusCodeToName("09"));
		assertEquals("企业客户", ValueConvert.caRoleCodeToName("04"));
		assertEquals("鳏寡", ValueConvert.toMarryStatus("3"));
		assertEquals("附加世纪泰康少儿住院个人医疗保险", ValueConvert.toInsName("RH2"));
		assertEquals("FJYWSHYL2", ValueConvert.toInsId("RPB"));
		assertEquals("吉林", ValueConvert.orgIDToAreaName("00000001000Q00000000"));
		assertEquals("", ValueConvert.orgIDToAreaName("x"));
	}

	@Test
	void numberFormatting() {
		assertEquals(2.35, ValueConvert.formatUserDef(2.345, 2));
		assertEquals(-2.35, ValueConvert.formatUserDef(-2.345, 2));
		// 1.005 rounds to 1.0 here but to 1.01 with formatUserDefNew.
		assertEquals(1.0, ValueConvert.formatUserDef(1.005, 2));
		assertEquals(1.01, ValueConvert.formatUserDefNew(1.005, 2));
		// 2.5 gives 2.0 and 1.25 gives 1.2, as half-to-even rounding would. The one-argument form
		// keeps one decimal, so 1.26f gives 1.3.
		assertEquals(2.0, ValueConvert.formatDigit(2.5, 0));
		assertEquals(1.2, ValueConvert.formatDigit(1.25));
		assertEquals(1.2346, ValueConvert.formatDigit(1.23456, 4));
		assertEquals(1.3f, ValueConvert.formatDigit(1.26f));
		// The string form drops the trailing zero.
		assertEquals("1.5", ValueConvert.formatDigit2(1.50, 2));
		assertThrows(NullPointerException.class, () -> ValueConvert.formatDigit(1.5, 5));
	}

	@Test
	void dateFormatting() {
		// The deprecated constructor makes this 2024-03-05 09:08:07.
		Date d = new Date(124, 2, 5, 9, 8, 7);
		assertEquals("2024年03月05日", ValueConvert.toFormatedDateString(d));
		assertEquals("2024年03月05日 09:08:07", ValueConvert.toFormatedTimeString(d));
		assertEquals("2024-03-05 09:08:07", ValueConvert.toFormatedDateTimeString(d));
		assertEquals("24.03.05", ValueConvert.toFormatedShortDateString(d));
		assertNull(ValueConvert.toFormatedDateString(null));
		// A java.util.Date gives date and time with the matching Oracle mask, while a
		// java.sql.Date gives only the date.
		assertArrayEquals(new String[] { "20240305090807", "yyyymmddhh24miss" }, ValueConvert.getDateStringForOracle(d));
		assertArrayEquals(new String[] { "20240305", "yyyymmdd" }, ValueConvert.getDateStringForOracle(new java.sql.Date(d.getTime())));
		// A zero-padded string is passed through with a dashed mask. Single-digit parts are padded
		// and the dashes removed. Slashes give null.
		assertArrayEquals(new String[] { "2024-03-05", "yyyy-mm-dd" }, ValueConvert.getDateStringForOracle("2024-03-05"));
		assertArrayEquals(new String[] { "20240305", "yyyymmdd" }, ValueConvert.getDateStringForOracle("2024-3-5"));
		assertNull(ValueConvert.getDateStringForOracle("2024/03/05"));
	}

	@Test
	void getLevelRanksRoles() {
		// AreaOperator shares Admin's level of 5, and Guest gives 0.
		assertEquals(9, ValueConvert.getLevel("SuperAdmin"));
		assertEquals(5, ValueConvert.getLevel("Admin"));
		assertEquals(5, ValueConvert.getLevel("AreaOperator"));
		assertEquals(2, ValueConvert.getLevel("OperationOperator"));
		assertEquals(1, ValueConvert.getLevel("PrimaryOperator"));
		assertEquals(0, ValueConvert.getLevel("Guest"));
	}
}
