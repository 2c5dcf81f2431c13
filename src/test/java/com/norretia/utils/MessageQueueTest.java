/*
 * Checks two queue writers: SmsFunc.sendMsg, which writes one p_srcmt row taking its fee from
 * p_tksmstype and its charge card from p_agentmobile, and SaveFormMail.saveEmail, which fills
 * template 125 and writes a p_email row.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** The SMS queue P_srcMT and the order-reminder mail queue. */
class MessageQueueTest {

	@Test
	void smsIsQueuedWithFeeAndAgentCard() throws Exception {
		String service = Db.unique("S"), agent = Db.unique("1"), dest = Db.unique("2");
		// Fee type 02 and fee code 10 for this service are expected unchanged in the queued row.
		Db.exec("insert into p_tksmstype(service_value,user_class,feed_type,nfeed_code) values(?,5,'02',10)", service);
		// The agent's mobile maps to charge card CARD9 with valid_flag T.
		Db.exec("insert into p_agentmobile(card_num,mobile,valid_flag) values('CARD9',?,'T')", agent);
		try (Connection conn = JdbcUtil.createConnection()) {
			SmsFunc sms = new SmsFunc();
			// As checked below, the arguments are source terminal, service id, destination, charge
			// number and content; the queued row is found by its destination.
			assertTrue(sms.sendMsg("0101", service, dest, agent, "保单已生效", 3, conn));
			try (PreparedStatement ps = conn.prepareStatement("select nfeetype,nfeecode,schargecardid,nmsglength,"
					+ "smsgcontent,sserviceid,ssrctermid from p_srcmt where sdesttermid=?")) {
				ps.setString(1, dest);
				ResultSet rs = ps.executeQuery();
				assertTrue(rs.next());
				assertEquals("02", rs.getString(1));
				assertEquals(10, rs.getInt(2));
				assertEquals("CARD9", rs.getString(3));
				// The length counts GBK bytes: 5 Chinese characters at 2 bytes each give 10, and
				// the content column holds those bytes.
				assertEquals(10, rs.getInt(4));
				assertEquals("保单已生效", new String(rs.getBytes(5), "GBK"));
				assertEquals(service, rs.getString(6));
				assertEquals("0101", rs.getString(7));
			}
			assertTrue(sms.sendMsg("0101", service, dest + "b", "", "x", 3, conn), "an empty charge number passes");
			// A charge number with no agent row, or a service with no fee row, is refused and
			// queues nothing.
			assertFalse(sms.sendMsg("0101", service, dest + "c", "unknown", "x", 3, conn));
			assertFalse(sms.sendMsg("0101", service + "x", dest + "c", "", "x", 3, conn), "a service without a fee row");
			assertEquals("0", Db.one("select count(*) from p_srcmt where sdesttermid=?", dest + "c"));
			// sendMsg must leave the connection in auto-commit mode.
			assertTrue(conn.getAutoCommit());
		}
	}

	@Test
	void orderReminderFillsTemplate125() throws Exception {
		// H2's MERGE with KEY updates template 125 when it exists, so reruns keep one row.
		Db.exec("merge into p_template(template_id,template_text) key(template_id) values(125,?)",
				"<%=投保人姓名%>/<%=登录号码%>/<%=保险名称%>/<%=投保单号%>/<%=地址%>/<%=投保时间%>/<%=保单信息填写/支付%>");
		String cid = "11010119900307" + Db.unique("").substring(0, 4);
		String member = Db.unique("u");
		// The cid is stored upper-cased and encrypted; saveEmail must find this member from the
		// plain cid to put its login name into the body.
		Db.exec("insert into p_member(member_id,member_name,member_cidnumber) values(?,?,?)",
				new java.util.Random().nextInt(100000000), member, MemberFunc.encryptCid(cid.toUpperCase()));
		String to = Db.unique("t") + "@mail.example";
		SaveFormMail.saveEmail("安康险", to, "李四", cid, "F123", "http://pay.example/f");
		String body = Db.one("select email_body from p_email where email_to=?", to);
		// Placeholders fill in order with name, member login name, product, form number, the URL
		// in the address slot and the time as yyyy-MM-dd HH:mm:ss, and the last placeholder
		// becomes 支付.
		assertTrue(body.matches("李四/" + member + "/安康险/F123/http://pay.example/f/\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d/支付"), body);
		assertTrue(Db.one("select email_topic from p_email where email_to=?", to).contains("安康险"));
		assertEquals("R", Db.one("select email_flag from p_email where email_to=?", to));
	}
}
