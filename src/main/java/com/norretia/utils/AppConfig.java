/*
 * Database-backed helpers for web pages that fill survey templates with a list of sales staff,
 * record a one-time answer or coupon per policy or bill number, read opening-time windows and
 * settings from p_appconfig, and look up off-sale rules for products. Each method that queries the
 * database gets its own connection from a new ConnPool and closes it in its finally block; the
 * only exception is the OnSaleType overload that receives a Connection, which leaves closing to
 * its caller. The one piece of shared state is reason, which the check methods set to a
 * user-facing message when they refuse a request. Database errors are printed and turned into
 * default return values ("" , false, empty lists, null slots or -1) instead of being thrown.
 */
package com.norretia.utils;

import com.norretia.insure.policy.GetPolicyObject;
import com.norretia.insure.policy.Policy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.StringTokenizer;

public class AppConfig {
	/**
	 * Holds the message from the most recent refused check in checkPolicyNo, checkPolicyNo1 or
	 * checkBillNo; successful calls do not clear it, so read it only right after a call that
	 * returned false.
	 */
	public String reason="";
	/**
	 * Loads the template for oatypeid, puts policyno into the policy placeholder, then replaces
	 * the list placeholder with one table row per active sales person, each holding a radio button
	 * whose value is that person's SALES_NO.
	 */
	public String getSalesPage(int oatypeid, String policyno){
		ConnPool pool = new ConnPool();
		Connection conn = pool.createConnection();	
		String html="";		
		String body="";
		try{		
			// If this or any later step throws, the catch only logs, so the caller gets whatever
			// body held at that point, "" when the template lookup itself failed.
			body = DbFunc.getTemplateText(conn,oatypeid);
			String t_pono = "<%= 保单号 %>";
			String t_list = "<%= 销售人员清单 %>";
			body = StringFunc.replaceString(body,t_pono,policyno);		    
			// getSalesList returns two parallel lists filled in lockstep, names at index 0 and
			// numbers at index 1, so index i in both refers to the same person; on a database
			// error both are empty and the list placeholder becomes "".
			ArrayList[] list = (ArrayList[])this.getSalesList();
			for (int i=0; i<list[0].size(); i++) {			    
				String salesno = (String)list[1].get(i);
				String salesname = (String)list[0].get(i);	
				salesname = (salesname == null ? "" : salesname.trim());
				System.out.println("---salesname="+salesname);
				// Rows are appended in query order; salesno goes into the value attribute as is,
				// while a null name has already been turned into "".
				html = html + "<tr>"
				+ "<td width=\"9%\" >"
				+ "<div align=center>"				
				+ "<input type=radio name=radiobutton value="+salesno+">"
				+ "</div>"
				+ "</td>"
				+ "<td width=\"91%\" align=left><font color=#000000 style=font-size:12px>咨询过"+salesname+"</font></td>"
				+ "</tr>";
			}					
			// Done after the loop so the placeholder is replaced once with the full set of rows.
			body = StringFunc.replaceString(body,t_list,html);
		}catch (Exception e) {
			System.out.println("getSalesPage(): Error accessing database ");
			e.printStackTrace();
		}finally {
			try {
				if (conn != null) conn.close();
			} catch (SQLException e) {
				System.out.println("getSalesPage(): Error closing database connection ");
				e.printStackTrace();
			}				
		}
		return body;
	}
	
	/**
	 * Same flow as getSalesPage, but each person becomes an option element instead of a table row,
	 * with the value taken from SALES_NO.
	 */
	public String getSalesPageNew2(int oatypeid, String policyno){
		ConnPool pool = new ConnPool();
		Connection conn = pool.createConnection();
	
		String html="";		
		String body="";
		try{		
			body = DbFunc.getTemplateText(conn,oatypeid);
			String t_pono = "<%= 保单号 %>";
			String t_list = "<%= 销售人员清单 %>";
			body = StringFunc.replaceString(body,t_pono,policyno);		    
			ArrayList[] list =(ArrayList[]) this.getSalesList();
			for (int i=0; i<list[0].size(); i++) {			    
				String salesno = (String)list[1].get(i);
				String salesname = (String)list[0].get(i);	
				salesname = (salesname == null ? "" : salesname.trim());
				html = html + "<option value="+salesno+">我咨询过 "+salesname+"</option>";
			}					
			body = StringFunc.replaceString(body,t_list,html);
		}catch (Exception e) {
			System.out.println("getSalesPageNew2(): Error accessing database ");
			e.printStackTrace();
		}finally {
			try {
				if (conn != null) conn.close();
			} catch (SQLException e) {
				System.out.println("getSalesPageNew2(): Error closing database connection ");
				e.printStackTrace();
			}				
		}
		return body;
	}
	
