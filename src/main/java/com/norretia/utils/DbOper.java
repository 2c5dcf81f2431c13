/*
 * Runs a SQL text on a fresh connection and returns the first column of the first row as a String.
 * It closes the result set, statement and connection in every case.
 */
package com.norretia.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 简单查询，每次使用自己的连接
 */
public class DbOper {

	/** 返回第一行第一列的值，没有或出错时返回null */
	public String getOneValue(String sql) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String value = null;
		try {
			conn = JdbcUtil.createConnection();
			// The SQL is prepared as given and no parameters are set, so any values must already
			// be part of the text.
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			if (rs.next()) {
				value = rs.getString(1);
			}
		} catch (Exception e) {
			System.out.println("getOneValue error:" + e);
		} finally {
			JdbcUtil.release(rs, ps, conn);
		}
		return value;
	}
}
