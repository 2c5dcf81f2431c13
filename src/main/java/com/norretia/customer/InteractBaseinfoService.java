/*
 * Saves an InteractBaseinfo as an insert-or-update inside one transaction on the caller's
 * connection. It checks and trims the member name, mobile and email, tags type-9 members, looks
 * for an existing row using the first non-empty of those keys, and then calls the DAO to insert or
 * update. It commits when a non-negative id comes back and otherwise rolls back. The error fields
 * keep the last failure so a caller can read it after save.
 */
package com.norretia.customer;

import com.norretia.utils.JdbcUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class InteractBaseinfoService {
	/**
	 * Set only through createError and never cleared, so after a successful save they may still
	 * hold an earlier failure.
	 */
	private String error_no;
	
	public String getError_no() {
		return error_no;
	}
	public void setError_no(String error_no) {
		this.error_no = error_no;
	}
	public String getError_msg() {
		return error_msg;
	}
	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
	private String error_msg;
	public InteractBaseinfoDao interactBaseinfoDao = new InteractBaseinfoDao();
	public int save(Connection conn, InteractBaseinfo interactBaseinfo) {
		boolean ret = false;
		int in_id = -1;
		System.out.println("===============in save InteractBaseinfo ================");
		long start_time = new Date().getTime();
		try {
			// Auto-commit is turned off so that the type update done in checkInteractBaseinfo and
			// the insert or update commit or roll back together.
			conn.setAutoCommit(false); 
			boolean checkInteractBaseinfo = checkInteractBaseinfo(conn, interactBaseinfo);
			System.out.println("--------checkInteractBaseinfo:"+checkInteractBaseinfo);
			if (checkInteractBaseinfo) {
				// A match writes the found in_id into the object, which the DAO update needs for
				// its WHERE clause.
				boolean isExist = isExistInInteractBaseinfo(conn, interactBaseinfo);
				System.out.println("--------isExist:"+isExist);
				if (!isExist) {
					in_id = interactBaseinfoDao.save(conn, interactBaseinfo);
				} else {
					in_id = interactBaseinfoDao.update(conn, interactBaseinfo);
				}
			}
			System.out.println("--------ret:"+ret);
			// -1 comes from a failed check, a DAO failure or a zero-row change. The rollback then
			// also undoes any type update.
			if (in_id>-1){
				conn.commit();
			}else{
				conn.rollback();
			}
			// The exception path does not reach this line, so there the connection keeps
			// auto-commit off.
			conn.setAutoCommit(true);
			System.out.println("===============end InteractBaseinfo ================");
			long end_time = new Date().getTime();
			// Integer division truncates, so 1999 ms prints as 1.
			System.out.println(" ============花费"+(end_time-start_time)/1000+"秒================");
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			System.out.println("save is error ..." + e);
			createError("0010", "保存失败"+e);
			e.printStackTrace();
		}
		return in_id;
	}
	/**
	 * Picks one lookup key in priority order. For example, with an empty member name and mobile
	 * "10000000", it matches rows where mobile equals that value and member_name is null. It
	 * returns false only when no row matches, and records the chosen branch as 1, 2 or 3.
	 */
	private boolean isExistInInteractBaseinfo(Connection conn, InteractBaseinfo interactBaseinfo) {
		boolean ret = true;
		try {
			String member_name = interactBaseinfo.getMember_name();
			String mobile = interactBaseinfo.getMobile();
			String email = interactBaseinfo.getEmail();
			int cusotmer_type = 0;
			String where_sen = null;
			String where_value = null;
			// the value is passed as a bind parameter of the WHERE clause
			if (member_name != null && !member_name.equals("")) {
				cusotmer_type = 1;
				where_sen = " where member_name = ?";
				where_value = member_name;
			} else if (mobile != null && !mobile.equals("")) {
				cusotmer_type = 2;
				where_sen = " where mobile = ? and member_name is null ";
				where_value = mobile;
			} else if (email != null && !email.equals("")) {
				cusotmer_type = 3;
				where_sen = " where email = ? and member_name is null and mobile is null ";
				where_value = email;
			} else {
				throw new RuntimeException(" 信息不完整....");
			}

			int in_id = findInId(conn, where_sen, where_value);
			if (in_id != -1) {
				interactBaseinfo.setIn_id(in_id);
			} else {

				ret = false;
			}
			interactBaseinfo.setCusotmer_type(cusotmer_type);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("isExistInInteractBaseinfo is error :" + e);
		}
		return ret;
	}
	/**
	 * Binds exactly one parameter, so where_sen must contain one '?'. Returns the first in_id
	 * found, or -1 when there is no match or an SQL error occurs.
	 */
	private int findInId(Connection conn, String where_sen, String where_value) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int in_id = -1;
		try {
			String sql = " select in_id from interact_baseinfo " + where_sen;
			System.out.println("-------isExistInInteractBaseinfo :" + sql);
			ps = conn.prepareStatement(sql);
			ps.setString(1, where_value);
			rs = ps.executeQuery();
			if (rs.next()) {
				in_id = rs.getInt("in_id");
			}
		} catch (SQLException e) {
			System.out.println("isExistInInteractBaseinfo is error "+e);
			e.printStackTrace();
		} finally {
			JdbcUtil.release(rs, ps);
		}
		return in_id;
	}
	/**
	 * Returns false, with codes 0011 or 0012, only for a null object or when all three keys are
	 * null or empty. Otherwise it returns true, even if the member lookup throws.
	 */
	private boolean checkInteractBaseinfo(Connection conn, InteractBaseinfo interactBaseinfo) {
		try {
			if (interactBaseinfo == null) {
				createError("0011", "传入信息为空");
				return false;
			}
			String member_name = interactBaseinfo.getMember_name();
			String mobile = interactBaseinfo.getMobile();
			String email = interactBaseinfo.getEmail();
			if ((member_name == null || member_name.equals("")) && (mobile == null || mobile.equals("")) && (email == null || email.equals(""))) {
				createError("0012", "传入基本信息为空");
				return false;
			}
			// Trimming happens after the emptiness test, so a name of " " passes the check and
			// becomes "". isExistInInteractBaseinfo then falls through to mobile. trimString also
			// turns a null key into "".
			member_name=trimString(member_name);
			mobile=trimString(mobile);
			email=trimString(email);
			
			interactBaseinfo.setMember_name(member_name);
			interactBaseinfo.setMobile(mobile);
			interactBaseinfo.setEmail(email);

			// Members with memtype_id 9 have their interact_baseinfo type set to 9, in an existing row
			// and in the one about to be inserted; this also fills in points from the bonus balance.
			boolean isInteractBaseinfoInMember = interactBaseinfoDao.isInteractBaseinfoInMember(conn, interactBaseinfo);
			if (isInteractBaseinfoInMember) {
				interactBaseinfo.setType("9");
				// The result is ignored, since zero rows is expected when no row exists yet for a
				// new record.
				interactBaseinfoDao.updateType(conn, 9, member_name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("checkInteractBaseinfo is error :" + e);
		}

		return true;
	}
	private void createError(String error_no, String error_msg) {
		this.error_no = error_no;
		this.error_msg = error_msg;
	}
	
	/**
	 * Runs one save by hand. The trailing spaces in the name exercise the trimming, and the
	 * connection is never closed.
	 */
	public static void main(String args[]){
		InteractBaseinfo interactBaseinfo = new InteractBaseinfo();
		interactBaseinfo.setMember_name("sample_user01   ");
		interactBaseinfo.setMobile("10000000");
		interactBaseinfo.setEmail("sample_user@mail.example");
		interactBaseinfo.setGender("F");
		InteractBaseinfoService interactBaseinfoService = new InteractBaseinfoService();
		interactBaseinfoService.save(JdbcUtil.createConnection(), interactBaseinfo);
		
	}
	
	public static String trimStringForHtml(String str) {
		// A null becomes the HTML non-breaking-space entity, so an HTML cell still shows
		// something.
		return str == null ? "&nbsp;" : str.trim();
	}
	public static String trimString(String str) {
		// A null becomes "" so later equals calls and binds never receive null.
		return str == null ? "" : str.trim();
	}
}
