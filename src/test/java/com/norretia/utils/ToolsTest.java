/*
 * Checks Tools helpers: age counted only once the birthday is reached, day counts between dates, a
 * check digit, the birth date inside 18- and 15-digit identity numbers, big-endian int bytes, and
 * file-name checks.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.util.Date;

import org.junit.jupiter.api.Test;

class ToolsTest {

	static String[] ymd(LocalDate d) {
		// Parts are unpadded, for example "5" rather than "05".
		return new String[] { "" + d.getYear(), "" + d.getMonthValue(), "" + d.getDayOfMonth() };
	}

	@Test
	void getAgeCountsABirthdayOnlyOnceReached() {
		// Born exactly 30 years ago today gives 30. Born one day later, the birthday is tomorrow,
		// so the age is 29.
		LocalDate born = LocalDate.now().minusYears(30);
		String[] b = ymd(born);
		assertEquals(30, Tools.getAge(b[0], b[1], b[2]));
		b = ymd(born.plusDays(1));
		assertEquals(29, Tools.getAge(b[0], b[1], b[2]));
		assertEquals(30, Tools.getAge(java.sql.Date.valueOf(born)));
		// The deprecated constructor takes years since 1900 and a zero-based month, so this is
		// 1990-05-10. On 2020-05-09 the age is 29, and on 2020-05-10 it is 30.
		Date birthday = new Date(90, 4, 10);
		assertEquals(29, Tools.getAge(new Date(120, 3, 30), birthday));
		assertEquals(29, Tools.getAge(new Date(120, 4, 9), birthday));
		assertEquals(30, Tools.getAge(new Date(120, 4, 10), birthday));
		assertEquals(30, Tools.getAge(new Date(120, 5, 1), birthday));
	}

	@Test
	void getDayNumberCountsDays() {
		assertEquals(30, Tools.getDayNumber(new Date(124, 0, 1), new Date(124, 0, 31)));
		// One hour past midnight on the end date counts as an extra day, giving 31. The string
		// form gives 31 for 1 to 31 January.
		assertEquals(31, Tools.getDayNumber(new Date(124, 0, 1), new Date(124, 0, 31, 1, 0)));
		assertEquals(31, Tools.getDayNumber("2024", "1", "1", "2024", "1", "31"));
	}

	@Test
	void createCheckNumber() {
		assertEquals(9, Tools.createCheckNumber("123"));
		assertEquals(2, Tools.createCheckNumber("9999"));
	}

	@Test
	void getIdFromBirthdayReadsTheBirthdayOfTheNumber() {
		assertEquals("1990-03-07", Tools.getIdFromBirthday("440300199003071234"));
		// A 15-digit number carries a two-digit year, which is returned as it is.
		assertEquals("90-03-07", Tools.getIdFromBirthday("440300900307123"));
		// Month 13, a year of 1890 and February 30 each give null, as does a number that is too
		// short.
		assertNull(Tools.getIdFromBirthday("440300199013071234"));
		assertNull(Tools.getIdFromBirthday("440300189003071234"));
		assertNull(Tools.getIdFromBirthday("440300900230123"));
		assertNull(Tools.getIdFromBirthday("4403"));
	}

	@Test
	void int2bIsBigEndian() {
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, Tools.int2b(0x01020304));
		// -2 is 0xFFFFFFFE, so the signed bytes read -1, -1, -1, -2.
		assertArrayEquals(new byte[] { -1, -1, -1, -2 }, Tools.int2b(-2));
	}

	@Test
	void checkFilenameRefusesPathsAndDoubleExtensions() {
		assertTrue(Tools.checkFilename("a.txt"));
		assertFalse(Tools.checkFilename("a.jsp.txt"));
		assertFalse(Tools.checkFilename("dir/a.txt"));
		assertFalse(Tools.checkFilename(".."));
	}
}
