/*
 * Checks which values Cooperate.login takes from a partner row and its per-product detail row, the
 * channel codes BusinessChannel derives from p_clientorg, and the blacklist match of
 * TerroristMember.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;

import java.util.Random;

import org.junit.jupiter.api.Test;

/** Partner pages, sales channel and the blacklist. */
class PartnerAndChannelTest {

	/**
	 * The partner row gives discount 0.9, top.html and begin 2020-01-01; its detail row for lrt 10
	 * gives 0.8, top10.html and 2021-03-04 to 2099-12-31, so each value checked shows which row it
	 * came from.
	 */
	static String partner(String org) throws Exception {
		String coop = Db.unique("C");
		Db.exec("insert into p_cooperate(coop_id,coop_content,organization_id,top_link,discount,valid,valid_begin,valid_end,"
				+ "isshowrightbar) values(?,'content',?,'top.html',0.9,'Y',to_date('2020-01-01','yyyy-mm-dd'),sysdate+30,'Y')", coop, org);
		Db.exec("insert into p_cooperatedetail(coop_id,lrt_id,discount,valid_begin,valid_end,top_link) "
				+ "values(?,10,0.8,to_date('2021-03-04','yyyy-mm-dd'),to_date('2099-12-31','yyyy-mm-dd'),'top10.html')", coop);
		return coop;
	}

	@Test
	void loginReadsThePartnerAndItsDetailRow() throws Exception {
		String org = Db.unique("O");
		String coop = partner(org);
		Cooperate c = new Cooperate();
		// With no lrt given, login still takes the values of the only detail row, the one for lrt
		// 10.
		c.login(org);
		assertEquals(coop, c.coopId);
		assertEquals(0.8, c.discount);
		assertEquals("top10.html", c.topLink);
		assertEquals("Y", c.valid);
		assertEquals("2021-03-04", c.begin);
		assertEquals("2099-12-31", c.end);
		assertTrue(c.isShowRightBar);

		Cooperate other = new Cooperate();
		// A fresh object starts with no login state; calling login again on it with lrt 10
		// replaces the partner dates with the detail ones.
		other.login(org, 11);
		assertEquals(0.9, other.discount, "no detail row for lrt 11: the partner's own values stay");
		assertEquals("2020-01-01", other.begin);
		other.login(org, 10);
		assertEquals("2021-03-04", other.begin);
		assertEquals("2099-12-31", other.end);
	}

	@Test
	void channelCodeComesFromTheClientOrg() throws Exception {
		int org = 1000000 + new Random().nextInt(90000000);
		Db.exec("insert into p_clientorg(organization_id,sales_channel) values(?,'C05')", org);
		// Sales channel C05 gives 05, the value without its first letter, and csc code ZYAG; a
		// missing or non-numeric org falls back to 09 and GSZX.
		assertEquals("05", BusinessChannel.getChannelCode("" + org));
		assertEquals("ZYAG", BusinessChannel.cscChannelCode("" + org));
		assertEquals("09", BusinessChannel.getChannelCode("-5"));
		assertEquals("09", BusinessChannel.getChannelCode("abc"));
		assertEquals("GSZX", BusinessChannel.cscChannelCode("abc"));
	}

	@Test
	void blacklistMatchesCidOrCleanedNameWithoutCid() throws Exception {
		String name = Db.unique("N").toUpperCase(), cid = Db.unique("x").toUpperCase();
		Db.exec("insert into black_terrorist(name,cid) values(?,null)", name);
		Db.exec("insert into black_terrorist(name,cid) values('SOMEONE',?)", cid);
		TerroristMember t = new TerroristMember();
		// Lower-casing the start and inserting a space, a full stop and an ideographic full stop
		// must still match, so case and those characters are ignored in the name.
		String spaced = name.substring(0, 2).toLowerCase() + " .。" + name.substring(2);
		assertTrue(t.isTerrorist(spaced, "000"));
		// The cid match ignores case too; a name and cid matching neither row give false.
		assertTrue(t.isTerrorist("other", cid.toLowerCase()));
		assertFalse(t.isTerrorist("other", "000"));
	}
}
