/*
 * Checks a person against the black_terrorist table, either by id number or, for rows that have no
 * id, by a cleaned-up name.
 */
package com.norretia.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TerroristMember {
	public boolean isTerrorist(String name, String cid) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Starts true, so any failure, including a null name or cid, reports a match.
		boolean ret = true;
		try {
			// Removes ASCII and full-width spaces, ASCII, full-width and ideographic periods, and
			// the literal text &#8226;, then uppercases, so spacing and dot variants of one name
			// compare alike.
			if (name.indexOf(" ") > -1) {
				name = name.replaceAll(" ", "");
			}
			if (name.indexOf("　") > -1) {
				name = name.replaceAll("　", "");
			}
			if (name.indexOf(".") > -1) {
				name = name.replaceAll("\\.", "");
			}
			if (name.indexOf("。") > -1) {
				name = name.replaceAll("。", "");
			}
			if (name.indexOf("．") > -1) {
				name = name.replaceAll("．", "");
			}
			if (name.indexOf("&#8226;") > -1) {
				name = name.replaceAll("&#8226;", "");
			}
			name = name.toUpperCase();
			cid = cid.toUpperCase();
			// A row matches when its cid equals the given one, or when it has no cid and its name
			// equals the cleaned name.
			String sql = "select name from black_terrorist where cid = ? or (cid is null and name = ?)";
			conn = JdbcUtil.createConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, cid);
			ps.setString(2, name);
			rs = ps.executeQuery();
			if (rs.next()) {
				ret = true;
			} else {
				ret = false;
			}
		} catch (Exception e) {
			System.out.println("--isTerrorist error :" + e.toString());
		} finally {
			JdbcUtil.release(rs, ps, conn);
		}
		return ret;
	}
}
