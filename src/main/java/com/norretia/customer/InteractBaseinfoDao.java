/*
 * Reads and writes rows of the interact_baseinfo table over JDBC. It looks up a member's type and
 * bonus balance in p_member and p_bonus, sets the type column, finds an in_id with a WHERE clause
 * the caller builds, inserts a row under a sequence-generated id, and updates a row by in_id.
 * Every method takes the caller's Connection and never commits, closes it or changes its
 * auto-commit mode. Each one releases its own statement and result set in finally. SQL errors are
 * printed and reported as false or -1 instead of being thrown, so callers must check return
 * values.
 */
package com.norretia.customer;

import com.norretia.utils.DbFunc;
import com.norretia.utils.JdbcUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class InteractBaseinfoDao {
	/**
	 * Returns true only when the trimmed member name matches a p_member row whose memtype_id is
	 * "9". nvl turns a null memtype_id into '0', so equals never sees null. The (+) outer join
	 * still matches a member who has no p_bonus row, and getDouble then yields 0 for the missing
	 * balance. The method also sets points on the passed object from that balance. A null or empty
	 * name skips the query and returns false, and only the first matching row is read.
	 */
	public boolean isInteractBaseinfoInMember(Connection conn, InteractBaseinfo interactBaseinfo) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean ret = false;
		try {
			if (interactBaseinfo.getMember_name() != null && !interactBaseinfo.getMember_name().equals("")) {
				String sql = " select t.member_name, nvl(t.memtype_id, '0') as memtype_id,b.bonus_balance  from p_member t, p_bonus b  where t.member_name = ? and t.member_id=b.member_id(+) ";
				System.out.println("-------isInteractBaseinfoInMember :" + sql);
				ps = conn.prepareStatement(sql);
				ps.setString(1, interactBaseinfo.getMember_name().trim());
				rs = ps.executeQuery();
				if (rs.next()) {
					if (rs.getString("memtype_id").equals("9")) {
						ret = true;
					}
					interactBaseinfo.setPoints(rs.getDouble("bonus_balance"));
				}
			}
		} catch (SQLException e) {
			System.out.println("isInteractBaseinfoInMember is error "+e);
			e.printStackTrace();
		} finally {
			JdbcUtil.release(rs, ps);
		}
		return ret;
	}
	/**
	 * memberType is bound as its decimal string, for example 9 becomes "9". The result is true
	 * only when exactly one row changed, so zero rows, or several rows sharing the member name,
	 * give false. rs is never assigned and is released as null.
	 */
	public boolean updateType(Connection conn, int memberType, String member_name) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean ret = false;
		try {
			String sql = " update interact_baseinfo set type = ? where member_name = ?";
			System.out.println("-------updateType :" + sql);
			ps = conn.prepareStatement(sql);
			ps.setString(1, String.valueOf(memberType));
			ps.setString(2, member_name);
			int n = ps.executeUpdate();
			if (n == 1) {
				ret = true;
			}
		} catch (SQLException e) {
			System.out.println("updateType is error "+e);
			e.printStackTrace();
		} finally {
			JdbcUtil.release(rs, ps);
		}
		return ret;
	}

	/**
	 * where_sen is appended directly after the table name, so it must begin with " where" or be
	 * empty. No parameters are bound, so it cannot contain '?'. The result is the first row's
	 * in_id, or -1 when nothing matches or the query fails.
	 */
	public int isExistInInteractBaseinfo(Connection conn, String where_sen) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int in_id = -1;
		try {
			String sql = " select in_id from interact_baseinfo " + where_sen;
			System.out.println("-------isExistInInteractBaseinfo :" + sql);
			ps = conn.prepareStatement(sql);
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
	
	public int save(Connection conn, InteractBaseinfo interactBaseinfo) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int ret = -1;
		try {
			// The id is drawn from the sequence before the insert so that it can be returned to
			// the caller. A failed insert still consumes the sequence value.
			int in_id = DbFunc.getSequenceValue(conn, "seq_Interact_baseinfo");
			StringBuffer sql = new StringBuffer();
			// The statement names 27 columns but has 26 placeholders, because lastupdatetime takes
			// sysdate. Bind positions therefore match column order up to SPOUSE at 21, and from
			// PROVINCE onward they run one lower: PROVINCE at 22 through edu_level at 26.
			sql.append(" insert into Interact_baseinfo (IN_ID, TYPE, MEMBER_NAME, MOBILE, EMAIL, NAME, GENDER, ")
				.append("ADDRESS, POSTCODE, CID_NUMBER, CID_TYPE, BIRTHDAY, AGE, WORKTYPE, COMMONADDRESS, MEDIAPREFER, ")
				.append(" HEIGHT, WEIGHT, FAMILY, CHILD, SPOUSE, lastupdatetime, PROVINCE, CITY,points ,age_level,edu_level) ")
				.append(" values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, sysdate, ?,?,?,?,?) ");
			System.out.println("-------save :" + sql);
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(1,in_id);
			ps.setString(2,interactBaseinfo.getType());
			ps.setString(3,interactBaseinfo.getMember_name());
			ps.setString(4,interactBaseinfo.getMobile());
			ps.setString(5,interactBaseinfo.getEmail());
			ps.setString(6,interactBaseinfo.getName());
			ps.setString(7, interactBaseinfo.getGender());
			ps.setString(8,interactBaseinfo.getAddress());
			ps.setString(9,interactBaseinfo.getPostcode());
			ps.setString(10,interactBaseinfo.getCid_number());
			ps.setString(11,interactBaseinfo.getCid_type());
			// setDate needs a java.sql.Date, so the millisecond value is wrapped. A missing
			// birthday is passed as null.
			Date birthday = interactBaseinfo.getBirthday();
			if (birthday != null){
				ps.setDate(12,   new java.sql.Date(birthday.getTime()));
			} else{
				ps.setDate(12, null);
			}
			ps.setString(13,interactBaseinfo.getAge());
			ps.setString(14,interactBaseinfo.getWorktype());
			ps.setString(15,interactBaseinfo.getCommonaddress());
			ps.setString(16,interactBaseinfo.getMediaPrefer());
			ps.setDouble(17,interactBaseinfo.getHeight());
			ps.setDouble(18,interactBaseinfo.getWeigth());
			ps.setString(19,interactBaseinfo.getFamily());
			ps.setString(20,interactBaseinfo.getChild());
			ps.setString(21,interactBaseinfo.getSpouse());
			ps.setString(22,interactBaseinfo.getProvince());
			ps.setString(23, interactBaseinfo.getCity());
			ps.setDouble(24,interactBaseinfo.getPoints());
			ps.setString(25,interactBaseinfo.getAge_level());
			ps.setString(26,interactBaseinfo.getEdu_level());
			
			// Returns the new id only when exactly one row was inserted, otherwise -1.
			int n = ps.executeUpdate();
			if (n == 1) {
				ret = in_id;
			}
		} catch (SQLException e) {
			System.out.println("save is error "+e);
			e.printStackTrace();
		} finally {
			JdbcUtil.release(rs, ps);
		}
		return ret;
	}
	/**
	 * Overwrites every listed column with the object's values, nulls included, and leaves TYPE,
	 * points, age_level and edu_level unchanged. in_id is concatenated into the WHERE clause, so
	 * the object must already carry the id of the row to change. Returns that id when exactly one
	 * row was updated, otherwise -1.
	 */
	public int update(Connection conn, InteractBaseinfo interactBaseinfo) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int in_id=-1;
		try {
			String sql = " update interact_baseinfo set " +
					"MEMBER_NAME = ?," +
					"MOBILE = ?," +
					"EMAIL = ?," +
					"NAME = ?," +
					"GENDER = ?," +
					"ADDRESS = ?," +
					"POSTCODE = ?," +
					"CID_NUMBER = ?, " +
					"CID_TYPE = ?," +
					"BIRTHDAY = ?," +
					"AGE = ?," +
					"WORKTYPE = ?," +
					"COMMONADDRESS = ?," +
					"MEDIAPREFER = ?," +
					"HEIGHT = ?," +
					"WEIGHT = ?," +
					"FAMILY = ?," +
					"CHILD = ?," +
					"SPOUSE = ?, " +
					"lastupdatetime=sysdate, " +
					"PROVINCE=?, " +
					"CITY=?  where in_id="+interactBaseinfo.getIn_id();
			System.out.println("-------update :" + sql);
			ps = conn.prepareStatement(sql);
			// Parameters 1 to 21 follow the SET order exactly, with lastupdatetime supplied by
			// sysdate instead of a placeholder.
			ps.setString(1,interactBaseinfo.getMember_name());
			ps.setString(2,interactBaseinfo.getMobile());
			ps.setString(3,interactBaseinfo.getEmail());
			ps.setString(4,interactBaseinfo.getName());
			ps.setString(5, interactBaseinfo.getGender());
			ps.setString(6,interactBaseinfo.getAddress());
			ps.setString(7,interactBaseinfo.getPostcode());
			ps.setString(8,interactBaseinfo.getCid_number());
			ps.setString(9,interactBaseinfo.getCid_type());
			Date birthday = interactBaseinfo.getBirthday();
			if (birthday != null){
				ps.setDate(10, new java.sql.Date(birthday.getTime()));
			} else{
				ps.setDate(10, null);
			}
			ps.setString(11,interactBaseinfo.getAge());
			ps.setString(12,interactBaseinfo.getWorktype());
			ps.setString(13,interactBaseinfo.getCommonaddress());
			ps.setString(14,interactBaseinfo.getMediaPrefer());
			ps.setDouble(15,interactBaseinfo.getHeight());
			ps.setDouble(16,interactBaseinfo.getWeigth());
			ps.setString(17,interactBaseinfo.getFamily());
			ps.setString(18,interactBaseinfo.getChild());
			ps.setString(19,interactBaseinfo.getSpouse());
			ps.setString(20, interactBaseinfo.getProvince());
			ps.setString(21, interactBaseinfo.getCity());
			int n = ps.executeUpdate();
			if (n == 1) {
				in_id = interactBaseinfo.getIn_id();
			}
		} catch (SQLException e) {
			System.out.println("updateType is error "+e);
			e.printStackTrace();
		} finally {
			JdbcUtil.release(rs, ps);
		}
		return in_id;
	}

}
