/*
 * Returns a connection from the JNDI data source java:comp/env/jdbc/InsureDBCSM, looked up anew on
 * each call. On failure the error is printed, and the finally block returns whatever conn holds,
 * which is null on a fresh object.
 */
package com.norretia.utils;

import java.sql.Connection;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class CsmConnPool {
	private Connection conn = null;
	private InitialContext jndiCtx = null;

	/**
	 * 通过JNDI数据源jdbc/InsureDBCSM获取连接，出错时不抛异常
	 */
	public Connection createConnection() {
		try {
			jndiCtx = new InitialContext();
			DataSource ds = (DataSource)jndiCtx.lookup("java:comp/env/jdbc/InsureDBCSM");
			conn = ds.getConnection();
		} catch (Exception ex) {
			System.out.println("Error getting JNDI context ");
			ex.printStackTrace();
		} finally {
			return conn;
		}
	}
}