	/**
	 * Same option-list output as getSalesPageNew2, but the bill-number placeholder is filled and
	 * the option values come from getSalesListNew, so they are operator_id values, the form
	 * checkBillNo parses from its answer.
	 */
	public String getSalesPageUnion(int oatypeid, String billno){
		ConnPool pool = new ConnPool();
		Connection conn = pool.createConnection();
	
		String html="";		
		String body="";
		try{		
			body = DbFunc.getTemplateText(conn,oatypeid);
			String t_pono = "<%= 订单号 %>";
			String t_list = "<%= 销售人员清单 %>";
			body = StringFunc.replaceString(body,t_pono,billno);		    
			ArrayList[] list =(ArrayList[]) this.getSalesListNew();
			for (int i=0; i<list[0].size(); i++) {			    
				String salesno = (String)list[1].get(i);
				String salesname = (String)list[0].get(i);	
				salesname = (salesname == null ? "" : salesname.trim());
				html = html + "<option value="+salesno+">我咨询过 "+salesname+"</option>";
			}					
			body = StringFunc.replaceString(body,t_list,html);
		}catch (Exception e) {
			System.out.println("getSalesPageUnion(): Error accessing database ");
			e.printStackTrace();
		}finally {
			try {
				if (conn != null) conn.close();
			} catch (SQLException e) {
				System.out.println("getSalesPageNew2(): Error closing database connection ");
				e.printStackTrace();
			}				
		}
		return body;
	}
	
	/**
	 * Table-row radio layout like getSalesPage, but fills the bill-number placeholder and uses
	 * operator_id values from getSalesListNew.
	 */
	public String getSalesPageNew(int oatypeid, String billNo){
		ConnPool pool = new ConnPool();
		Connection conn = pool.createConnection();	
		String html="";		
		String body="";
		try{		
			body = DbFunc.getTemplateText(conn,oatypeid);
			String t_pono = "<%= 订单号 %>";
			String t_list = "<%= 销售人员清单 %>";
			body = StringFunc.replaceString(body,t_pono,billNo);	
			ArrayList[] list =(ArrayList[]) this.getSalesListNew();
			for (int i=0; i<list[0].size(); i++) {			    
				String salesno = (String)list[1].get(i);
				String salesname = (String)list[0].get(i);	
				salesname = (salesname == null ? "" : salesname.trim());  
				System.out.println("---salesname="+salesname);
				html = html + "<tr>"
				+ "<td width=\"9%\" >"
				+ "<div align=center>"				
				+ "<input type=radio name=radiobutton value="+salesno+">"
				+ "</div>"
				+ "</td>"
				+ "<td width=\"91%\" align=left><font color=#000000 style=font-size:12px>"+"咨询过"+salesname+"</font></td>"
				+ "</tr>";
			}					
			body = StringFunc.replaceString(body,t_list,html);
		}catch (Exception e) {
			System.out.println("getSalesPage(): Error accessing database ");
			e.printStackTrace();
		}finally {
			try {
				if (conn != null) conn.close();
			} catch (SQLException e) {
				System.out.println("getSalesPage(): Error closing database connection ");
				e.printStackTrace();
			}
				
		}
		return body;
	}

