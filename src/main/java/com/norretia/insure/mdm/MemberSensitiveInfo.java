/*
 * Sends a text message to a member's mobile. It reads member_mobile from p_member by member_id,
 * then passes the trimmed number, the content and the type to SmsNewFunc.sendMsg on the same open
 * connection, and reports the outcome as a string flag.
 */
package com.norretia.insure.mdm;

import com.norretia.utils.JdbcUtil;
import com.norretia.utils.SmsNewFunc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 用会员的手机号发送短信
 */
public class MemberSensitiveInfo {

	/**
	 * 按member_id取p_member中的手机号，以type为短信业务类型发送
	 * @return 发送成功返回"0"，没有此会员、没有手机号或发送失败返回"-1"
	 */
	public String sendSms(String member_id, String content, String type) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// The flag starts as "-1", so a missing row, a blank number, a false send or any exception
		// all leave it unchanged.
		String flag = "-1";
		try {
			conn = JdbcUtil.createConnection();
			ps = conn.prepareStatement("select member_mobile from p_member where member_id=?");
			ps.setString(1, member_id);
			rs = ps.executeQuery();
			// A number of only spaces counts as blank, and " 139 " is sent as "139".
			if (rs.next() && rs.getString(1) != null && !rs.getString(1).trim().equals("")) {
				if (new SmsNewFunc().sendMsg(0, "", type, rs.getString(1).trim(), "", content, 0, conn)) {
					flag = "0";
				}
			}
		} catch (Exception e) {
			System.out.println("MemberSensitiveInfo.sendSms error:" + e);
		} finally {
			// Runs only after sendMsg returns, so the connection it was given is still open while
			// it sends.
			JdbcUtil.release(rs, ps, conn);
		}
		return flag;
	}
}
