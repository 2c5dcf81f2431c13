package com.norretia.customer;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;

import org.junit.jupiter.api.Test;

class InteractBaseinfoServiceTest {

	@Test
	void exampleMainSavesTheSampleCustomer() throws Exception {
		Db.exec("delete from interact_baseinfo where member_name='sample_user01'");
		InteractBaseinfoService.main(new String[0]);
		assertEquals("10000000", Db.one("select mobile from interact_baseinfo where member_name='sample_user01'"));
		assertEquals("F", Db.one("select gender from interact_baseinfo where member_name='sample_user01'"));
	}
}
