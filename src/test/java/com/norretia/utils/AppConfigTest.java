/*
 * Exercises AppConfig on the test database: each test writes the rows it needs, calls AppConfig,
 * then checks the returned page or flag, the reason field left after a refusal, and any row the
 * call wrote. The p_appconfig rows for TOULIAN and MQSCHEDULE are keyed only by type, so that test
 * replaces them before each check and deletes them in a finally block.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;

import java.sql.Connection;
import java.util.Random;

import org.junit.jupiter.api.Test;

class AppConfigTest {
	static final Random RANDOM = new Random();

	@Test
	void salesPagesListEveryValidSalesPerson() throws Exception {
		// Yields 900000 to 999998, so a template inserted by one run is unlikely to clash with an
		// id already in p_template.
		int template = 900000 + RANDOM.nextInt(99999);
		// The three placeholders are the policy number, the order number and the sales list; each
		// getter below is checked for which slot it fills.
		Db.exec("insert into p_template(template_id,template_text) values(?,?)", template,
				"<%= 保单号 %>|<%= 订单号 %>|<%= 销售人员清单 %>");
		String valid = Db.unique("s"), invalid = Db.unique("x");
		// Only valid_flag differs between the two salespeople (Y for S77 with operator 77, N for
		// S78), so a page must keep the first and drop the second.
		Db.exec("insert into p_groupsales(sales_name,sales_no,operator_id,clientorg_id,valid_flag) values(?,'S77',77,1,'Y')", valid);
		Db.exec("insert into p_groupsales(sales_name,sales_no,operator_id,clientorg_id,valid_flag) values(?,'S78',78,1,'N')", invalid);
		AppConfig config = new AppConfig();
		String page = config.getSalesPage(template, "PN1");
		// getSalesPage puts its number in the policy slot, leaves the order slot untouched and
		// renders the list as table rows with radio buttons keyed by sales_no.
		assertTrue(page.startsWith("PN1|<%= 订单号 %>|<tr>"), page);
		assertTrue(page.contains("<input type=radio name=radiobutton value=S77>") && page.contains("咨询过" + valid));
		assertFalse(page.contains(invalid));
		// The option and New2 variants also key by sales_no and fill the policy slot.
		assertTrue(config.getSalesPageOption(template, "PN2").contains("<option value=S77>我咨询过 " + valid + "</option>"));
		assertTrue(config.getSalesPageNew2(template, "PN3").startsWith("PN3|"));
		// getSalesPageNew and getSalesPageUnion fill the order slot instead and key each entry by
		// operator_id (77), not sales_no.
		String byBill = config.getSalesPageNew(template, "B1");
		assertTrue(byBill.startsWith("<%= 保单号 %>|B1|") && byBill.contains("value=77>"), byBill);
		assertTrue(config.getSalesPageUnion(template, "B2").contains("<option value=77>我咨询过 " + valid));
	}

	@Test
	void policyAnswersAreRecordedOnce() throws Exception {
		String policy = Db.unique("P");
		Db.exec("insert into p_lifeinsure(lia_id,lia_policyno,lrt_id) values(?,?,92)", RANDOM.nextInt(), policy);
		AppConfig config = new AppConfig();
		// The first answer for a policy succeeds and records the given sales code; a second answer
		// is refused with the already-answered reason, and an unknown policy is refused without
		// writing a row.
		assertTrue(config.checkPolicyNo(policy, "S77"));
		assertEquals("S77", Db.one("select sales_no from p_birecommend where lia_policyno=?", policy));
		assertFalse(config.checkPolicyNo(policy, "S78"));
		assertEquals("该保单号已经回答过问题!", config.reason);
		assertFalse(config.checkPolicyNo(policy + "x", "S77"));
		assertEquals("保单号不存在！", config.reason);
		assertEquals("0", Db.one("select count(*) from p_birecommend where lia_policyno=?", policy + "x"));

		// checkPolicyNo1 passes here although checkPolicyNo already answered this policy, so it
		// keeps its own once-only record and refuses the repeat with the already-discounted
		// reason.
		assertTrue(config.checkPolicyNo1(policy));
		assertFalse(config.checkPolicyNo1(policy));
		assertEquals("该保单号已经优惠!", config.reason);
		assertFalse(config.checkPolicyNo1(policy + "x"));
	}

	@Test
	void billAnswerRecordsThePolicyholder() throws Exception {
		String bill = Db.unique("B");
		Db.exec("insert into p_lifeinsure(lia_id,lia_policyno,lrt_id,organization_id,app_name,app_mobile,app_phone) "
				+ "values(?,?,12,'0001','王五','','010-1234')", RANDOM.nextInt(), bill);
		AppConfig config = new AppConfig();
		// Answer code 1 is refused with the not-consulted reason, while 77 is accepted and records
		// the policyholder.
		assertFalse(config.checkBillNo(bill, "1"));
		assertEquals("未咨询人员或不清楚他们的名字!", config.reason);
		assertTrue(config.checkBillNo(bill, "77"));
		// app_mobile is blank, so the recorded mobile column is expected to carry app_phone,
		// 010-1234.
		assertEquals("王五", Db.one("select name from p_commendperson where lia_policyno=?", bill));
		assertEquals("010-1234", Db.one("select mobile from p_commendperson where lia_policyno=?", bill));
		assertEquals("0001", Db.one("select organization_id from p_commendperson where lia_policyno=?", bill));
		assertFalse(config.checkBillNo(bill, "77"));
		assertEquals("该保单号已经回答过问题!", config.reason);
	}

	/**
	 * The positional inserts rely on p_appconfig's column order: operation type, category, START
	 * or END key, time value, then the Y valid flag, matching the three lookup arguments of
	 * getAppConfigValue.
	 */
	static void hours(String type, String startCategory, String endCategory, String start, String end) throws Exception {
		Db.exec("delete from p_appconfig where operation_type=?", type);
		Db.exec("insert into p_appconfig values(?,?,'START',?,'Y')", type, startCategory, start);
		Db.exec("insert into p_appconfig values(?,?,'END',?,'Y')", type, endCategory, end);
	}

	@Test
	void openTimesComeFromAppConfig() throws Exception {
		AppConfig config = new AppConfig();
		try {
			// No clock time falls between 25:00 and 25:01, so the check fails whatever time the
			// test runs.
			hours("TOULIAN", "BAS_CHECK_OPEN", "BAS_CHECK_END", "25:00", "25:01");
			assertFalse(config.isValidOpenTime());
			hours("TOULIAN", "BAS_CHECK_OPEN", "BAS_CHECK_END", "0:00", "23:59");
			assertTrue(config.isValidOpenTime());
			// The CSC check reads both START and END under category CSC_OPEN; a non-time END value
			// makes it false rather than throw.
			hours("MQSCHEDULE", "CSC_OPEN", "CSC_OPEN", "0:00", "23:59");
			assertTrue(config.isCSCValidOpenTime());
			hours("MQSCHEDULE", "CSC_OPEN", "CSC_OPEN", "25:00", "bad");
			assertFalse(config.isCSCValidOpenTime());
			assertEquals("25:00", config.getAppConfigValue("MQSCHEDULE", "CSC_OPEN", "START"));
			// A key with no row gives an empty string, not null.
			assertEquals("", config.getAppConfigValue("MQSCHEDULE", "CSC_OPEN", "NONE"));
		} finally {
			Db.exec("delete from p_appconfig where operation_type in ('TOULIAN','MQSCHEDULE')");
		}
	}

	@Test
	void offSaleRulesAndSalePeriods() throws Exception {
		String off = Db.unique("L"), period = Db.unique("L");
		// Columns are taken by position: code, begin date, end date, rule type; only the type -1
		// code is expected in offSaleList.
		Db.exec("insert into d_offsale_rule values(?,sysdate-1,sysdate+1,-1)", off);
		Db.exec("insert into d_offsale_rule values(?,sysdate-1,sysdate+1,2)", period);
		// This past rule for the same code must not affect OnSaleType, which reports the type of
		// the rule covering today, 2; a code with no rule gives 0.
		Db.exec("insert into d_offsale_rule values(?,to_date('2020-01-30','yyyy-mm-dd'),to_date('2020-02-28','yyyy-mm-dd'),3)", period);
		assertTrue(AppConfig.offSaleList().contains(off));
		assertFalse(AppConfig.offSaleList().contains(period));
		assertEquals(-1, AppConfig.OnSaleType(off));
		try (Connection conn = JdbcUtil.createConnection()) {
			assertEquals(2, AppConfig.OnSaleType(conn, period));
			assertEquals(0, AppConfig.OnSaleType(conn, off + "x"));
		}
		// salePeriodTime returns begin date, end date and the day after the end as yyyy年MM月dd日:
		// 2020-02-28 plus one day is 2020-02-29 because 2020 is a leap year.
		assertArrayEquals(new String[] { "2020年01月30日", "2020年02月28日", "2020年02月29日" },
				AppConfig.salePeriodTime(period, "3"));
	}
}
