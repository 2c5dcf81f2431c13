/*
 * Looks up the same DataSource name on every call and returns one of its connections, filling
 * username from the metadata while it is empty. Naming and SQL failures are printed to standard
 * error and yield null; any other exception reaches the caller. The caller owns the returned
 * connection and must close it.
 */
package com.norretia.utils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;


public class ConnectionPoolTOLNew
{

    private static String username="";


    public static Connection getConnection()
    {
        Connection con = null;

        try
        {
            Context ctx = new InitialContext();
            DataSource ds =  (DataSource)ctx.lookup("java:comp/env/jdbc/TKIPESource");

            con = ds.getConnection();
            // username is read only for this first-call check; nothing else in this class uses it.
            if ( username.equals("") ) {
                DatabaseMetaData metadata = con.getMetaData();
                username = metadata.getUserName();
            }

            return con;
        }
        catch ( NamingException e1 )
        {
            System.err.println
                ("ConnectionPool@getConnection()@Naming-Exception: "
                 + e1.getMessage()
                 );
        }
        catch (SQLException e2) {
            System.err.println
                ("ConnectionPool@getConnection()@SQL-Exception: "
                 + e2.getMessage()
                 );
       }
       return null;
    }
}
