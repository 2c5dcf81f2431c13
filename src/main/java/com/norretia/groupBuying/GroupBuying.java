/*
 * Records group-buy purchases and checks whether a group buy is open. addGroup takes a new id from
 * a database sequence and inserts a record row with it, returning the id so that updateMemberID
 * can later attach a member to that row. inGroupBuyingDate counts group_list rows whose dates
 * bracket the database's current time. Each method opens and releases its own connection and
 * catches every exception.
 */
package com.norretia.groupBuying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.norretia.utils.DbOper;
import com.norretia.utils.JdbcUtil;

public class GroupBuying {
	
	DbOper dboper = new DbOper();
	
	/**
	 * 生成buy_recode纪录
	 * @param groupBuyCode：团购码
	 * @param groupBuyId；团购ID
	 * @return 应返回组购buyRecord表的id值
	 */
	public String addGroup(String groupBuyCode,String groupBuyId){
		String buyRecordSeq = "";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{			
			//取得组购表的序列号			
			String getSeqSql = "select seq_buyrecord_id.nextval from dual";
			buyRecordSeq = dboper.getOneValue(getSeqSql);
			
			//生成组购记录
			String sqlInsert = " insert into group_buyRecord(buyrecord_id,groupBuyId,groupBuyCode,createDate) values(?,?,?,sysdate)";
			conn = JdbcUtil.createConnection();
			ps = conn.prepareStatement(sqlInsert);
			ps.setString(1, buyRecordSeq);
			ps.setString(2, groupBuyId);
			ps.setString(3, groupBuyCode);
			ps.executeUpdate();
		}catch(Exception e){
			buyRecordSeq = "";
			e.printStackTrace();
		}finally{
			JdbcUtil.release(rs, ps, conn);
		}
		// An insert failure, like a failed sequence call, returns the empty string.
		return buyRecordSeq;
	}
	
	/**
	 * update buyRecord对应数据的memberId
	 * @param memberId：会员ID
	 * @param recordId：团购记录ID
	 */
	public void updateMemberID(String memberId,int recordId){
		// Exceptions are printed and swallowed, so a caller cannot tell a failed update, or one
		// that matched no buyrecord_id, from success.
		String sql = " update group_buyRecord set member_id = ? where buyrecord_id = ?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			conn = JdbcUtil.createConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, memberId);
			ps.setInt(2, recordId);
			ps.executeUpdate();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			JdbcUtil.release(rs, ps, conn);
		}
	}
	
	/**
	 * 判定是否在团购时间范围内
	 * @param groupBuyId：团购ID
	 * @param lrt_id
	 * @return 在团购时间内返回true，否则返回false
	 */
	public boolean inGroupBuyingDate(String groupBuyId,String lrt_id){
		boolean b= false;		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			String countSql ="select count(*) from group_list where groupbuyid= ? and lrt_id= ?"+
				" and startdate<sysdate and enddate>sysdate ";
			conn = JdbcUtil.createConnection();
			ps = conn.prepareStatement(countSql);
			ps.setString(1, groupBuyId);
			ps.setString(2, lrt_id);
			rs = ps.executeQuery();
			String count = null;
			if(rs.next()){
				count = rs.getString(1);
			}
			// Only a count of exactly one means open: zero rows and a count of 2 both give false,
			// as does any exception.
			if(count!=null&&count.equals("1")) b = true;			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			JdbcUtil.release(rs, ps, conn);
		}		
		return b;
		
	}

}
