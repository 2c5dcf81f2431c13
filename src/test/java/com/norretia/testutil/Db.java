package com.norretia.testutil;

import com.norretia.utils.JdbcUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/** Test helper: runs SQL with parameters on the project's database. */
public class Db {

	public static int exec(String sql, Object... params) throws Exception {
		// Each call opens its own connection and closes it; exec returns the update count.
		try (Connection conn = JdbcUtil.createConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			// JDBC parameter indexes start at 1.
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			return ps.executeUpdate();
		}
	}

	/** First column of the first row as a String, or null when there is no row. */
	public static String one(String sql, Object... params) throws Exception {
		try (Connection conn = JdbcUtil.createConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			try (ResultSet rs = ps.executeQuery()) {
				// Only the first row is read; any further rows are ignored.
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** A value unique to this run, so tests keep apart from rows of earlier runs. */
	public static String unique(String prefix) {
		return prefix + Long.toString(System.nanoTime(), 36);
	}
}
