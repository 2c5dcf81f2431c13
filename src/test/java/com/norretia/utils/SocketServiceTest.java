/*
 * Tests SocketService against the Stub host servers. It covers a length-prefixed GBK exchange on
 * the port configured for an app name, falling back to the backup host and port when the first
 * refuses, splitting a pipe-separated answer, drawing message ids from a sequence, and filling one
 * p_bi_dataexchange row across the steps of an exchange. The width argument of send and recv is
 * the width of the zero-padded length prefix. The host answers "0|bytes received|message".
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;
import com.norretia.testutil.Stub;

import java.net.ServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SocketServiceTest {

	static Stub stub;

	@BeforeAll
	static void start() throws Exception {
		stub = new Stub();
	}

	@AfterAll
	static void stop() throws Exception {
		stub.close();
	}

	@Test
	void exchangesLengthPrefixedMessagesWithTheConfiguredHost() throws Exception {
		String msg = Db.unique("SEND_TRAN|P001||张三");
		// The prefix counts GBK bytes, not characters, so the Chinese name makes this larger than
		// msg.length().
		int bytes = msg.getBytes("GBK").length;
		// "bas" selects the bas_port entry of socket.properties. The log line confirms it as
		// 18085.
		SocketService bas = new SocketService("bas");
		bas.connect();
		// With a width of 8 and a two-digit byte count, the prefix has six leading zeros, as the
		// log check expects.
		bas.send(msg, 8);
		String answer = bas.recv(8);
		bas.disconnect();
		assertEquals("0|" + bytes + "|" + msg, answer);
		assertTrue(stub.line(msg).contains("bas_port :18085 received 000000" + bytes + "+" + msg + " -> "));
	}

	@Test
	void connectFallsBackToTheBackupHostWhenTheFirstIsDown() throws Exception {
		int down;
		// Binding port 0 and closing the socket gives a port that nothing listens on, so the first
		// connect is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			down = s.getLocalPort();
		}
		SocketService bas = new SocketService();
		bas.setHost("127.0.0.1");
		bas.setPort(down);
		bas.setHostBak("127.0.0.1");
		bas.setPortBak(Integer.parseInt(FileFunc.getProValue("data/config/socket.properties", "bas_portbak")));
		String msg = Db.unique("bak");
		bas.connect();
		bas.send(msg, 6);
		// Comparing against msg.length() holds only while the text is single-byte.
		assertEquals("0|" + msg.length() + "|" + msg, bas.recv(6));
		bas.disconnect();
		assertTrue(stub.line(msg).contains("bas_portbak"));
	}

	@Test
	void getResponseArrayCountsFromOneAndKeepsEmptyFields() {
		// Index 0 stays null so fields count from 1. Empty fields between pipes are kept as "".
		// Empty input gives null.
		assertArrayEquals(new String[] { null, "0", "", "P001", "", "张三" },
				new SocketService().getResponseArray("0||P001||张三"));
		assertNull(new SocketService().getResponseArray(""));
	}

	@Test
	void getMessageIdTakesTheNextSequenceValue() {
		StringBuffer id = new StringBuffer();
		int first = new SocketService().getMessageID(id);
		assertTrue(first > 0);
		// The id is also written into the passed buffer, and the next draw returns one more.
		assertEquals(String.valueOf(first), id.toString());
		assertEquals(first + 1, new SocketService().getMessageID(new StringBuffer()));
	}

	@Test
	void saveDataExchangeFollowsAnExchangeFromSendToConfirmation() throws Exception {
		SocketService bas = new SocketService();
		int id = bas.getMessageID(new StringBuffer());
		String row = "select lia_policyno||' '||bi_dataex_flag||' '||bi_dataex_type||' '||bi_dataex_sendmsg||' '||bi_dataex_receivemsg"
				+ "||' '||bi_dataex_cf_sendmsg||' '||bi_dataex_cf_id||' '||bi_dataex_cf_receivemsg from p_bi_dataexchange where bi_dataex_id=?";
		// The fourth argument picks the step. SEND_TRAN stores the policy, the type and the sent
		// message with flag N. RECV_TRAN stores the received message. SEND_CF stores the
		// confirmation message and its id, and RECV_CF stores the confirmation answer.
		assertEquals(1, bas.saveDataExchange(id, "P001", "send", "SEND_TRAN", "INSURE", 0));
		// Columns not yet set concatenate as empty, which leaves the trailing spaces.
		assertEquals("P001 N INSURE send    ", Db.one(row, id));
		assertEquals(1, bas.saveDataExchange(id, "", "recv", "RECV_TRAN", "", 0));
		assertEquals("P001 N INSURE send recv   ", Db.one(row, id));
		// A non-empty policy number replaces the stored one, and a repeated RECV_TRAN overwrites
		// the received message.
		assertEquals(1, bas.saveDataExchange(id, "P002", "recv2", "RECV_TRAN", "", 0));
		assertEquals(1, bas.saveDataExchange(id, "", "cf", "SEND_CF", "", 77));
		assertEquals(1, bas.saveDataExchange(id, "", "cfback", "RECV_CF", "", 0));
		// The flag reads Y once both confirmation steps are done.
		assertEquals("P002 Y INSURE send recv2 cf 77 cfback", Db.one(row, id));
		// Each step also stamps its own date column, and by the end none is null.
		assertEquals("0", Db.one("select count(*) from p_bi_dataexchange where bi_dataex_id=? and (bi_dataex_senddate is null"
				+ " or bi_dataex_receivedate is null or bi_dataex_cf_date is null or bi_dataex_cf_receivedate is null)", id));
	}
}
