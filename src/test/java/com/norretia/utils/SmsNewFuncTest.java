/*
 * Exercises SmsNewFunc's routing of a message and its records in p_messageinfonew. When a valid
 * SEND95522 p_appconfig row exists, a message goes to the HTTP gateway and is recorded with the
 * gateway's answer. Without that row, a 130 number goes to the URL gateway and is not recorded,
 * while other numbers go through SmsClient in numbered parts with one row per part. The overloads
 * that take a leading boolean return the new row's sms_id, or -1 on failure, instead of true or
 * false. All tests share one Stub, and the test that closes it opens a new one.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;
import com.norretia.testutil.Stub;

import java.sql.Connection;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SMS sending against the stand-in servers. A SEND95522 row is there only inside the test that needs
 * it; fixed rows take negative ids, clear of other tests' ones.
 */
class SmsNewFuncTest {

	/**
	 * Serves as the key_name of the config row, so that exactly this row can be deleted again.
	 */
	static final String KEY = Db.unique("smstest");
	static final String MOBILE = "13812345678";
	/**
	 * One test closes this and assigns a fresh one, so tests read the field each time rather than
	 * keeping their own reference.
	 */
	static Stub stub;
	final SmsNewFunc sms = new SmsNewFunc();

	@BeforeAll
	static void start() throws Exception {
		stub = new Stub();
	}

	@AfterAll
	static void stop() throws Exception {
		stub.close();
	}

	/**
	 * Switches sendMsg onto the HTTP gateway. Callers pair true with a false in a finally block so
	 * the switch never leaks into later tests.
	 */
	static void send95522(boolean on) throws Exception {
		if (on) Db.exec("insert into p_appconfig(operation_type,key_name,valid) values('SEND95522',?,'Y')", KEY);
		else Db.exec("delete from p_appconfig where key_name=?", KEY);
	}

	@Test
	void sendMsgWithSend95522GoesThroughTheHttpGatewayAndRecordsIt() throws Exception {
		String text = Db.unique("您好");
		long id;
		send95522(true);
		try (Connection conn = JdbcUtil.createConnection()) {
			assertTrue(sms.sendMsg(0, "95522", "01", MOBILE, "", text, 0, conn));
			// The long form sends text+L and returns the sms_id of its row, which is used below to
			// read that message back.
			id = sms.sendMsg(true, 0, "95522", "01", MOBILE, "", text + "L", 0, conn);
		} finally {
			send95522(false);
		}
		// The gateway prints the decoded query as a map, so "content=" plus the text and its comma
		// separator matches this request but not the text+L one.
		assertTrue(stub.line("content=" + text + ",").contains("phoneNo=" + MOBILE), stub.output());
		String row = "select tomobile||' '||responsestatus||' '||reportstatus from p_messageinfonew where message=?";
		// The mobile is stored encrypted, responsestatus reads success and reportstatus holds the
		// gateway's body result=0.
		assertEquals(MemberFunc.encryptMobile(MOBILE) + " success result=0", Db.one(row, text));
		assertEquals(text + "L", Db.one("select message from p_messageinfonew where sms_id=?", id));
	}

	@Test
	void httpPathRecordsFailureWhenTheRiskTypeSendsNoSmsOrTheGatewayRefuses() throws Exception {
		String text = Db.unique("nosms");
		// Deleting first lets the insert succeed when an earlier run left the row behind.
		Db.exec("delete from d_liferisktype where lrt_id=-940417");
		Db.exec("insert into d_liferisktype(lrt_id,lrt_name) values(-940417,'no sms')");
		send95522(true);
		try (Connection conn = JdbcUtil.createConnection()) {
			// A risk type that has only a name gives a failure row with an empty reportstatus, and
			// the gateway is never called, as the output check below shows.
			assertFalse(sms.sendMsg(-940417, "95522", "01", MOBILE, "", text, 0, conn));
			// An empty mobile does reach the gateway, which answers result=1&missing=phoneNo. That
			// answer is stored as reportstatus next to failure.
			assertFalse(sms.sendMsg(0, "95522", "01", "", "", text + "R", 0, conn));
			assertEquals(-1, sms.sendMsg(true, 0, "95522", "01", "", "", text + "L", 0, conn));
		} finally {
			send95522(false);
		}
		assertEquals(" failure", Db.one("select reportstatus||' '||responsestatus from p_messageinfonew where message=?", text));
		assertFalse(stub.output().contains(text + ","));
		assertEquals("result=1&missing=phoneNo failure",
				Db.one("select reportstatus||' '||responsestatus from p_messageinfonew where message=?", text + "R"));
	}

