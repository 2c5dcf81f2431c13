/*
 * Checks SmsClient.sendMsg. With a Stub open, it returns 0 and writes one socket frame whose
 * header and XML body carry the mobile, the text and the id. With no server answering, it returns
 * -1.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;
import com.norretia.testutil.Stub;

import org.junit.jupiter.api.Test;

class SmsClientTest {

	@Test
	void sendMsgWritesOneFrameWithHeaderAndXmlBody() throws Exception {
		// The markup characters test that the XML body escapes them and that the text can be read
		// back whole.
		String text = Db.unique("您好<&>");
		try (Stub stub = new Stub()) {
			// The fixed header values below are exactly what the frame reader prints for this
			// call.
			assertEquals(0, new SmsClient().sendMsg("13812345678", text, "000000042"));
			String line = stub.line(text);
			assertTrue(line.contains("start=<<<< length="), line);
			assertTrue(line.contains(" function=0001 sendSerial=10 recvSerial=00 check=<=== M=AA=C ===>"
					+ " mobile=13812345678 message=" + text + " taikangid=000000042"), line);
		}
	}

	@Test
	void sendMsgGivesMinusOneWhenNoServerAnswers() throws Exception {
		assertEquals(-1, new SmsClient().sendMsg("13812345678", "hello", "000000043"));
	}
}
