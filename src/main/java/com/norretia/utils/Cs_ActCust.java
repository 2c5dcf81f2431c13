/*
 * Records a customer's enrolment in an activity, keyed by customer name, ID type and number,
 * activity code and sub-activity code. insert_OneCS_ActCust opens a connection and asks
 * isHaveCs_ActCust, on that same connection, whether a matching row exists; if so it returns that
 * row's ID. Otherwise it draws a new ID from Cs_ActCust_ID_Seq and builds an insert in which each
 * non-blank argument becomes a ? with its trimmed value queued in order, and each blank one
 * becomes the literal ''. It then binds the queue and executes the insert. The helper does not
 * close the connection it is given; the caller's finally block does. None of these methods reads
 * or writes the public fields.
 */
package com.norretia.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Cs_ActCust 实体类
 */
public class Cs_ActCust {
	
	public int cs_actcust_id;
	public String company_no;
	public String company_name;
	public String center_no;
	public String center_name;
	public String branch_no;
	public String branch_name;
	public String agent_no;
	public String agent_name;
	public String agent_mobile;
	public String cust_name;
	public String cust_mobile;
	public String cust_email;
	public String cust_cidtype;
	public String cust_cidnum;
	public String bene_name;
	public String bene_cidnum;
	public String relation;
	public String lia_policyno;
	public Date lia_validbegin;
	public String memo;
	public String file_name;
	public String cs_actcode;
	public Date create_date;
	public String user_name;
	public String user_realname;
	public String org_fullname;
	public String card_num;
	public String card_pwd;
	