	@Test
	void withoutSend95522A130NumberGoesThroughTheUrlGateway() throws Exception {
		String text = Db.unique("您好");
		try (Connection conn = JdbcUtil.createConnection()) {
			// With no SEND95522 row, this 130 number goes to the URL gateway.
			assertTrue(sms.sendMsg(0, "95522", "01", "13012345678", "", text, 0, conn));
		}
		// message is the last key of the printed query map, so the closing brace ends the match
		// exactly at the text.
		assertTrue(stub.line("message=" + text + "}").contains("userid=apisend, phone=13012345678"));
		// The URL route writes no row.
		assertEquals("0", Db.one("select count(*) from p_messageinfonew where message=?", text));
	}

	@Test
	void withoutSend95522OtherNumbersGoThroughSmsClientInNumberedParts() throws Exception {
		String mark = Db.unique("长");
		// Gives 150 characters, which go out in parts of 64 characters: 64, 64 and 22, each
		// prefixed (n/3).
		String text = (mark + "-").repeat(150).substring(0, 150);
		long id;
		try (Connection conn = JdbcUtil.createConnection()) {
			id = sms.sendMsg(true, 0, "95522", "01", MOBILE, "", text, 0, conn);
		}
		for (int part = 1; part <= 3; part++) {
			// Each part is found by its prefix plus its first ten characters, taken at offset
			// (part-1)*64. For example, part 2 starts at character 64.
			String line = stub.line("message=(" + part + "/3)" + text.substring((part - 1) * 64, (part - 1) * 64 + 10));
			assertTrue(line.contains("mobile=" + MOBILE + " "), stub.output());
		}
		// In the LIKE pattern, _ stands for the part number. sms_id<=id keeps the match to rows up
		// to the returned one.
		String rows = "select count(*)||' '||max(tomobile) from p_messageinfonew where message like ? and sms_id<=?";
		assertEquals("3 " + MemberFunc.encryptMobile(MOBILE), Db.one(rows, "(_/3)%" + mark + "%", id));
		// The returned sms_id is that of the last part's row.
		assertTrue(Db.one("select message from p_messageinfonew where sms_id=?", id).startsWith("(3/3)"));
	}

	@Test
	void aPartTheSocketServerDoesNotTakeIsRolledBackInBothForms() throws Exception {
		String text = Db.unique("down");
		// Closing the shared Stub leaves the socket port unanswered. The finally block starts a
		// new one for later tests.
		stub.close();
		try (Connection conn = JdbcUtil.createConnection()) {
			assertFalse(sms.sendMsg(0, "95522", "01", MOBILE, "", text, 0, conn));
			assertEquals(-1, sms.sendMsg(true, 0, "95522", "01", MOBILE, "", text, 0, conn));
		} finally {
			stub = new Stub();
		}
		// Neither failed form leaves a row for the text.
		assertEquals("0", Db.one("select count(*) from p_messageinfonew where message=?", text));
	}

	@Test
	void sendSmsByMdmSendsToTheMembersMobile() throws Exception {
		// -940418 is deleted and not inserted again, so the second sendSmsByMDM call finds no
		// member.
		Db.exec("delete from p_member where member_id in (-940417,-940418)");
		Db.exec("insert into p_member(member_id,member_name,member_mobile) values(-940417,'smstest','13912345678')");
		String text = Db.unique("mdm");
		// Returns "0" as a string and sends to the member_mobile of the member row.
		assertEquals("0", MemberFunc.sendSmsByMDM("-940417", text, "01"));
		assertTrue(stub.line("message=" + text + " ").contains("mobile=13912345678 "));
		assertEquals("-1", MemberFunc.sendSmsByMDM("-940418", text, "01"));
	}

	@Test
	void saveSms2DBRecordsAnUnsentMessageInAllThreeForms() throws Exception {
		String text = Db.unique("unsent");
		long id;
		try (Connection conn = JdbcUtil.createConnection()) {
			// Three overloads are used: a boolean one with a connection, a long one with a
			// connection that returns the sms_id, and a boolean one without a connection.
			assertTrue(sms.saveSms2DB(0, "95522", "01", MOBILE, "", text + "a", 0, conn));
			id = sms.saveSms2DB(true, 0, "95522", "01", MOBILE, "", text + "b", 0, conn);
		}
		assertTrue(sms.saveSms2DB(0, "95522", "01", MOBILE, "", text + "c", 0));
		assertEquals(text + "b", Db.one("select message from p_messageinfonew where sms_id=?", id));
		// The pattern text + "_" matches exactly the a, b and c messages. Each is saved as failure
		// for the encrypted mobile.
		assertEquals("3", Db.one("select count(*) from p_messageinfonew where message like ? and responsestatus='failure' and tomobile=?",
				text + "_", MemberFunc.encryptMobile(MOBILE)));
		// Saving sends nothing.
		assertFalse(stub.output().contains(text));
	}
}
