/*
 * Checks four ways PotentialCustomer writes p_potentialcustomer and how each finds an existing
 * row: by name with certificate type and number, not at all, by mobile with birthday and gender,
 * and by mobile or else e-mail. One connection is opened before and closed after each test and
 * passed to every call; a refused write shows as a returned 0 rather than an exception.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;

import java.sql.Connection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PotentialCustomerTest {
	Connection conn;
	/**
	 * JUnit makes a new test instance for each test, so fields read after get_onePotentialCustomer
	 * do not carry between tests.
	 */
	PotentialCustomer pc = new PotentialCustomer();

	@BeforeEach
	void open() { conn = JdbcUtil.createConnection(); }

	@AfterEach
	void close() throws Exception { conn.close(); }

	/** insert_OnePotentialCustomer with the fields a test varies; the others blank. */
	int insert(String name, String cid, String mobile, String age, String birthday) {
		// Arguments are positional: mobile is the 2nd, name the 4th, certificate number the 8th
		// with type 01 after it, birthday the 10th, age the 14th and the create time the 23rd of
		// 26.
		return pc.insert_OnePotentialCustomer(conn, "1", mobile, "", name, "M", "", "", cid, "01", birthday, "", "",
				"", age, "", "", "", "", "", "", "", "", "2020-01-02 03:04:05", "", "", "");
	}

	@Test
	void insertThenSameNameAndCertificateUpdatesAndGetReadsItBack() {
		String name = Db.unique("n"), cid = Db.unique("c");
		int id = insert(name, cid, "13800000001", "30", "1990-05-06");
		assertTrue(id > 0);
		// Same name, type 01 and number update the existing row: mobile and age change, while the
		// blank birthday leaves 1990-05-06 in place.
		assertEquals(id, insert(name, cid, "13800000002", "31", ""));
		assertEquals(id, pc.isHave_potentialcustomer(conn, name, "01", cid));
		assertTrue(pc.get_onePotentialCustomer(conn, id));
		assertEquals("13800000002", pc.mobile);
		assertEquals(31, pc.age);
		assertEquals("1990-05-06", pc.birthday.toString());
		assertNotNull(pc.createdate);
		// isHave_potentialcustomer gives the matching id, or 0 when none matches.
		assertEquals(0, pc.isHave_potentialcustomer(conn, name, "01", "other"));
		assertFalse(new PotentialCustomer().get_onePotentialCustomer(conn, -1));
		// age is read back as the int 31, and a non-numeric age makes the update path return 0.
		assertEquals(0, insert(name, cid, "", "abc", ""), "a non-numeric age abandons the update");
	}

	@Test
	void newFormAlwaysInsertsWithFormAndMember() throws Exception {
		String name = Db.unique("n");
		// Height is the 19th argument, create time the 26th, and the 27th and 28th carry the form
		// and member values; the member value is stored trimmed.
		int first = pc.insert_OnePotentialCustomerNew(conn, "1", "", "", name, "F", "", "", "c1", "01", "", "", "", "",
				"20", "", "", "", "", "170.5", "", "", "", "", "1", "60", "", "F01", " M01 ");
		int second = pc.insert_OnePotentialCustomerNew(conn, "1", "", "", name, "F", "", "", "c1", "01", "", "", "", "",
				"20", "", "", "", "", "170.5", "", "", "", "", "1", "60", "2021-01-01 00:00:00", "", "");
		// The same name and certificate twice still give two rows, with rising ids.
		assertTrue(first > 0 && second > first);
		assertEquals("M01", Db.one("select member_id from p_potentialcustomer where pcus_id=?", first));
		assertEquals("170.5", Db.one("select height from p_potentialcustomer where pcus_id=?", first));
	}

	@Test
	void secondFormMatchesOnMobileBirthdayAndGender() throws Exception {
		String mobile = Db.unique("m");
		// insert_OnePotentialCustomer2 matches on mobile, birthday and gender: changing only name
		// and e-mail updates the row, while gender F starts a new one.
		int id = pc.insert_OnePotentialCustomer2(conn, "1", mobile, "", "A", "M", "", "", "", "", "1980-01-02", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "");
		assertTrue(id > 0);
		assertEquals(id, pc.insert_OnePotentialCustomer2(conn, "1", mobile, "b@mail.example", "B", "M", "", "", "", "",
				"1980-01-02", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
		assertEquals("b@mail.example", Db.one("select email from p_potentialcustomer where pcus_id=?", id));
		assertNotEquals(id, pc.insert_OnePotentialCustomer2(conn, "1", mobile, "", "C", "F", "", "", "", "",
				"1980-01-02", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
	}

	/** save_OnePotentialCustomer with the fields a test varies; the others blank. */
	int save(String mobile, String email, String name, String age) {
		// save_OnePotentialCustomer looks a customer up by mobile when one is given and otherwise
		// by e-mail.
		return pc.save_OnePotentialCustomer(conn, "1", mobile, email, name, "M", "", "", "", "", "", "", "", "", age,
				"", "", "", "", "", "", "", "", "", "", "", "");
	}

	@Test
	void saveByMobileInsertsThenUpdates() throws Exception {
		String mobile = Db.unique("m");
		int id = save(mobile, "", "A", "40");
		assertTrue(id > 0);
		assertEquals(id, PotentialCustomer.getpotentialcustomerByMobile(conn, mobile));
		// Found by mobile, the row is updated: name and age take the new values.
		assertEquals(id, save(mobile, "x@mail.example", "B", "41"));
		assertEquals("B", Db.one("select name from p_potentialcustomer where pcus_id=?", id));
		assertEquals("41", Db.one("select age from p_potentialcustomer where pcus_id=?", id));
		// The birthday is the 10th argument; a slash-separated date makes save return 0.
		assertEquals(0, pc.save_OnePotentialCustomer(conn, "1", Db.unique("m"), "", "A", "M", "", "", "", "", "03/02/1990",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""), "a malformed birthday saves nothing");
	}

	@Test
	void saveByEmailWithoutMobileInsertsOnceAndDeleteRemoves() throws Exception {
		String email = Db.unique("e") + "@mail.example";
		int id = save("", email, "A", "");
		assertTrue(id > 0);
		assertEquals(id, PotentialCustomer.getpotentialcustomerByEmail(conn, email));
		// A null mobile is handled like a blank one, so the lookup falls to the e-mail.
		assertEquals(id, save(null, email, "B", ""), "an existing e-mail is found, nothing new is written");
		assertEquals("1", Db.one("select count(*) from p_potentialcustomer where email=?", email));
		assertEquals(0, save("", "", "C", ""), "neither mobile nor e-mail writes nothing");
		assertTrue(pc.delete_OnePotentialCustomer(conn, id));
		assertEquals(0, PotentialCustomer.getpotentialcustomerByEmail(conn, email));
	}
}
