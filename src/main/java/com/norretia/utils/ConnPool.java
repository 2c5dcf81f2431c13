/*
 * Opens a new JDBC connection on each call, using the driver, url, user and password from the
 * properties file. Any failure is printed and null is returned.
 */
package com.norretia.utils;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * 按data/config/dbconfig.properties建立数据库连接，出错时不抛异常
 */
public class ConnPool {
	private static final String DBCONFIG = "data/config/dbconfig.properties";

	public Connection createConnection() {
		Connection conn = null;
		try {
			// The properties file is reloaded for each of the four keys, so edits to it apply to
			// the next connection.
			Class.forName(FileFunc.getProValue(DBCONFIG, "driver"));
			conn = DriverManager.getConnection(FileFunc.getProValue(DBCONFIG, "url"),
					FileFunc.getProValue(DBCONFIG, "user"), FileFunc.getProValue(DBCONFIG, "password"));
		} catch (Exception ex) {
			System.out.println("Error getting connection ");
			ex.printStackTrace();
		}
		return conn;
	}
}
