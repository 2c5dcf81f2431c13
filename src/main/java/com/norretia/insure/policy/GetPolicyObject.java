/*
 * Reads one policy from p_lifeinsure by policy number into a Policy linked to a Person
 * policyholder. Only lrt_id, areaCode (from organization_id) and the holder's name, mobile and
 * telphone are filled.
 */
package com.norretia.insure.policy;

import com.norretia.utils.JdbcUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 从p_lifeinsure读取保单
 */
public class GetPolicyObject {

	/** 按保单号取保单及投保人，没有或出错时返回null */
	public static Policy getPolicyByBillNo(String billNo) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Stays null when no row matches or when the query fails before a row is read.
		Policy policy = null;
		try {
			conn = JdbcUtil.createConnection();
			ps = conn.prepareStatement("select lrt_id,organization_id,app_name,app_mobile,app_phone from p_lifeinsure where lia_policyno=?");
			ps.setString(1, billNo);
			rs = ps.executeQuery();
			// Only the first matching row is read; any further rows with the same number are
			// ignored.
			if (rs.next()) {
				policy = new Policy();
				policy.lrt_id = rs.getInt("lrt_id");
				policy.areaCode = rs.getString("organization_id");
				policy.policyholder = new Person();
				policy.policyholder.name = rs.getString("app_name");
				policy.policyholder.mobile = rs.getString("app_mobile");
				policy.policyholder.telphone = rs.getString("app_phone");
			}
		} catch (Exception e) {
			System.out.println("getPolicyByBillNo error:" + e);
		} finally {
			// The connection is opened and closed inside each call, so callers pass only the
			// number.
			JdbcUtil.release(rs, ps, conn);
		}
		return policy;
	}
}
