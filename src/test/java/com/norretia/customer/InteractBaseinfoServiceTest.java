/*
 * Tests InteractBaseinfoService.save against the project database. Each case builds a record with
 * customer(), saves it on its own connection and reads interact_baseinfo back through Db. Together
 * the cases show which existing row a save updates (member name first, then mobile, then email),
 * that the row's in_id is returned, that a memtype 9 member gets type 9, and the error numbers for
 * missing input.
 */
package com.norretia.customer;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;
import com.norretia.utils.JdbcUtil;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class InteractBaseinfoServiceTest {

	static InteractBaseinfo customer(String memberName, String mobile, String email, String gender) {
		InteractBaseinfo info = new InteractBaseinfo();
		info.setMember_name(memberName);
		info.setMobile(mobile);
		info.setEmail(email);
		info.setGender(gender);
		return info;
	}

	static int save(InteractBaseinfoService service, InteractBaseinfo info) throws Exception {
		// The connection is open when save receives it and is closed after save returns.
		try (Connection conn = JdbcUtil.createConnection()) {
			return service.save(conn, info);
		}
	}

	@Test
	void exampleMainSavesTheSampleCustomer() throws Exception {
		// Deleting first lets the test run again, because main saves the member name sample_user01
		// each time.
		Db.exec("delete from interact_baseinfo where member_name='sample_user01'");
		InteractBaseinfoService.main(new String[0]);
		assertEquals("10000000", Db.one("select mobile from interact_baseinfo where member_name='sample_user01'"));
		assertEquals("F", Db.one("select gender from interact_baseinfo where member_name='sample_user01'"));
	}

	@Test
	void newCustomerIsInsertedWithTheSequenceIdAndSameMemberNameUpdatesIt() throws Exception {
		String member = Db.unique("m");
		InteractBaseinfoService service = new InteractBaseinfoService();
		// The spaces around the name check that the stored member_name is trimmed.
		int id = save(service, customer(" " + member + " ", "13900000001", "a@b.example", "M"));
		assertTrue(id > 0);
		assertEquals(member, Db.one("select member_name from interact_baseinfo where in_id=?", id));
		// A second save for the same member returns the same id and replaces the mobile, and a
		// count of 1 shows that no second row was added.
		assertEquals(id, save(service, customer(member, "13900000002", null, "F")));
		assertEquals("13900000002", Db.one("select mobile from interact_baseinfo where in_id=?", id));
		assertEquals("1", Db.one("select count(*) from interact_baseinfo where member_name=?", member));
	}

	@Test
	void withoutMemberNameTheMobileThenTheEmailFindTheRow() throws Exception {
		String mobile = Db.unique("1");
		String email = Db.unique("e") + "@mail.example";
		InteractBaseinfoService service = new InteractBaseinfoService();
		int byMobile = save(service, customer(null, mobile, null, "M"));
		// An empty member name counts as absent, so the mobile finds the earlier row and its email
		// is filled in.
		assertEquals(byMobile, save(service, customer("", mobile, "x@mail.example", "F")));
		assertEquals("x@mail.example", Db.one("select email from interact_baseinfo where in_id=?", byMobile));

		int byEmail = save(service, customer(null, null, email, "M"));
		assertNotEquals(byMobile, byEmail);
		// An empty mobile is skipped in the same way, so the email finds the row saved just
		// before.
		assertEquals(byEmail, save(service, customer(null, "", email, "F")));
		assertEquals("F", Db.one("select gender from interact_baseinfo where in_id=?", byEmail));
	}

	@Test
	void aType9MemberSavedTheFirstTimeGetsType9() throws Exception {
		String member = Db.unique("m");
		InteractBaseinfoService service = new InteractBaseinfoService();
		// H2 has no Oracle (+) join, so the member check answers here as it does for a memtype 9 member.
		service.interactBaseinfoDao = new InteractBaseinfoDao() {
			@Override
			public boolean isInteractBaseinfoInMember(Connection conn, InteractBaseinfo info) {
				return true;
			}
		};
		// Because the member check answers true, the first save of this new member stores type 9.
		int id = save(service, customer(member, null, null, "M"));
		assertEquals("9", Db.one("select type from interact_baseinfo where in_id=?", id));
	}

	@Test
	void missingInfoGivesErrors0011And0012AndNoRow() throws Exception {
		String before = Db.one("select count(*) from interact_baseinfo");
		InteractBaseinfoService service = new InteractBaseinfoService();
		// A null record gives -1 with error 0011; a record with no member name, mobile or email
		// gives -1 with error 0012.
		assertEquals(-1, save(service, null));
		assertEquals("0011", service.getError_no());
		assertEquals(-1, save(service, customer("", null, "", "M")));
		assertEquals("0012", service.getError_no());
		// The equal totals show that neither failed save inserted a row, provided that nothing
		// else writes to the table in between.
		assertEquals(before, Db.one("select count(*) from interact_baseinfo"));
	}
}