	/**
	 * Option-list layout filled from getSalesList, so values are SALES_NO like getSalesPageNew2,
	 * with each name also logged.
	 */
	public String getSalesPageOption(int oatypeid, String policyno){
		ConnPool pool = new ConnPool();
		Connection conn = pool.createConnection();
	
		String html="";		
		String body="";
		try{		
			body = DbFunc.getTemplateText(conn,oatypeid);
			String t_pono = "<%= 保单号 %>";
			String t_list = "<%= 销售人员清单 %>";
			body = StringFunc.replaceString(body,t_pono,policyno);
			ArrayList[] list =(ArrayList[]) this.getSalesList();
			for (int i=0; i<list[0].size(); i++) {			    
				String salesno = (String)list[1].get(i);
				String salesname = (String)list[0].get(i);	
				salesname = (salesname == null ? "" : salesname.trim());  
				System.out.println("---salesname="+salesname);
				html = html + "<option value="+salesno+">我咨询过 "+salesname+"</option>";
			}					
			body = StringFunc.replaceString(body,t_list,html);
		}catch (Exception e) {
			System.out.println("getSalesPage(): Error accessing database ");
			e.printStackTrace();
		}finally {
			try {
				if (conn != null) conn.close();
			} catch (SQLException e) {
				System.out.println("getSalesPage(): Error closing database connection ");
				e.printStackTrace();
			}
				
		}
		return body;
	}
	
