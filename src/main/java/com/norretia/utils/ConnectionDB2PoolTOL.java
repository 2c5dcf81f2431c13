/*
 * Returns a connection from the container DataSource bound at java:comp/env/jdbc/TKIPESource,
 * looking it up again on every call. While the static username is still empty, it fills username
 * from the connection metadata and prints it. Every failure is printed to standard error and null
 * is returned, so callers must check for null and close the connection they receive.
 */
package com.norretia.utils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class ConnectionDB2PoolTOL {

    private static String username="";
    public static Connection getConnection() {
        Connection con = null;
        try
        {
                Context ctx = new InitialContext();
                DataSource ds =  (DataSource)ctx.lookup("java:comp/env/jdbc/TKIPESource");
                con = ds.getConnection();
                if ( username.equals("") ) {
                   DatabaseMetaData metadata = con.getMetaData();
                   username = metadata.getUserName();
                   System.out.println(username);

                }
                return con;
        }
        catch ( NamingException e1 ) {
            System.err.println (
                                "ConnectionPool@getConnection()@Naming-Exception: "
                                + e1.getMessage () );
        }
        catch(SQLException e2) {
            System.err.println (
                                "ConnectionPool@getConnection()@SQL-Exception: "
                                + e2.getMessage () );
        }
        catch(Exception e3) {
            System.err.println (
                                "ConnectionPool@getConnection()@SQL-Exception: "
                                + e3.getMessage () );
        }

        return null;
      }
}
