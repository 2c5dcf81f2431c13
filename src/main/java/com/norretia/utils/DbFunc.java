/*
 * Small JDBC helpers that work on a connection the caller opens and closes. Each helper creates
 * and closes its own statement and result set but leaves the connection open, and SQL errors go to
 * the caller as SQLException.
 */
package com.norretia.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 数据库实用函数：序列、模板、邮件队列
 */
public class DbFunc {

	/** 取序列seq的下一个值 */
	public static int getSequenceValue(Connection conn, String seq) throws SQLException {
		// The sequence name is joined into the SQL text because a bound parameter cannot stand for
		// an object name. For example, seq SEQ_X gives "select SEQ_X.nextval from dual".
		PreparedStatement ps = conn.prepareStatement("select " + seq + ".nextval from dual");
		ResultSet rs = null;
		try {
			rs = ps.executeQuery();
			// A nextval query returns exactly one row, so the first row is read directly.
			rs.next();
			return rs.getInt(1);
		} finally {
			JdbcUtil.release(rs, ps);
		}
	}

	/** 取模板正文，没有时返回null */
	public static String getTemplateText(Connection conn, int template_id) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("select template_text from p_template where template_id=?");
		ResultSet rs = null;
		try {
			ps.setInt(1, template_id);
			rs = ps.executeQuery();
			// The first row wins if several templates share the id.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			JdbcUtil.release(rs, ps);
		}
	}

	/** 邮件放入发送队列p_email，email_date格式为yyyy-MM-dd HH:mm:ss */
	public static boolean insertEmail(Connection conn, String email_from, String email_fromname, String email_to,
			String email_cc, String email_topic, String email_body, String email_content, String email_attachname,
			String email_flag, String email_signed, String email_test, String email_date, String email_memo)
			throws SQLException {
		// email_date is bound as text and converted by to_date, so it must match yyyy-mm-dd
		// hh24:mi:ss or the insert throws.
		PreparedStatement ps = conn.prepareStatement("insert into p_email(email_from,email_fromname,email_to,email_cc,"
				+ "email_topic,email_body,email_content,email_attachname,email_flag,email_signed,email_test,email_date,"
				+ "email_memo) values(?,?,?,?,?,?,?,?,?,?,?,to_date(?,'yyyy-mm-dd hh24:mi:ss'),?)");
		try {
			// The array order matches the column list, so values[i] binds to placeholder i+1. All
			// thirteen values, including email_date, are bound as strings.
			String[] values = { email_from, email_fromname, email_to, email_cc, email_topic, email_body,
					email_content, email_attachname, email_flag, email_signed, email_test, email_date, email_memo };
			for (int i = 0; i < values.length; i++) {
				ps.setString(i + 1, values[i]);
			}
			// True only when exactly one row was inserted.
			return ps.executeUpdate() == 1;
		} finally {
			JdbcUtil.release(ps);
		}
	}
}
