/*
 * Checks the ValueConvert methods that read names and codes from dictionary tables. Each test
 * inserts its own rows, reads them back by id, name or code, and checks what comes back when no
 * row matches. Depending on the method, that is an empty string, null, -1 or an array of nulls.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Random;

import org.junit.jupiter.api.Test;

/** The database look-ups of ValueConvert. */
class ValueConvertLookupTest {
	/**
	 * Random ids keep repeated runs from colliding on the lrt_id, lrtc_id and bene_rela keys.
	 */
	static final Random RANDOM = new Random();

	@Test
	void productRelationAndWorkNames() throws Exception {
		// One draw in 100000..90099999 gives lrt, and the two ids after it give the component and
		// the relation.
		int lrt = 100000 + RANDOM.nextInt(90000000), lrtc = lrt + 1, rela = lrt + 2;
		Db.exec("insert into d_liferisktype(lrt_id,lrt_name) values(?,'安心意外险')", lrt);
		Db.exec("insert into d_liferisktypecomp(lrtc_id,lrt_id,lrtc_name,rtclass_id) values(?,?,'意外医疗',7)", lrtc, lrt);
		Db.exec("insert into d_relation(bene_rela,re_name) values(?,?)", rela, "配偶" + rela);
		String work = Db.unique("W");
		// Values are in column order. getWorkName returns the first two and getWorkNameNew the
		// first three. getCategoryName reorders them with the code in third place.
		Db.exec("insert into d_worktypenew values(?,'教师','教育','中学','1','教育业')", work);
		assertEquals("安心意外险", ValueConvert.getLrtName(lrt));
		assertEquals("", ValueConvert.getLrtName(-1));
		assertEquals("意外医疗", ValueConvert.getLrtcName(lrtc));
		assertEquals("配偶" + rela, ValueConvert.getRelationName("" + rela));
		assertEquals("" + rela, ValueConvert.getRelationId("配偶" + rela));
		try (Connection conn = JdbcUtil.createConnection()) {
			assertEquals("配偶" + rela, ValueConvert.getRelationName(conn, rela));
			assertEquals(7, ValueConvert.getRtClass_id(conn, lrtc));
			// The class is read from the component. A component id of -1 finds nothing and gives
			// -1.
			assertEquals(7, ValueConvert.getRTCLASS_ID(conn, lrt, lrtc));
			assertEquals(-1, ValueConvert.getRTCLASS_ID(conn, lrt, -1));
		}
		assertArrayEquals(new String[] { "教师", "教育" }, ValueConvert.getWorkName(work));
		assertArrayEquals(new String[] { "教师", "教育", "中学" }, ValueConvert.getWorkNameNew(work));
		assertArrayEquals(new String[] { "1", "教育", work, "教育业", "教师" }, ValueConvert.getCategoryName(work));
		// An unknown work code gives an array of two nulls, not null.
		assertArrayEquals(new String[] { null, null }, ValueConvert.getWorkName(work + "x"));
	}

	@Test
	void companiesBranchesAndQueryItems() throws Exception {
		// These rows use fixed keys, so leftovers from earlier runs are removed first.
		Db.exec("delete from d_branch where company_no='Z'");
		Db.exec("delete from d_subcompany where company_no='Z'");
		Db.exec("delete from d_organization where organization_id='00000001000Z00000000'");
		Db.exec("insert into d_branch values('Z','海南分公司','01','海口市一号')");
		Db.exec("insert into d_subcompany values('Z','海南分公司')");
		Db.exec("insert into d_organization values('00000001000Z00000000','Y')");
		// The stored branch name 海南分公司 comes back shortened to the area 海南.
		assertEquals("海南", ValueConvert.getCompanyName("00000001000Z00000000"));
		assertEquals("海南", ValueConvert.getAreaNameOfCompany("00000001000Z00000000"));
		// Three lists aligned by index: names, company letters and organization ids.
		ArrayList[] list = ValueConvert.getCompanyList();
		int at = list[2].indexOf("00000001000Z00000000");
		assertEquals("海南", list[0].get(at));
		assertEquals("Z", list[1].get(at));
		assertEquals("海口市一号", ValueConvert.getBranchAdd("Z", "01"));
		// An unknown branch number gives an empty string.
		assertEquals("", ValueConvert.getBranchAdd("Z", "02"));

		String item = Db.unique("Q");
		Db.exec("insert into d_productqueryitem values(?,'保障期限','1,2','T','c1')", item);
		assertArrayEquals(new String[] { "保障期限", "1,2", "T", "c1" }, ValueConvert.getPQItem(item));
		// An unknown item gives null rather than an empty array.
		assertNull(ValueConvert.getPQItem(item + "x"));
	}

	@Test
	void agentCardSmsFeeAndPayPageAction() throws Exception {
		String mobile = Db.unique("1"), service = Db.unique("S"), remark = Db.unique("R");
		Db.exec("insert into p_agentmobile values('CARD7',?,'T')", mobile);
		Db.exec("insert into p_tksmstype(service_value,user_class,feed_type,nfeed_code) values(?,1,'01',150)", service);
		Db.exec("insert into d_paypageconfig(payway_id,payurl_remark,status,action) values('42',?,'ON',' /pay.jsp ')", remark);
		// The mobile is trimmed before the lookup.
		assertEquals("CARD7", ValueConvert.getCardNum(" " + mobile + " "));
		assertNull(ValueConvert.getCardNum(mobile + "0"));
		// An nfeed_code of 150 comes back as 1.5, and an unknown service gives -1.
		assertEquals(1.5, ValueConvert.getSmsFee(service));
		assertEquals(-1, ValueConvert.getSmsFee(service + "x"));
		// The action is stored with spaces and read back trimmed. The int payway is matched
		// against the text column.
		assertEquals("/pay.jsp", ValueConvert.getPayPageAction(remark, 42));
		assertEquals("", ValueConvert.getPayPageAction(remark, 43));
	}
}
