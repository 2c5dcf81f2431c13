/*
 * Tests PayUtil's parsing of "discount,start,end" offer strings and the text built from them.
 * offer() sets start and end relative to today, so the results do not depend on the day the test
 * runs.
 */
package com.norretia.payway;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

class PayUtilTest {
	static final LocalDate TODAY = LocalDate.now();

	/** "discount,start,end" with start and end that many days from today. */
	static String offer(int startDays, int endDays) {
		return "9折," + TODAY.plusDays(startDays) + "," + TODAY.plusDays(endDays);
	}

	@Test
	void findDateTakesRealCalendarDatesOnly() {
		// start takes the second field and end the third, each returned as written, unpadded month
		// included.
		assertEquals("2024-01-05", PayUtil.findDate("9折,2024-01-05,2024-2-29", "start"));
		assertEquals("2024-2-29", PayUtil.findDate("9折,2024-01-05,2024-2-29", "end"));
		// A part name other than start or end gives null.
		assertNull(PayUtil.findDate("9折,2024-01-05,2024-2-29", "middle"));
		assertNull(PayUtil.findDate("9折,2024-01-05", "start"));
		// An invalid date anywhere in the string gives null, even in the part not asked for. 2023
		// and 1900 are not leap years while 2000 is.
		assertNull(PayUtil.findDate("9折,2024-01-05,2023-02-29", "start"));
		assertNull(PayUtil.findDate("9折,2024-01-05,1900-02-29", "start"));
		assertEquals("2000-02-29", PayUtil.findDate("9折,2000-02-29,2024-04-30", "start"));
		assertNull(PayUtil.findDate("9折,2024-01-05,2024-04-31", "start"));
	}

	@Test
	void offerIsValidFromItsStartDayUntilItsEndDayBegins() {
		assertTrue(PayUtil.isOffValid(offer(-1, 1)));
		assertTrue(PayUtil.isOffValid(offer(0, 1)));
		// An offer is valid when it starts on or before today and ends after today, so one that
		// ends today is already over.
		assertFalse(PayUtil.isOffValid(offer(-1, 0)));
		assertFalse(PayUtil.isOffValid(offer(1, 2)));
		assertFalse(PayUtil.isOffValid("9折"));
		// Fields that are not dates make the offer invalid instead of throwing.
		assertFalse(PayUtil.isOffValid("9折,yesterday,tomorrow"));
	}

	@Test
	void getDiscountContentTellsAnActiveOffer() {
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
		// The text gives the start and end dates in 年月日 form, the pay way name and the discount,
		// and ends with <br />.
		assertEquals(TODAY.minusDays(1).format(f) + "至" + TODAY.plusDays(1).format(f) + ",用支付宝支付，保费享受9折优惠<br />",
				new PayUtil().getDiscountContent(offer(-1, 1), "支付宝"));
		// An offer that has not started yet gives "".
		assertEquals("", new PayUtil().getDiscountContent(offer(1, 2), "支付宝"));
	}
}
