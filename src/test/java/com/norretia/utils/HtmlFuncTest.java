/*
 * Checks txtToHtml: spaces become &nbsp;, CRLF gets <BR/>, a lone LF stays.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HtmlFuncTest {

	@Test
	void txtToHtmlMarksSpacesAndCrLfBreaks() {
		assertEquals("a&nbsp;b<BR/>\r\nc\nd", HtmlFunc.txtToHtml("a b\r\nc\nd"));
	}
}
