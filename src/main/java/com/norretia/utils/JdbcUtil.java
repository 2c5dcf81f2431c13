/*
 * Opens connections through ConnPool and closes JDBC resources. The release overloads chain from
 * result set to statement to connection, so one call closes all three. Each close runs even if an
 * earlier one failed, and null arguments are skipped.
 */
package com.norretia.utils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * 取得连接与关闭数据库资源，关闭时不抛异常
 */
public class JdbcUtil {

	public static Connection createConnection() {
		return new ConnPool().createConnection();
	}

	public static void release(ResultSet rs, Statement st, Connection conn) {
		// The result set and statement are closed before their connection, the usual JDBC order.
		release(rs, st);
		release(conn);
	}

	public static void release(ResultSet rs, Statement st) {
		try {
			if (rs != null) rs.close();
		} catch (Exception e) {
			System.out.println("JdbcUtil.release error:" + e);
		}
		release(st);
	}

	public static void release(Statement st) {
		try {
			if (st != null) st.close();
		} catch (Exception e) {
			System.out.println("JdbcUtil.release error:" + e);
		}
	}

	public static void release(Connection conn) {
		try {
			if (conn != null) conn.close();
		} catch (Exception e) {
			System.out.println("JdbcUtil.release error:" + e);
		}
	}
}
