/*
 * Loads one partner configuration for an organization into the public fields. A first query on
 * p_cooperate picks a valid, unexpired row by organization_id. If that query yields a coop_id, a
 * second query on p_cooperatedetail may replace the discount, dates, links and banner sizes. Both
 * login overloads run these two steps on a fresh connection from ConnPool. They differ only in
 * which LRT_ID the detail query filters on and in whether the right-bar columns are read. Nothing
 * clears the fields between calls, so a call that finds no row leaves whatever an earlier call
 * set, and errors are printed rather than thrown.
 */
package com.norretia.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 工具
 */
public class Cooperate {
	
	
	/**
	 * Null until a p_cooperate row is read; being non-null is what makes login run the detail
	 * lookup.
	 */
	public String coopId;
	
	
	public String coopContent;
	
	
	public String orgId;
	
	
	public String topLink;
	
    
	public String bottomLink;
	
	
	public String leftLink;
	
	
	/**
	 * getDouble gives 0.0 when the column is NULL, so a missing discount and a zero discount look
	 * the same here.
	 */
	public double discount;
	
	
	public String valid;
	
	
	/**
	 * Read through to_char as yyyy-mm-dd text, or null when the column is NULL; end is filled the
	 * same way.
	 */
	public String begin;
	
	
	public String end;
	
	
	public String bank;
	
	
	public String index;
	
	
	public String topHeight;
	
	
	public String topWidth;
	
	
	public String bottomHeight;
	
	
	public String bottomWidth;
	
	
	/**
	 * Only the one-argument login sets this and showRightBarUrl; the two-argument login leaves
	 * them as they were, which is false and null on a new object.
	 */
	public boolean isShowRightBar;
	
	
	public String showRightBarUrl;
	
	
	/**
	 * 按机构读取有效的合作方配置，再用明细表中LRT_ID=10的记录覆盖折扣、有效期、链接和广告位尺寸
	 * @param from 机构ID，为空时取"3"
	 */
	public void  login(String from){
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sql;
        try {
        	ConnPool pool = new ConnPool();
        	conn = pool.createConnection();
        	
        	if (from == null || from.equals("")) {
        		from = "3";
        	}
            // valid_end >= sysdate compares against the current date and time, so a valid_end
            // holding midnight stops matching once that day has begun. There is no ORDER BY, so
            // when several rows match, the one read below is whichever the database returns first.
            sql =" select coop_id,coop_content,organization_id,top_link,bottom_link,left_link,discount,valid, "+
            
            	 "to_char(valid_begin,'yyyy-mm-dd') valid_begin , to_char(valid_end,'yyyy-mm-dd') valid_end,bank,COOP_INDEX, "+
            	 
            	 "top_height,top_width,bottom_height,bottom_width,"+
            	 
            	 " nvl(isshowrightbar,'N') as isshowrightbar," +
            	 "showrightbarurl "+
            	  
            	 " from p_cooperate where\t"+
                "organization_id=?"+
                " and valid='Y'"+" and valid_end >= sysdate";
            
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, from);
            rs = stmt.executeQuery();
            // Only the first row is used. With no row, every field keeps its prior value; if
            // coopId was set by an earlier call, the detail lookup below still runs with that old
            // id.
            if (rs.next()) {
            	coopId = rs.getString("coop_id");
                
                coopContent = rs.getString("coop_content");
                
                orgId = rs.getString("organization_id");
                
                topLink= rs.getString("top_link");
                
                bottomLink = rs.getString("bottom_link");
                
                leftLink = rs.getString("left_link");
                
                discount = rs.getDouble("discount");
                
                valid = rs.getString("valid");
                
                begin = rs.getString("valid_begin");
                
                end = rs.getString("valid_end");
                
                bank = rs.getString("bank");
                
                index = rs.getString("COOP_INDEX");
                
                
                topHeight = rs.getString("top_height");
                
                topWidth = rs.getString("top_width");
                
                bottomHeight = rs.getString("bottom_height");
                
                bottomWidth = rs.getString("bottom_width");
                
                
                // nvl in the query turns NULL into 'N', so the value compared here is non-null;
                // only an exact 'Y' gives true.
                isShowRightBar = rs.getString("isshowrightbar").equals("Y");
                
                showRightBarUrl = rs.getString("showrightbarurl");
                
            }
            
            // Closed here so stmt and rs can be reassigned for the detail query; the finally block
            // closes them again, which JDBC treats as a no-op on closed objects.
            rs.close();
            stmt.close();
            if(coopId != null){
            	
            	 // Values from the LRT_ID=10 detail row replace the discount, valid dates, links and
            	 // sizes already read. When no detail row matches, the p_cooperate values stay.
            	 sql =" select DISCOUNT, "+"to_char(valid_begin,'yyyy-mm-dd') valid_begin, to_char(valid_end,'yyyy-mm-dd') valid_end," +
             	 	"TOP_LINK,BOTTOM_LINK,LEFT_LINK, "+
             	 	
             	 	"top_height,top_width,bottom_height,bottom_width "+
             	 
             	 " from p_cooperatedetail where COOP_ID=?"+
                  " and valid_end >= sysdate"+
                  " and LRT_ID=10";
            	
            	stmt = conn.prepareStatement(sql);
            	stmt.setString(1, coopId);
            	rs = stmt.executeQuery();
            	// Each detail column overwrites the earlier value even when it is NULL. A detail
            	// row with an empty TOP_LINK therefore clears the link read from p_cooperate, and
            	// a NULL DISCOUNT sets discount to 0.0.
            	if (rs.next()) {
            		discount = rs.getDouble("DISCOUNT");
                    begin = rs.getString("valid_begin");
                    
                    end = rs.getString("valid_end");
                    topLink= rs.getString("TOP_LINK");
                    bottomLink = rs.getString("BOTTOM_LINK");
                    leftLink = rs.getString("LEFT_LINK");
                    
                    topHeight = rs.getString("top_height");
                    topWidth = rs.getString("top_width");
                    bottomHeight = rs.getString("bottom_height");
                    bottomWidth = rs.getString("bottom_width");
            	}
            	rs.close();
	            stmt.close();
            }
            
        } catch (Exception ex) {
            // Any failure, including one while getting the connection, ends here. Fields assigned
            // before the failure stay set, and the caller gets no signal.
            System.out.println("com.norretia.utils.Cooperate login:" + ex);
        } finally {
            try {
                // close it all
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) { 
                System.out.println("com.norretia.utils.Cooperate Login: Error closing database connection: " + ex);
                ex.printStackTrace();
            }
        }
	}
	
	/**
	 * 
	 * @param from  来源
	 * @param lrtID 明细表的LRT_ID
	 */
	public void  login(String from , int lrtID){
	        Connection conn = null;
	        PreparedStatement stmt = null;
	        ResultSet rs = null;
	        String sql;
	        try {
	        	ConnPool pool = new ConnPool();
	        	conn = pool.createConnection();
	        	
	        	if (from == null || from.equals("")) {
	        		from = "3";
	        	}
	            // Same p_cooperate query as the other overload minus isshowrightbar and
	            // showrightbarurl, so those two fields keep their earlier values.
	            sql =" select coop_id,coop_content,organization_id,top_link,bottom_link,left_link,discount,valid, "+
	            
	            	 "to_char(valid_begin,'yyyy-mm-dd') valid_begin , to_char(valid_end,'yyyy-mm-dd') valid_end,bank,COOP_INDEX, "+
	            	 
	            	 "top_height,top_width,bottom_height,bottom_width "+
	            	  
	            	 " from p_cooperate where\t"+
	                "organization_id=?"+
	                " and valid='Y'"+" and valid_end >= sysdate";
	            
	            stmt = conn.prepareStatement(sql);
	            stmt.setString(1, from);
	            rs = stmt.executeQuery();
	            if (rs.next()) {
	            	coopId = rs.getString("coop_id");
	                
	                coopContent = rs.getString("coop_content");
	                
	                orgId = rs.getString("organization_id");
	                
	                topLink= rs.getString("top_link");
	                
	                bottomLink = rs.getString("bottom_link");
	                
	                leftLink = rs.getString("left_link");
	                
	                discount = rs.getDouble("discount");
	                
	                valid = rs.getString("valid");
	                
	                begin = rs.getString("valid_begin");
	                
	                end = rs.getString("valid_end");
	                
	                bank = rs.getString("bank");
	                
	                index = rs.getString("COOP_INDEX");
	                
	                
	                topHeight = rs.getString("top_height");
	                topWidth = rs.getString("top_width");
	                bottomHeight = rs.getString("bottom_height");
	                bottomWidth = rs.getString("bottom_width");
	            }
	            
	            rs.close();
	            stmt.close();
	            if(coopId != null){
	            	
	            	 // Same override as in the other overload, but the LRT_ID filter is lrtID
	            	 // written into the SQL as an int literal. lrtID=10 gives exactly the query of
	            	 // the one-argument login, and -1 becomes LRT_ID=-1.
	            	 sql =" select DISCOUNT, "+"to_char(valid_begin,'yyyy-mm-dd') valid_begin, to_char(valid_end,'yyyy-mm-dd') valid_end," +
	             	 	"TOP_LINK,BOTTOM_LINK,LEFT_LINK, "+
	             	 	"top_height,top_width,bottom_height,bottom_width "+
	             	 " from p_cooperatedetail where COOP_ID=?"+
	                  " and valid_end >= sysdate"+
	                  " and LRT_ID="+lrtID;
	            	
	            	stmt = conn.prepareStatement(sql);
	            	stmt.setString(1, coopId);
	            	rs = stmt.executeQuery();
	            	if (rs.next()) {
	            		discount = rs.getDouble("DISCOUNT");
	                    begin = rs.getString("valid_begin");
	                    
	                    end = rs.getString("valid_end");
	                    topLink= rs.getString("TOP_LINK");
	                    bottomLink = rs.getString("BOTTOM_LINK");
	                    leftLink = rs.getString("LEFT_LINK");
	                    
	                    topHeight = rs.getString("top_height");
	                    topWidth = rs.getString("top_width");
	                    bottomHeight = rs.getString("bottom_height");
	                    bottomWidth = rs.getString("bottom_width");
	            	}
	            	rs.close();
		            stmt.close();
	            }
	            
	        } catch (Exception ex) {
	            System.out.println("com.norretia.utils.Cooperate login:" + ex);
	        } finally {
	            try {
	                // close it all
	                if (rs != null) {
	                    rs.close();
	                }
	                if (stmt != null) {
	                    stmt.close();
	                }
	                if (conn != null) {
	                    conn.close();
	                }
	            } catch (SQLException ex) {
	                System.out.println("com.norretia.utils.Cooperate Login: Error closing database connection: " + ex);
	                ex.printStackTrace();
	            }
	        }
		}
	
}
