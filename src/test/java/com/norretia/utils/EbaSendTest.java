package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;
import com.norretia.testutil.Stub;

import org.junit.jupiter.api.Test;

class EbaSendTest {

	@Test
	void sendIsTrueWhenTheEndpointAnswers200() throws Exception {
		String content = "<insure><name>" + Db.unique("张三") + "</name></insure>";
		try (Stub stub = new Stub()) {
			assertTrue(new EbaSend().send("INSURE_AUTO", content));
			assertTrue(stub.line(content).contains("{func=INSURE_AUTO, content=" + content + ", xml=} -> 200"));
			assertFalse(new EbaSend().send("", content));
		}
	}
}
