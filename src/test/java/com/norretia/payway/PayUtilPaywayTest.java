/*
 * Tests PayUtil.findSuitPayway and its list helpers on d_payway and d_paypageconfig rows created
 * by payway(). A request Hashtable carries insurance_id and, optionally, from, ip and planCode.
 * The expectations show that only ON ways come back, in pay_sort order, filtered by the source, IP
 * and plan rules. They also show how the stored form is rewritten: it gets its action and any
 * special prompt and, on a non-remit day, a disabled input.
 */
package com.norretia.payway;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;

class PayUtilPaywayTest {
	static final Random RANDOM = new Random();
	PayUtil util = new PayUtil();

	/** One pay way of product ins, in pay_sort order sort, with its page config. */
	static String payway(String ins, int sort, String status, String cron, String promptSpecial, String source,
			String ipInclude, String planExclude) throws Exception {
		// The random id lies between 100000 and 900099999, which keeps rows from different runs
		// apart without a sequence.
		String id = "" + (100000 + RANDOM.nextInt(900000000));
		// The stored content has an empty action, a tag comment and "ondisabled", so the
		// expectations can see which parts PayUtil rewrites.
		Db.exec("insert into d_payway(payway_id,payway_name,payway_show,payway_content,payway_ext1,pay_sort) "
				+ "values(?,?,?,?,'ext',?)", id, "name" + sort, "show" + sort, "<form action=><!--tag--><input ondisabled></form>", sort);
		// The product id goes into payurl_remark, the action is "/pay/" plus the sort, and
		// promptdisable is always "closed".
		Db.exec("insert into d_paypageconfig(payway_id,payurl_remark,status,action,cron,promptdisable,promptspecial,"
				+ "sourceinclude,ipinclude,planexclude) values(?,?,?,?,?,?,?,?,?,?)", id, ins, status, "/pay/" + sort,
				cron, "closed", promptSpecial, source, ipInclude, planExclude);
		return id;
	}

	static String ids(List list) {
		StringBuilder sb = new StringBuilder();
		// Ids are joined with single spaces, so an empty list gives "".
		for (Object o : list) sb.append(((PayPageConfig) o).getPayway_id()).append(' ');
		return sb.toString().trim();
	}

	@Test
	void suitablePaywaysComeInSortOrderWithTheirAction() throws Exception {
		String ins = Db.unique("I");
		// This way is created first but has sort 2, so the result order comes from pay_sort and
		// not from insert order.
		String second = payway(ins, 2, "ON", null, "9折&special text", null, null, null);
		String first = payway(ins, 1, "ON", null, null, "web,wap", "10.1.*", "P9");
		// The OFF way never appears in any result below.
		payway(ins, 3, "OFF", null, null, null, null, null);
		Hashtable<String, String> request = new Hashtable<>();
		request.put("insurance_id", ins);
		List all = util.findSuitPayway(request);
		assertEquals(first + " " + second, ids(all));
		// The quoted action path is put after action=, and with no special prompt the tag comment
		// stays.
		assertEquals("<form action=\"/pay/1\"><!--tag--><input ondisabled></form>", ((PayPageConfig) all.get(0)).getPayway_content());
		// Only the text after "&" in the special prompt is shown, placed after two <br> in front
		// of the tag comment.
		assertEquals("<form action=\"/pay/2\"><br><br>special text<!--tag--><input ondisabled></form>",
				((PayPageConfig) all.get(1)).getPayway_content());

		request.put("from", "web");
		request.put("ip", "10.1.2.3");
		request.put("planCode", "P1");
		assertEquals(first + " " + second, ids(util.findSuitPayway(request)));
		request.put("from", "shop");
		assertEquals(second, ids(util.findSuitPayway(request)), "source not included");
		request.put("from", "wap");
		request.put("ip", "192.168.0.1");
		assertEquals(second, ids(util.findSuitPayway(request)), "IP not included");
		request.put("ip", "10.1.0.9");
		// Plan P9 is excluded for the first way, which drops it although its source and IP match.
		request.put("planCode", "P9");
		assertEquals(second, ids(util.findSuitPayway(request)), "plan excluded");
	}

	@Test
	void ipWildcardRulesMatchTheLeadingOctetsOnly() throws Exception {
		String ins = Db.unique("I");
		String included = payway(ins, 1, "ON", null, null, null, "10.1.*", null);
		String excluded = payway(ins, 2, "ON", null, null, null, null, null);
		// Set directly because payway() has no parameter for ipexclude.
		Db.exec("update d_paypageconfig set ipexclude='10.2.*' where payway_id=?", excluded);
		Hashtable<String, String> request = new Hashtable<>();
		request.put("insurance_id", ins);
		request.put("ip", "110.1.2.3");
		assertEquals(excluded, ids(util.findSuitPayway(request)), "110.1.2.3 is not in 10.1.*");
		request.put("ip", "110.2.0.1");
		assertEquals(excluded, ids(util.findSuitPayway(request)), "110.2.0.1 is not in 10.2.*");
		request.put("ip", "10.2.0.1");
		assertEquals("", ids(util.findSuitPayway(request)));
	}

	@Test
	void remitPaywayIsDisabledOffWorkdays() throws Exception {
		String ins = Db.unique("I");
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// With no d_workday row for today, today counts as a non-remit day.
		Db.exec("delete from d_workday where theday=?", today);
		String id = payway(ins, 1, "ON", "remit", null, null, null, null);
		Hashtable<String, String> request = new Hashtable<>();
		request.put("insurance_id", ins);
		List list = util.findSuitPayway(request);
		// A remit way on a non-remit day is kept: the tag comment becomes the red "closed" prompt
		// and "ondisabled" becomes "disabled".
		assertEquals(id, ids(list), "kept because it has a disabled prompt");
		assertEquals("<form action=\"/pay/1\"><br><font color=\"#FF0000\">closed</font><input disabled></form>",
				((PayPageConfig) list.get(0)).getPayway_content());
		// With today marked remit='Y', the content keeps "ondisabled".
		Db.exec("insert into d_workday(theday,remit) values(?,'Y')", today);
		try {
			assertTrue(((PayPageConfig) util.findSuitPayway(request).get(0)).getPayway_content().contains("ondisabled"));
		} finally {
			// Removes the row again so that later runs start without it.
			Db.exec("delete from d_workday where theday=?", today);
		}
	}

	@Test
	void listsAndUpdate() throws Exception {
		String ins = Db.unique("I");
		String id = payway(ins, 1, "ON", null, "8折,2020-01-01,2020-02-01", null, null, null);
		payway(ins, 2, "ON", null, null, null, null, null);
		List special = util.findPromptSpecial(ins);
		// Only the way with a special prompt is listed.
		assertEquals(1, special.size());
		assertEquals("show1", ((Map) special.get(0)).get("payway_show"));
		List banks = util.findBankList(ins);
		assertEquals(2, banks.size());
		assertEquals("ext", ((Map) banks.get(0)).get("paywayext1"));
		// At least 2, not exactly 2, because the table also holds rows from other tests and
		// earlier runs.
		assertTrue(util.findPaywayList().size() >= 2);
		assertTrue(util.updatePayway(id, "new content"));
		assertEquals("new content", Db.one("select payway_content from d_payway where payway_id=?", id));
		// An id with no row gives false.
		assertFalse(util.updatePayway("-1", "x"));
	}
}