	/**
	 * Runs three steps on one connection: the policy must exist in p_lifeinsure, must not yet have
	 * a p_birecommend row, and then one row is inserted with answer as the sales number; returns
	 * true only when that insert reports exactly one row.
	 */
	public boolean checkPolicyNo(String lia_policyno,String answer){
		String sql = "";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		boolean ret = false;
		try {
		     System.out.println("---test1.0--");
			/**检查保单是否存在*/
			sql = " select LIA_POLICYNO from p_lifeinsure where lia_policyno=?";	
			ConnPool pool = new ConnPool();
			conn = pool.createConnection();				
			pst = conn.prepareStatement(sql);			
			pst.setString(1,lia_policyno);
			rs = pst.executeQuery();
			// Returning here leaves rs and pst open; the finally block closes them along with the
			// connection.
			if(!rs.next()){
			 reason = "保单号不存在！";
			 return ret;
			}
		    // Closed before pst is reassigned, because the finally block only sees the last
		    // statement and result set.
		    rs.close();
		    pst.close();
			  	
	/**检查保单是否已经回答过*/
		    System.out.println("---test1.1--");
			sql = " select LIA_POLICYNO from p_birecommend where lia_policyno=?";	
					
			pst = conn.prepareStatement(sql);
			pst.setString(1,lia_policyno);
			
			rs = pst.executeQuery();
			if(rs.next()){							
				reason = "该保单号已经回答过问题!";
				return ret;
			}
			rs.close();
		    pst.close();
		    
		    /**客户回答问题*/	
		    System.out.println("---test1.2--");
			// The answer date comes from the database's sysdate, not from the application clock.
			sql = " insert into  p_birecommend(lia_policyno,sales_no,bi_date,rec_type)  values(?,?,sysdate,'')"; 		
			    		
			pst = conn.prepareStatement(sql);
			pst.setString(1,lia_policyno);
			pst.setString(2,answer);
			
			int num = pst.executeUpdate();
			if (num == 1){
			    ret = true;
			}
		    pst.close();
		    
			
		} catch (Exception e) {
			System.out.println("getSalesList(): Error accessing database ");
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) rs.close();
				if (pst != null) pst.close();
				if (conn != null) conn.close();
			} catch (SQLException e) {
				System.out.println("getSalesList(): Error closing database connection ");
				e.printStackTrace();
			}				
			// Because this return sits in finally, any exception thrown in the try, even one
			// outside the catch, ends as the current ret, which is false unless the insert already
			// succeeded.
			return ret;
		}
	}
	
	/**
	 * Coupon variant of checkPolicyNo: the policy must exist with lrt_id 92, must not already be
	 * in p_bicoupon, and is then inserted; true only on a one-row insert, otherwise false with
	 * reason set.
	 */
	public boolean checkPolicyNo1(String lia_policyno){
		String sql = "";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		boolean ret = false;
		try {
		   	
			/**检查保单是否存在*/
			sql = " select LIA_POLICYNO from p_lifeinsure where lrt_id = 92 and lia_policyno=?";	
			ConnPool pool = new ConnPool();
			conn = pool.createConnection();				
			pst = conn.prepareStatement(sql);			
			pst.setString(1,lia_policyno);
			rs = pst.executeQuery();
			if(!rs.next()){
			 reason = "保单号不存在！";
			 return ret;		 
			}
		    rs.close();
		    pst.close();
			  	
	/**检查保单是否已经参加优惠过*/
			sql = " select LIA_POLICYNO from  p_bicoupon where lia_policyno=?";	
	
			    		
			pst = conn.prepareStatement(sql);
			pst.setString(1,lia_policyno);
			
			rs = pst.executeQuery();
			if(rs.next()){							
				reason = "该保单号已经优惠!";
				return ret;
			}
			rs.close();
		    pst.close();
		    
		    /**客户参加优惠*/	
			sql = " insert into p_bicoupon values(?,sysdate)"; 					    		
			// The insert lists no columns, so it depends on p_bicoupon having exactly the policy
			// number and a date column in that order.
			pst = conn.prepareStatement(sql);
			pst.setString(1,lia_policyno);
			
			int num = pst.executeUpdate();
			if (num == 1){
			    ret = true;
			}
		    pst.close();
		    
			
		} catch (SQLException e) {
			System.out.println("getSalesList(): Error accessing database ");
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) rs.close();
				if (pst != null) pst.close();
				if (conn != null) conn.close();
			} catch (SQLException e) {
				System.out.println("checkPolicyNo1: Error closing database connection ");
				e.printStackTrace();
			}				
			// As in checkPolicyNo, returning from finally turns every exception, not only the
			// caught SQLException, into the current value of ret.
			return ret;
		}
	}
	
	/**
	 * Records which operator a bill's customer consulted: answer must parse to an operator id
	 * other than 0 or 1, the bill must not already be in p_commendperson, and then a row with the
	 * policyholder's details is inserted.
	 */
	public boolean checkBillNo(String billNo, String answer){
		String sql = "";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		boolean ret = false;
		int operator_id = 0;
		// A null or empty answer leaves operator_id at 0; non-numeric text makes parseInt throw
		// NumberFormatException, which happens outside the try and so reaches the caller.
		if (answer != null && !answer.equals("")) {
			operator_id = Integer.parseInt(answer);
		} 
		// Checked before any connection is opened; for example "" gives 0 and "1" gives 1, both
		// refused with reason set, while "57" passes on to the database steps.
		if (operator_id==0||operator_id==1){
			reason = "未咨询人员或不清楚他们的名字!";
			System.out.println(reason);
			return ret;
		}
		try {
			ConnPool pool = new ConnPool();
			conn = pool.createConnection();		
	
			/**检查订单是否已经回答过*/
			System.out.println("---test1.1--");
			// The bill number is matched against the lia_policyno column, so p_commendperson keys
			// each answer by bill number.
			sql = " select c.lia_policyno from p_commendperson c where c.lia_policyno=?";	
			System.out.print(sql);		
			pst = conn.prepareStatement(sql);			
			pst.setString(1,billNo);
			rs = pst.executeQuery();
			if(rs.next()){							
				reason = "该保单号已经回答过问题!";
				return ret;
			}
			rs.close();
		    pst.close();
		
			String name = "";
			// When no policy is found for the bill, pr is null and the insert still runs with
			// empty name, area and mobile and lrt_id 0.
			Policy pr = GetPolicyObject.getPolicyByBillNo(billNo);
			int lrt_id = 0;   
			String area = "";
			String mobile = "";
			if(pr != null){
				lrt_id = pr.lrt_id;				
				area = pr.areaCode;
				name = pr.policyholder.name;
				
				// The mobile number is preferred; the telephone is used when mobile is null or
				// empty, even if the telephone is empty too.
				if(pr.policyholder.mobile != null && !pr.policyholder.mobile.equals("")){
					mobile = pr.policyholder.mobile;
				}else{
					mobile = pr.policyholder.telphone;
				}
			}

			/**客户回答问题*/	
			System.out.println("---test1.2--");
			// Parameter order must match the column list: name, organization_id from the area
			// code, mobile, lrt_id, operator_id, then the bill number in lia_policyno, with
			// createdate set by sysdate.
			sql = " insert into p_commendperson(name,organization_id,mobile,lrt_id,operator_id,createdate,lia_policyno) values(?,?,?,?,?,sysdate,?)"; 
			
			pst = conn.prepareStatement(sql);
			pst.setString(1,name);
			pst.setString(2,area);
			pst.setString(3,mobile);
			pst.setInt(4,lrt_id);
			pst.setInt(5,operator_id);
			pst.setString(6,billNo);
			int num = pst.executeUpdate();
			if (num == 1){
			    ret = true;
			}	
		    pst.close();
		   
		    
		} catch (Exception e) {
			System.out.println("getSalesList(): Error accessing database ");
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) rs.close();
				if (pst != null) pst.close();
				if (conn != null) conn.close();
			} catch (SQLException e) {
				System.out.println("getSalesList(): Error closing database connection ");
				e.printStackTrace();
			}				
		}
		return ret;
		
	}	
	
	/**
	 * Returns a two-element array of lists, names at index 0 and SALES_NO at index 1, for active
	 * sales staff of client organisation 1; the lists stay empty on a database error.
	 */
	public Collection[] getSalesList(){		
		ArrayList[] list = new ArrayList[2];
		list[0] = new ArrayList();
		list[1] = new ArrayList();
		String sql = "";
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
		    int i = 0;
			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
			stmt = conn.createStatement();
			// No ORDER BY, so the order of people on the rendered pages is whatever order the
			// database returns.
			sql = "select SALES_NAME,SALES_NO from p_groupsales where CLIENTORG_ID=1 and VALID_FLAG='Y'";
			rs = stmt.executeQuery(sql);
			while (rs.next()) { 
				String name = rs.getString(1);
				String content = name == null ? null : new String(name.getBytes(),0,name.length(),"GBK");
				System.out.println("---name="+name);
				System.out.println("---content="+content);
			
			    // Adding at index i, which counts rows, keeps both lists the same length and
			    // aligned by position.
			    list[0].add(i,name);
				list[1].add(i,rs.getString(2));
				i++;
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			System.out.println("getSalesList(): Error accessing database ");
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException e) {
				System.out.println("getSalesList(): Error closing database connection ");
				e.printStackTrace();
			}				
			return list;
		}
	}
	
	/**
	 * Same as getSalesList except that index 1 holds operator_id instead of SALES_NO, which is
	 * what the bill-number pages put in their option values.
	 */
	public Collection[] getSalesListNew(){		
		ArrayList[] list = new ArrayList[2];
		list[0] = new ArrayList();
		list[1] = new ArrayList();
		String sql = "";
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
		    int i = 0;
			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
			stmt = conn.createStatement();
			// Same row filter as getSalesList, so both lists cover the same people and differ only
			// in the id column.
			sql = "select sales_name,operator_id from p_groupsales where CLIENTORG_ID=1 and VALID_FLAG='Y'";
			rs = stmt.executeQuery(sql);
			while (rs.next()) { 
				String name = rs.getString(1);
				String content = name == null ? null : new String(name.getBytes(),0,name.length(),"GBK");
				System.out.println("---name="+name);
				System.out.println("---content="+content);
			
			    list[0].add(i,name);
				list[1].add(i,rs.getString(2));
				i++;
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			System.out.println("getSalesListNew(): Error accessing database ");
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException e) {
				System.out.println("getSalesListNew(): Error closing database connection ");
				e.printStackTrace();
			}				
			return list;
		}
	}
	
	/**
	 * Returns {start, end} strings for the TOULIAN window from p_appconfig; a slot stays null when
	 * its row is missing or the query fails, and the array always has two slots.
	 */
	public String[] getBANKINSUREOpenTime() {
		Connection conn = null;
		PreparedStatement pst1 = null;
		ResultSet rs1 = null;
		String strSql1 = null;
		PreparedStatement pst2 = null;
		ResultSet rs2 = null;
		String strSql2 = null;
		String[] retval = new String[2];
		try {
			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
			strSql1 = "select key_value from p_appconfig where OPERATION_TYPE='TOULIAN' AND KEY_CATEBORY='BAS_CHECK_OPEN' and KEY_NAME='START' and VALID='Y'";
			pst1 = conn.prepareStatement(strSql1);
			rs1 = pst1.executeQuery();
			if (rs1.next())
				retval[0] = rs1.getString(1);

			// The end value is read from category BAS_CHECK_END, not BAS_CHECK_OPEN as the start
			// is, so the two bounds are kept under different categories.
			strSql2 = "select key_value from p_appconfig where OPERATION_TYPE='TOULIAN' AND KEY_CATEBORY='BAS_CHECK_END' and KEY_NAME='END' and VALID='Y'";
			pst2 = conn.prepareStatement(strSql2);
			rs2 = pst2.executeQuery();
			if (rs2.next())
				retval[1] = rs2.getString(1);
		} catch (Exception e) {
			System.out.println("getCSCOpenTime:" + e);
			e.printStackTrace();
		} finally {
			try {
				if (rs1 != null)
					rs1.close();
				if (pst1 != null)
					pst1.close();
				if (rs2 != null)
					rs2.close();
				if (pst2 != null)
					pst2.close();
				if (conn != null)
					conn.close();
			} catch (Exception e) {
				System.out.println("Error in getCSCOpenTime:close connection:"
						+ e);
			}
		}
		return retval;
	}
	
	
	/**
	 * Returns {start, end} for the MQSCHEDULE CSC_OPEN window, both under the same category; slots
	 * stay null when absent.
	 */
	private String[] getCSCOpenTime() {
		Connection conn = null;
		PreparedStatement pst1 = null;
		ResultSet rs1 = null;
		String strSql1 = null;
		PreparedStatement pst2 = null;
		ResultSet rs2 = null;
		String strSql2 = null;
		String[] retval = new String[2];
		try {
			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
			strSql1 = "select key_value from p_appconfig where OPERATION_TYPE='MQSCHEDULE' AND KEY_CATEBORY='CSC_OPEN' and KEY_NAME='START' and VALID='Y'";
			pst1 = conn.prepareStatement(strSql1);
			rs1 = pst1.executeQuery();
			if (rs1.next())
				retval[0] = rs1.getString(1);

			strSql2 = "select key_value from p_appconfig where OPERATION_TYPE='MQSCHEDULE' AND KEY_CATEBORY='CSC_OPEN' and KEY_NAME='END' and VALID='Y'";
			pst2 = conn.prepareStatement(strSql2);
			rs2 = pst2.executeQuery();
			if (rs2.next())
				retval[1] = rs2.getString(1);
		} catch (Exception e) {
			System.out.println("getCSCOpenTime:" + e);
			e.printStackTrace();
		} finally {
			try {
				if (rs1 != null)
					rs1.close();
				if (pst1 != null)
					pst1.close();
				if (rs2 != null)
					rs2.close();
				if (pst2 != null)
					pst2.close();
				if (conn != null)
					conn.close();
			} catch (Exception e) {
				System.out.println("Error in getCSCOpenTime:close connection:"
						+ e);
			}
		}
		return retval;
	}
	
	/**
	 * Reports whether the current local time falls inside the configured CSC window, falling back
	 * to 8:15 and 18:30 for any bound that is missing or unparsable.
	 */
	public boolean isCSCValidOpenTime() {
		String[] tm = getCSCOpenTime();
		String start = "8:15";
		String end = "18:30";
		
		int m1 = 0, m2 = 0;
		// Each bound falls back on its own, so a valid configured start can be paired with the
		// default end.
		if (tm != null && tm.length == 2) {
			if (tm[0] != null) {
				m1 = this.getMinutes(tm[0]);
				if (m1 == -1) {
					m1 = this.getMinutes(start);
				}
			} else {
				m1 = this.getMinutes(start);
			}
			if (tm[1] != null) {
				m2 = this.getMinutes(tm[1]);
				if (m2 == -1) {
					m2 = this.getMinutes(end);
				}
			} else {
				m2 = this.getMinutes(end);
			}
		} else {
			m1 = this.getMinutes(start);
			m2 = this.getMinutes(end);
		}

		Date now = new Date();
		int hour = now.getHours();
		int minute = now.getMinutes();
		
		// Minutes since midnight; for example 12:05 gives 12 * 60 + 5 = 725.
		int tm_now = hour * 60 + minute;
		System.out.println("--------tm_now=" + tm_now + " tm1=" + m1 + " tm2="
				+ m2);
	
		// Both ends are inclusive and compared as plain minute counts within one day, so with the
		// defaults 495 <= 725 <= 1110 gives true, and a start later than the end gives false at
		// every time.
		if (tm_now >= m1 && tm_now <= m2) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Same check as isCSCValidOpenTime, but for the window from getBANKINSUREOpenTime, with
	 * defaults of 0:00 and 23:30, so only 23:31 through 23:59 fall outside when nothing is
	 * configured.
	 */
	public boolean isValidOpenTime() {
		String[] tm = getBANKINSUREOpenTime();
		String start = "0:00";
		String end = "23:30";

		int m1 = 0, m2 = 0;
		if (tm != null && tm.length == 2) {
			if (tm[0] != null) {
				m1 = this.getMinutes(tm[0]);
				if (m1 == -1) {
					m1 = this.getMinutes(start);
				}
			} else {
				m1 = this.getMinutes(start);
			}
			if (tm[1] != null) {
				m2 = this.getMinutes(tm[1]);
				if (m2 == -1) {
					m2 = this.getMinutes(end);
				}
			} else {
				m2 = this.getMinutes(end);
			}
		} else {
			m1 = this.getMinutes(start);
			m2 = this.getMinutes(end);
		}

		Date now = new Date();
		int hour = now.getHours();
		int minute = now.getMinutes();

		int tm_now = hour * 60 + minute;
		System.out.println("--------tm_now=" + tm_now + " tm1=" + m1 + " tm2="
				+ m2);

		if (tm_now >= m1 && tm_now <= m2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Turns "H:M" into minutes since midnight, e.g. "18:30" gives 18 * 60 + 30 = 1110; returns -1
	 * when there are fewer than two tokens or a part is not an integer, which the callers treat as
	 * "use the default".
	 */
	private int getMinutes(String tm1) {
		try {
			StringTokenizer token = new StringTokenizer(tm1, ":");
			String hh = token.nextToken();
			String mm = token.nextToken();
			int h = Integer.parseInt(hh);
			int m = Integer.parseInt(mm);
			return h * 60 + m;
		} catch (Exception e) {
			System.out.println("-------getMinutes:" + e);
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * 获取下线列表
	 */
	public static ArrayList offSaleList()
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		ConnPool pool = new ConnPool();
		conn = pool.createConnection();
		
		String sql = null;
		ArrayList list = new ArrayList();
		try{
		
			stmt = conn.createStatement();
			// Both date bounds are strict, so a rule is active only strictly between offday_start
			// and offday_end; sale_type -1 limits the list to permanently withdrawn products,
			// returned as lrt_id strings.
			sql=" select t.lrt_id from d_offsale_rule t  where t.offday_start<sysdate and t.offday_end>sysdate  and sale_type=-1";
			System.out.println(sql);
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				 list.add(rs.getString("lrt_id"));
			}
			rs.close();
			stmt.close();					
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			try{
				if(rs!=null){rs.close();}
			}catch(SQLException e){
				e.printStackTrace();
			}
			try{
				if(stmt!=null){stmt.close();}
			}catch(SQLException e){
				e.printStackTrace();
			}
			try {
				if (conn != null) conn.close();
			} catch (SQLException e) {
				System.out.println(" com.norretia.card.CardUtil: Error closing database connection ");
				e.printStackTrace();
			}
		}
		
		return list;
	}
	/**
	 * 判断产品是否下线，下线时间段   -1:永久下线；不等于-1：表示销售期间类型
	 * @param lrt_id 产品ID
	 * 
	 */
	public static int OnSaleType(String lrt_id)
	{
		// Returns the sale_type of the first active rule for this product, or 0 when no rule is
		// active now.
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sql = null;
		int status_type = 0;
		try{
			
			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
		
			sql = " select sale_type from d_offsale_rule t  where t.offday_start<sysdate and t.offday_end>sysdate  and lrt_id=?";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, lrt_id);
			rs = stmt.executeQuery();
			// With several active rules there is no ORDER BY, so which sale_type is returned
			// depends on row order.
			if (rs.next()) {
				status_type=rs.getInt("sale_type");
			} else {
				status_type=0;
			}
			rs.close();
			stmt.close();					
		}catch(SQLException e){
			e.printStackTrace();
			// A query failure yields -1, the same value the doc comment gives for permanent
			// withdrawal, so callers see an error as withdrawn.
			status_type=-1;
		}finally{
			try{
				if(rs!=null){rs.close();}
				if(stmt!=null){stmt.close();}
				if (conn != null) conn.close();
			}catch(SQLException e){
				System.out.println(" com.norretia.card.CardUtil: Error closing database connection ");
				e.printStackTrace();
			}
			
		}
		return status_type;
	}
	/**
	 * Same lookup and return values as OnSaleType(String), but it runs on the caller's connection
	 * and closes only its own statement and result set, so the caller keeps ownership of conn.
	 */
	public static int OnSaleType(Connection conn,String lrt_id)
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sql = null;
		int status_type = 0;
		try{
			sql=" select sale_type from d_offsale_rule t  where t.offday_start<sysdate and t.offday_end>sysdate  and lrt_id=?";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, lrt_id);
			rs = stmt.executeQuery();
			if (rs.next()) {
				status_type=rs.getInt("sale_type");
			} else {
				status_type=0;
			}
			rs.close();
			stmt.close();					
		}catch(SQLException e){
			e.printStackTrace();
			status_type=-1;
		}finally{
			try{
				if(rs!=null){rs.close();}
				if(stmt!=null){stmt.close();}
			}catch(SQLException e){
				System.out.println(" com.norretia.card.CardUtil: Error closing database connection ");
				e.printStackTrace();
			}
			
		}
		return status_type;
	}
	
	
	/**
	 * 
	 * @param lrt_id 产品ID
	 * @param type   销售期间类型
	 */
	public static String[] salePeriodTime(String lrt_id,String type){
		
		// Returns a three-slot array; all slots stay null when no rule matches or the query fails.
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		String sql = null;
		String[] period = new String[3];
		try{
			
			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
		    // A new formatter per call, so no SimpleDateFormat instance is shared between threads.
		    SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
			sql = " select offday_start,offday_end from d_offsale_rule t  where lrt_id=? and sale_type=?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, lrt_id);
			ps.setString(2, type);
			rs = ps.executeQuery();
			// Only the first matching rule is used; type is bound as a string and compared with
			// sale_type.
			if (rs.next()) {
				Timestamp t1 = rs.getTimestamp(1);
				Timestamp t2 = rs.getTimestamp(2);
               period[0]=df.format(t1);
               period[1]=df.format(t2);
               Calendar calendar = Calendar.getInstance();
               calendar.setTime(t2);
               // Slot 2 is the day after the end date; Calendar rolls over month and year, so an
               // end on the last day of a month gives the first of the next month.
               calendar.add(Calendar.DAY_OF_MONTH,1);
              period[2]=df.format(calendar.getTime());
              System.out.println(period);
			}
			rs.close();
			ps.close();					
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			try{
				if(rs!=null){rs.close();}
				if(ps!=null){ps.close();}
				if (conn != null) conn.close();
			}catch(SQLException e){
				System.out.println(" com.norretia.card.CardUtil: Error closing database connection ");
				e.printStackTrace();
			}
			
		}
		
		
		return period;
	}
	/**
	 * 读取p_appconfig表的参数
	 */
	public String getAppConfigValue(String operation_type, String key_catebory, String key_name) {
		// Returns key_value for an active (valid='Y') setting, or "" when there is no row, the
		// value is null or the query fails, so callers never receive null.
		String key_value="";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
            String sql=" select key_value from p_appconfig  where operation_type=? and key_catebory=? and key_name=?"
                       +" and valid='Y'";
            ConnPool pool = new ConnPool();
            conn = pool.createConnection();
            pst = conn.prepareStatement(sql);
            pst.setString(1, operation_type);
            pst.setString(2, key_catebory);
            pst.setString(3, key_name);
            rs = pst.executeQuery();
            // Only the first row is read if several active rows share the same three keys.
            if (rs.next()) {
                String value = rs.getString(1);
                if (value != null) {
                    key_value = value;
                }
            }
		} catch (Exception e) {			
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) rs.close();
				if (pst != null) pst.close();
				if (conn != null) conn.close();
			} catch (SQLException e) {
				System.out.println("getAppConfigValue(): Error closing database connection ");
				e.printStackTrace();
			}
		}


		return key_value;
	}
}
