/*
 * Each test inserts its own p_member rows under random ids, drives MemberLogin, MemberFunc or
 * Cs_ActCust, and reads back the returned object, the member_policy column or the returned id.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.insure.policy.Person;
import com.norretia.testutil.Db;

import java.sql.Connection;
import java.util.Random;

import org.junit.jupiter.api.Test;

/** Member login profile, member policy types and activity customers. */
class MemberTest {
	static final Random RANDOM = new Random();

	static int newMember(String policy) throws Exception {
		// Ids fall in 100000000 to 899999999.
		int id = 100000000 + RANDOM.nextInt(800000000);
		// cid and e-mail are stored encrypted, so memberLogin must decrypt them to match the plain
		// values checked below.
		Db.exec("insert into p_member(member_id,member_name,member_realname,memtype_id,member_cidnumber,cidtype_id,"
				+ "member_birth,member_gender,member_mobile,member_email,member_policy) values(?,?,?,?,?,?,"
				+ "to_date(?,'yyyy-mm-dd'),?,?,?,?)", id, "u" + id, "张三", "1", MemberFunc.encryptCid("110101199003070011"),
				"01", "1990-03-07", "M", "13800138000", MemberFunc.encryptEmail("z@mail.example"), policy);
		return id;
	}

	static String policyOf(int member) throws Exception {
		return Db.one("select member_policy from p_member where member_id=?", member);
	}

	@Test
	void memberLoginDecryptsCidAndEmail() throws Exception {
		int id = newMember(null);
		Person p = new MemberLogin().memberLogin("" + id);
		assertEquals("110101199003070011", p.cid);
		assertEquals("z@mail.example", p.email);
		assertEquals("张三", p.name);
		assertEquals("13800138000", p.mobile);
		assertEquals("1990-03-07", StringFunc.date2String(p.birthday, "yyyy-MM-dd"));
		// remark is expected to carry memtype_id, memberName the login name member_name, and name
		// the member_realname.
		assertEquals("1", p.remark);
		assertEquals("u" + id, p.memberName);
		assertNull(new MemberLogin().memberLogin("-1"));
	}

	@Test
	void policyTypesMoveAsTheBranchesSay() throws Exception {
		String online = Db.unique("P");
		// This row is what makes isOnline true for online; the x-suffixed number has no row.
		Db.exec("insert into p_lifeinsure(lia_id,lia_policyno,lrt_id) values(?,?,1)", RANDOM.nextInt(), online);
		int m = newMember(null);
		// member_policy moves here from null to P5 with toubao, then P1 with addPolicy, P2 with
		// gtregist on an online policy, and P4 with gtregist on a number isOnline rejects.
		assertTrue(MemberFunc.updateMember_Policy("" + m, "toubao", "", "1"));
		assertEquals("P5", policyOf(m));
		assertTrue(MemberFunc.updateMember_Policy("" + m, "addPolicy", "", "1"));
		assertEquals("P1", policyOf(m));
		try (Connection conn = JdbcUtil.createConnection()) {
			assertTrue(MemberFunc.isOnline(conn, online));
			assertFalse(MemberFunc.isOnline(conn, online + "x"));
			assertTrue(MemberFunc.updateMember_Policy(conn, "" + m, "gtregist", online, "1"));
			assertEquals("P2", MemberFunc.haveMember(conn, "" + m));
			assertTrue(MemberFunc.updateMember_Policy(conn, "" + m, "gtregist", online + "x", "1"));
			assertEquals("P4", policyOf(m));

			int fresh = newMember("P0");
			// A P0 member with gtregist, an unknown policy and last argument 0 ends at P3.
			assertTrue(MemberFunc.updateMember_Policy(conn, "" + fresh, "gtregist", "none", "0"));
			assertEquals("P3", policyOf(fresh));
			// haveMember gives an empty string for a member whose member_policy is null and null
			// for a missing member.
			assertEquals("", MemberFunc.haveMember(conn, "" + newMember(null)));
			assertNull(MemberFunc.haveMember(conn, "-1"));
			assertFalse(MemberFunc.updateMember_Policy(conn, "-1", "toubao", "", "1"));
			assertFalse(MemberFunc.updateMember_Policy("-1", "toubao", "", "1"));
			assertFalse(MemberFunc.updateMember_Policy(conn, "" + fresh, "", "", "1"), "an empty type does nothing");
		}
	}

	static int actCust(String cust, String act) {
		return actCust(cust, act, "sub");
	}

	static int actCust(String cust, String act, String sub) {
		// Arguments are positional: cust is the 10th, the validity begin date the 19th, the
		// activity code the 22nd and the sub-activity code the 28th of 29.
		return new Cs_ActCust().insert_OneCS_ActCust("C1", "公司", "", "", "B1", "", "A1", "", "", cust, "139", "",
				"01", "110101199003070011", "", "", "", "P1", "2020-02-03", "", "", act, "", "", "", "", "", sub, "");
	}

	@Test
	void activityCustomerIsInsertedOnceAndFoundAgain() throws Exception {
		String cust = Db.unique("c");
		int id = actCust(cust, "ACT1");
		assertTrue(id > 0);
		// The same customer, activity and sub-activity return the existing id; another activity
		// makes a new row.
		assertEquals(id, actCust(cust, "ACT1"));
		assertNotEquals(id, actCust(cust, "ACT2"));
		// A blank sub-activity is a different row from "sub", and null is matched to that blank
		// row.
		int blankSub = actCust(cust, "ACT1", " ");
		assertNotEquals(id, blankSub);
		assertEquals(blankSub, actCust(cust, "ACT1", null), "a blank sub-activity code is found again");
		assertEquals("2020-02-03", Db.one("select to_char(lia_validbegin,'yyyy-mm-dd') from cs_actcust where cs_actcust_id=?", id));
		// The date is the 19th argument; a slash-separated date makes the insert return 0.
		assertEquals(0, new Cs_ActCust().insert_OneCS_ActCust("", "", "", "", "", "", "", "", "", Db.unique("c"), "", "",
				"", "", "", "", "", "", "03/02/2020", "", "", "", "", "", "", "", "", "", ""), "a malformed date fails the insert");
	}
}
