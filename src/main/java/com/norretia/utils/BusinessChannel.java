/*
 * Looks up an organization's sales channel code, falls back to defaults on any failure, and maps
 * the result to a four-letter code.
 */
package com.norretia.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;

public class BusinessChannel {
	public static String getChannelCode(String fromid){
				
		
		String channel ="";
		Connection conn =null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			//当前日期在2013年1月1日之前时返回"01"
			Calendar ca = Calendar.getInstance();
			ca.set(2013, Calendar.JANUARY, 1, 0, 0, 0);
			Calendar nowday = Calendar.getInstance();
			// Before a fixed cutoff the database is not consulted and every id gets 01.
			if(nowday.before(ca)) return "01";
			
			conn = JdbcUtil.createConnection();
			String sql = "select t.sales_channel from p_clientorg t where t.organization_id= ?";
			ps = conn.prepareStatement(sql);
			// A non-numeric fromid throws here, and the catch returns the default 09.
			ps.setInt(1, Integer.parseInt(fromid));
			rs = ps.executeQuery();
			if(rs.next()){
				channel = rs.getString(1);
			}
			//Cxx形式的渠道代码去掉前缀C
			if(channel.startsWith("C"))
				channel = channel.substring(1);
			// No matching row leaves channel empty, so it falls back to 09; a stored C05 has
			// already become 05 above.
			if(channel ==null||channel.equals(""))
				channel = "09";
		}catch(Exception e){
			
			System.out.println("--getChannel error:"+e.toString());
			channel = "09";
		}finally{
			JdbcUtil.release(rs, ps, conn);
		}
		return channel;
	}
	
	
	public static String cscChannelCode(String fromid) {
		String code = getChannelCode(fromid);
		if (code.equals("09"))
			code = "GSZX";
		else if (code.equals("05"))
			code = "ZYAG";
		else if (code.equals("02"))
			code = "YYAG";
		else if (code.equals("06"))
			code = "JYAG";
		else if (code.equals("04"))
			code = "JJAG";
		else {
			// Any other code, including the 01 returned before the cutoff, maps to GSZX.
			code = "GSZX";
		}
		return code;
	}
}
