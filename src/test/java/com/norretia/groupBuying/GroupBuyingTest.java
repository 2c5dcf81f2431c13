/*
 * Tests GroupBuying against group_buyrecord and group_list. Adding a record returns its id as a
 * String, and a member can be attached to that id afterwards. The date check is true only when
 * exactly one window for the group and item contains the current time.
 */
package com.norretia.groupBuying;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;

import org.junit.jupiter.api.Test;

class GroupBuyingTest {

	@Test
	void recordIsAddedAndGivenItsMember() throws Exception {
		GroupBuying gb = new GroupBuying();
		String code = Db.unique("G");
		String id = gb.addGroup(code, "GB1");
		assertEquals(code, Db.one("select groupbuycode from group_buyrecord where buyrecord_id=?", id));
		// The id comes back as a String, but updateMemberID takes an int, hence the parse.
		gb.updateMemberID("M42", Integer.parseInt(id));
		assertEquals("M42", Db.one("select member_id from group_buyrecord where buyrecord_id=?", id));
	}

	@Test
	void dateWindowNeedsExactlyOneOpenEntry() throws Exception {
		String group = Db.unique("G");
		Db.exec("insert into group_list values(?,'7',sysdate-1,sysdate+1)", group);
		Db.exec("insert into group_list values(?,'8',sysdate+1,sysdate+2)", group);
		GroupBuying gb = new GroupBuying();
		assertTrue(gb.inGroupBuyingDate(group, "7"));
		// Item 8's only window starts tomorrow, so it is not open yet.
		assertFalse(gb.inGroupBuyingDate(group, "8"));
		Db.exec("insert into group_list values(?,'7',sysdate-2,sysdate+2)", group);
		// A second overlapping window for item 7 makes two matches, which the check treats as
		// false.
		assertFalse(gb.inGroupBuyingDate(group, "7"));
	}
}