	//------------------------------- 新增方法 --------------------------------
	/**
	 * 新增一条--活动客户信息--，已存在时直接返回已有记录的ID
	 * @param cust_partyid 客户partyID
	 * @param subcs_actcode 子活动代码
	 * @return Cs_ActCust_ID，出错时返回0
	 */
	public int insert_OneCS_ActCust(String company_no,String company_name,String center_no,String center_name,
			String branch_no,String branch_name,String agent_no,String agent_name,
			String agent_mobile,String cust_name,String cust_mobile,String cust_email, 
			String cust_cidtype,String cust_cidnum,String bene_name,String bene_cidnum,
			String relation,String lia_policyno,String lia_validbegin,String memo,
			String file_name,String cs_actcode,String user_name,String user_realname, 
			String org_fullname,String card_num,String card_pwd, String subcs_actcode, String cust_partyid){		
		Connection conn = null;
	    PreparedStatement pstm = null;
	    ResultSet rs = null;
	    // This local shadows the field of the same name and becomes the return value, with 0
	    // meaning failure.
	    int cs_actcust_id = 0;
	    try{
	    	ConnPool pool = new ConnPool();
	        conn = pool.createConnection();
	        //是否已有该客户记录--返回Cs_ActCust_ID
	        cs_actcust_id = isHaveCs_ActCust(conn,cust_name,cust_cidtype,cust_cidnum,cs_actcode,subcs_actcode);
	        
	        // isHaveCs_ActCust returns 0 both when no row matches and when its query fails, so a
	        // failed lookup also leads to an insert.
	        if(cs_actcust_id <= 0){
	        	//添加记录
	        	/*获得序列字段(Cs_ActCust_ID)*/
	        	pstm = conn.prepareStatement("select Cs_ActCust_ID_Seq.nextval from dual");
	        	// The result of executeQuery is not kept; getResultSet returns the same current
	        	// result. If the sequence yields no row, the id stays 0 and the insert goes ahead
	        	// with 0.
	        	pstm.executeQuery();
	        	rs = pstm.getResultSet();
	        	if(rs.next()){
	        		cs_actcust_id = rs.getInt(1);
	        	}
	        	// Under JDBC, closing the statement also closes rs. rs keeps its reference, so the
	        	// finally block's second close is a no-op.
	        	pstm.close();
	        	
	        	String insertsql = "insert into Cs_ActCust(Cs_ActCust_ID,Company_No,Company_Name,Center_No,Center_Name,"+
	        			"Branch_No,Branch_Name, Agent_No,Agent_Name,Agent_mobile,"+
	        			"Cust_Name,cust_mobile,Cust_Email,cust_cidtype,Cust_CidNumber,Bene_name,Bene_cidnumber, "+
	        			"relation,Lia_PolicyNo,Lia_validbegin,Memo,File_Name,Cs_ActCode,"+
	        			"user_name,user_realname,Org_Fullname,card_num,card_pwd,cust_partyid,subcs_actcode,Create_Date)";
	        			
	        	
	        	// The id is a Java int written straight into the SQL as a number, so it takes no
	        	// bind parameter.
	        	insertsql += "  values("+cs_actcust_id+",";
	        	
	        	// 非空字段以绑定参数传入，按出现顺序收集
	        	List<String> params = new ArrayList<String>();
	        	
	        	// The null test must come first because isNullString calls trim(). Example:
	        	// company_no " A1 " appends ? and queues "A1", while "   " or null writes '',
	        	// which Oracle stores as NULL, and queues nothing.
	        	if (company_no != null && !isNullString(company_no)) {
	        		insertsql += "?,";
	        		params.add(company_no.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if (company_name != null && !isNullString(company_name)) {
	        		insertsql += "?,";
	        		params.add(company_name.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if (center_no != null && !isNullString(center_no)) {
	        		insertsql += "?,";
	        		params.add(center_no.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if (center_name != null && !isNullString(center_name)) {
	        		insertsql += "?,";
	        		params.add(center_name.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if (branch_no != null && !isNullString(branch_no)) {
	        		insertsql += "?,";
	        		params.add(branch_no.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if(branch_name!=null&&!isNullString(branch_name)){
	        		insertsql +="?,";
	        		params.add(branch_name.trim());
	        	}else{
	        		insertsql += "'',";
	        	}
	        	
	        	if (agent_no != null && !isNullString(agent_no)) {
	        		insertsql += "?,";
	        		params.add(agent_no.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if (agent_name != null && !isNullString(agent_name)) {
	        		insertsql += "?,";
	        		params.add(agent_name.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if (agent_mobile != null && !isNullString(agent_mobile)) {
	        		insertsql += "?,";
	        		params.add(agent_mobile.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if (cust_name != null && !isNullString(cust_name)) {
	        		insertsql += "?,";
	        		params.add(cust_name.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if (cust_mobile != null && !isNullString(cust_mobile)) {
	        		insertsql += "?,";
	        		params.add(cust_mobile.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if(cust_email != null && !isNullString(cust_email)) {
	        		insertsql +="?,";
	        		params.add(cust_email.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if(cust_cidtype!=null&&!isNullString(cust_cidtype)){
	        		insertsql +="?,";
	        		params.add(cust_cidtype.trim());
	        	}else{
	        		insertsql += "'',";
	        	}
	        	
	        	if(cust_cidnum!=null&&!isNullString(cust_cidnum)){
	        		insertsql +="?,";
	        		params.add(cust_cidnum.trim());
	        	}else{
	        		insertsql += "'',";
	        	}
	        	
	        	if(bene_name!=null&&!isNullString(bene_name)){
	        		insertsql +="?,";
	        		params.add(bene_name.trim());
	        	}else{
	        		insertsql += "'',";
	        	}
	        	
	        	if (bene_cidnum != null && !isNullString(bene_cidnum)) {
	        		insertsql += "?,";
	        		params.add(bene_cidnum.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if(relation != null && !isNullString(relation)) {
	        		insertsql +="?,";
	        		params.add(relation.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if(lia_policyno!=null&&!isNullString(lia_policyno)){
	        		insertsql +="?,";
	        		params.add(lia_policyno.trim());
	        	}else{
	        		insertsql += "'',";
	        	}
	        	
	        	if(lia_validbegin!=null&&!isNullString(lia_validbegin)){
	        		// The bound text is parsed with the yyyy-MM-dd mask. A value not in
	        		// year-month-day form makes the insert fail, which the catch turns into a
	        		// return of 0; a blank value writes '' and the column becomes NULL.
	        		insertsql +="to_date(?,'yyyy-MM-dd'),";
	        		params.add(lia_validbegin.trim());
	        	}else{
	        		insertsql += "'',";
	        	}
	        	
	        	if(memo != null && !isNullString(memo)) {
	        		insertsql +="?,";
	        		params.add(memo.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if(file_name != null && !isNullString(file_name)) {
	        		insertsql +="?,";
	        		params.add(file_name.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	// cs_actcode, like the other lookup keys, is trimmed the same way isHaveCs_ActCust
	        	// trims it, so a later call with the same codes padded by spaces finds this row.
	        	if (cs_actcode != null && !isNullString(cs_actcode)) {
	        		insertsql += "?,";
	        		params.add(cs_actcode.trim());
	        	} else {
	        		insertsql += "'',";
	        	}
	        	
	        	if(user_name!=null&&!isNullString(user_name)){
        			insertsql +="?,";
        			params.add(user_name.trim());
        		}else{
        			insertsql += "'',";
        		}
	        	
	        	if(user_realname!=null&&!isNullString(user_realname)){
        			insertsql +="?,";
        			params.add(user_realname.trim());
        		}else{
        			insertsql += "'',";
        		}
	        	
	        	if(org_fullname!=null&&!isNullString(org_fullname)){
	        		insertsql +="?,";
	        		params.add(org_fullname.trim());
	        	}else{
	        		insertsql += "'',";
	        	}
	        	
	        	if(card_num!=null&&!isNullString(card_num)){
	        		insertsql +="?,";
	        		params.add(card_num.trim());
	        	}else{
	        		insertsql += "'',";
	        	}
	        	
	        	if(card_pwd!=null&&!isNullString(card_pwd)){
	        		insertsql +="?,";
	        		params.add(card_pwd.trim());
	        	}else{
	        		insertsql += "'',";
	        	}
	        	
	        	// The last two values follow the column-list order cust_partyid, subcs_actcode,
	        	// which is the reverse of the method's parameter order.
	        	if(cust_partyid != null && !isNullString(cust_partyid)) {
	        		insertsql +="?,";
	        		params.add(cust_partyid.trim());
	        	}else{
	        		insertsql += "'',";
	        	}
	        	
	        	if(subcs_actcode != null && !isNullString(subcs_actcode)) {
	        		insertsql +="?,";
	        		params.add(subcs_actcode.trim());
	        	}else{
	        		insertsql += "'',";
	        	}
	        	
	        	// Count check: the 31 columns take the sequence id, 29 value blocks and this
	        	// sysdate for Create_Date. Adding a column means adding a block at the matching
	        	// position.
	        	insertsql +="sysdate)";
	        	// The logged text shows ? for each bound value, so the values themselves are not
	        	// printed.
	        	System.out.println("-insert--cs_actcust--sql== "+insertsql);	        	
	        	
	        	pstm = conn.prepareStatement(insertsql);
	        	// The index is i+1 because JDBC counts from 1. params holds only non-blank values,
	        	// in the order their ? marks were appended, so the k-th ? gets the k-th queued
	        	// value.
	        	for (int i = 0; i < params.size(); i++) {
	        		pstm.setString(i + 1, params.get(i));
	        	}
	        	pstm.executeUpdate();
	        	pstm.close();
	        }
	        
	    }catch(Exception e){
	    	// Any failure, including one after the sequence value was drawn, returns 0.
	    	cs_actcust_id = 0;
	    	System.out.println("!error com.norretia.utils.Cs_ActCust method insert_OneCS_ActCust--"+e);
	    	e.printStackTrace();
	    }finally{
	    	try{
	    		if(rs != null) rs.close();
	    		if(pstm != null) pstm.close();
	    		if(conn != null) conn.close();
	    	}catch(Exception e){
	    		System.out.println("!finally error com.norretia.utils.Cs_ActCust method insert_OneCS_ActCust--"+e);
	    		e.printStackTrace();
	    	}
	    }
		return cs_actcust_id;
	}
	
	//------------------------------- 查询方法 --------------------------------
	
	/**
	 * 查询是否已有Cs_ActCust
	 * @param conn 数据库连接
	 * @param cust_name 客户姓名
	 * @param cust_cidtype 客户证件类型
	 * @param cust_cidnum  客户证件号码
	 * @param cs_actcode   活动code
	 * @param subcs_actcode 子活动code
	 * @return 已有记录的Cs_ActCust_ID，没有或出错时返回0
	 */
	private static int isHaveCs_ActCust(Connection conn,String cust_name, String cust_cidtype,String cust_cidnum,String cs_actcode,String subcs_actcode){
		PreparedStatement pstm = null;
	    ResultSet rs = null;
	    String sql;
	    int cs_actcust_id=0;
	    try{
	    	// Nulls become "" so trim() cannot throw. A blank key was stored as NULL (''), so NULL
	    	// and "" compare equal through nvl.
	    	if(cust_name == null){
	    		cust_name="";
	    	}
	    	if(cust_cidtype == null){
	    		cust_cidtype="";
	    	}
	    	if(cust_cidnum == null){
	    		cust_cidnum="";
	    	}
	    	if(cs_actcode == null){
	    		cs_actcode="";
	    	}
	    	if(subcs_actcode == null){
	    		subcs_actcode="";
	    	}
	    	
	    	// A match needs all five keys equal after nvl, and when several rows match, the first
	    	// row's ID is taken. Example: cust_name " ABC " is bound as "ABC" and matches a row
	    	// stored by insert_OneCS_ActCust, which trims the same way.
	    	sql ="select Cs_ActCust_ID from Cs_ActCust where nvl(Cust_Name,' ')=nvl(?,' ') and nvl(cust_cidtype,' ')=nvl(?,' ')"+
	    				" and nvl(Cust_CidNumber,' ')=nvl(?,' ') and nvl(Cs_ActCode,' ')=nvl(?,' ')"+
	    				" and nvl(subcs_actcode,' ')=nvl(?,' ') ";
	    	System.out.println("-select--cs_actcust--sql== "+sql);
	    	pstm = conn.prepareStatement(sql);
	    	pstm.setString(1, cust_name.trim());
	    	pstm.setString(2, cust_cidtype.trim());
	    	pstm.setString(3, cust_cidnum.trim());
	    	pstm.setString(4, cs_actcode.trim());
	    	pstm.setString(5, subcs_actcode.trim());
	    	rs = pstm.executeQuery();
	    	if(rs.next()){
	    		cs_actcust_id = rs.getInt(1);
	    	}else{
	    		// Returning inside try still runs the finally block, which closes rs and pstm but
	    		// leaves conn open for the caller.
	    		return 0;
	    	}
	    }catch(Exception e){
	    	System.out.println("!error com.norretia.utils.Cs_ActCust method isHaveCs_ActCust--"+e);
	    	e.printStackTrace();
	    	return 0;
	    }finally{
	    	try{
	    		if(rs != null) rs.close();
	    		if(pstm != null) pstm.close();
	    	}catch(Exception e){
	    		System.out.println("!finally error com.norretia.utils.Cs_ActCust method isHaveCs_ActCust--"+e);
	    		e.printStackTrace();
	    	}
	    }    
		return cs_actcust_id;
	}
	
	//------------------------------- 辅助方法 --------------------
	private static boolean isNullString(String str) {
		// trim() removes only characters up to U+0020, so a string of full-width spaces counts as
		// non-blank. This throws NullPointerException on null, hence the callers' null checks.
		return str.trim().equals("");
	}
	
	//------------------------------- test --------------------
	public static void main(String[] args){
		// Only prints a marker; no method of the class is called.
		System.out.println("--test--");
		
	}
}
