/*
 * Checks that BusinessFunc gives a set invalid_start as yyyy-MM-dd HH:mm:ss text and an unset
 * invalid_end as an empty string.
 */
package com.norretia.display;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.Test;

class BusinessFuncTest {

	@Test
	void invalidPeriodIsShownAsDateTimeOrEmpty() {
		BusinessFunc f = new BusinessFunc();
		// The old Date constructor counts years from 1900 and months from 0, which is why 124 and
		// 2 appear for the year and month in the expected text.
		f.setInvalid_start(new Date(124, 2, 5, 9, 8, 7));
		assertEquals("2024-03-05 09:08:07", f.getInvalid_start());
		assertEquals("", f.getInvalid_end());
	}
}
