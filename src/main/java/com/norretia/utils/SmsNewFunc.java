/*
 * Sends SMS messages and records each attempt as a row in P_messageinfonew. Each row takes its
 * SMS_ID from P_messageinfonew_seq and a nine-digit zero-padded TRACE_ID built from that value.
 * The sendMsg entry points test p_appconfig for a valid SEND95522 row and route to sendMsg3, which
 * posts the whole message to an HTTP gateway configured in ipconfig.properties, or to sendMsg2.
 * sendMsg2 either fetches a plain URL for certain number prefixes or splits the text into numbered
 * parts and hands each part to SmsClient. saveSms2DB only writes a failure row without sending.
 * sendMsg, sendMsg2, sendMsg3 and the connection-taking saveSms2DB each have a long-returning
 * twin, chosen by a leading boolean that is only passed along and never tested, which returns the
 * stored sequence value or -1.
 */
package com.norretia.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.util.EncodingUtil;

public class SmsNewFunc {

	/**
	 * Binds nine placeholders: SMS_ID, TRACE_ID, MESSAGE_TYPE, MOBILE, TOMOBILE, MESSAGE, LENGTH,
	 * SERVICE_VALUE and REPORTSTATUS. Both time columns come from the database's sysdate. Only the
	 * split-message loops of the two sendMsg2 methods use it.
	 */
	protected static String sqlSmsNew="INSERT INTO  P_messageinfonew(SMS_ID,TRACE_ID,MESSAGE_TYPE,MOBILE,TOMOBILE,MESSAGE,LENGTH,SENDTIME,SEND_SYSDATE,SERVICE_VALUE,REPORTSTATUS)values(?,?,?,?,?,?,?,sysdate,sysdate,?,?)";
  
  

  //配置了SEND95522时走HTTP短信接口，否则走SmsClient接口
  public boolean sendMsg(int lrtid,String Branch_service_no, String SEN_Info_Category,    	
  		String SEN_Destination, String SEN_Charge_To, String SEN_Content, int nUserClass,Connection conn){

  	// The caller owns conn and it is never closed here. The result is false if the config query
  	// throws, otherwise whatever the chosen send method returned.
  	PreparedStatement pst = null;
    ResultSet rs = null;
    boolean ret=false;
    try{	
    	// Only the existence of a matching row is tested; the selected columns are never read. If
    	// the query throws, neither send path runs.
    	String	 sql=" select key_catebory,key_name,key_value from p_appconfig where operation_type ='SEND95522' and valid='Y'";
    	pst= conn.prepareStatement(sql);	    
		rs= pst.executeQuery();
		if(rs.next()){
			// Both send methods set conn back to autocommit on exit from their database work, so
			// the caller's commit mode is not kept across this call.
			ret=sendMsg3(lrtid,Branch_service_no,SEN_Info_Category,SEN_Destination,SEN_Charge_To, SEN_Content, nUserClass, conn);
		}else{
			ret=sendMsg2(Branch_service_no,SEN_Info_Category,SEN_Destination,SEN_Charge_To, SEN_Content, nUserClass, conn);
		}
		rs.close();
		pst.close();
    }catch (Exception e){
      System.out.println("com.norretia.utils.SmsFunc error :" + e);
      e.printStackTrace();
    }finally{
		try{
			if(rs!=null)
				rs.close();
			if(pst!=null)
				pst.close();
		}catch(Exception e){
			System.out.println("MsgSend.sendMsg closedb error:"+e.toString());
		}
	}
    return ret;
  }
  
  /**
	 * 发送短信，返回短信ID，失败时返回-1
	 */
  public long sendMsg(boolean getSmsId,int lrtid,String Branch_service_no, String SEN_Info_Category,    	
	  		String SEN_Destination, String SEN_Charge_To, String SEN_Content, int nUserClass,Connection conn){
	  	PreparedStatement pst = null;
	    ResultSet rs = null;
	    // -1 is the failure value. It is kept if the config query throws or if the chosen path
	    // produces no id.
	    long sms_id=-1;
	    try{	
	    	String	 sql=" select key_catebory,key_name,key_value from p_appconfig where operation_type ='SEND95522' and valid='Y'";
	    	pst= conn.prepareStatement(sql);	    
			rs= pst.executeQuery();
			if(rs.next()){
				sms_id=sendMsg3(getSmsId,lrtid,Branch_service_no,SEN_Info_Category,SEN_Destination,SEN_Charge_To, SEN_Content, nUserClass, conn);
			}else{
				sms_id=sendMsg2(getSmsId,Branch_service_no,SEN_Info_Category,SEN_Destination,SEN_Charge_To, SEN_Content, nUserClass, conn);
			}
			rs.close();
			pst.close();
	    }catch (Exception e){
	      System.out.println("com.norretia.utils.SmsFunc error :" + e);
	      e.printStackTrace();
	    }finally{
			try{
				if(rs!=null)
					rs.close();
				if(pst!=null)
					pst.close();
			}catch(Exception e){
				System.out.println("MsgSend.sendMsg closedb error:"+e.toString());
			}
		}
	    return sms_id;
	  }
  
  /**
   * Posts the whole message, unsplit, to the HTTP gateway and then tries to record one row for the
   * attempt whether or not it went out. The boolean result reflects only the gateway reply: it is
   * set before the insert and is not changed by a later insert or commit error.
   */
  public boolean sendMsg3(int lrtid,String Branch_service_no, String SEN_Info_Category,    	
  		String SEN_Destination, String SEN_Charge_To, String SEN_Content, int nUserClass,Connection conn){
   boolean ret=false;
   // SEN_Destination must not be null. Trimming here means the posted phoneNo and the encrypted
   // stored number both use the trimmed value.
   SEN_Destination=SEN_Destination.trim();

   PreparedStatement pstmtExchange=null;
   ResultSet rs=null;
   Timestamp s_send_time=null; 
   Timestamp s_rece_time=null; 
   try
   {
     // Manual commit lets the catch block roll back the insert. The finally block sets autocommit
     // back to true on every exit after this point.
     conn.setAutoCommit(false);
   }
   catch (SQLException e)
   {
     System.out.println(e);
     return false;
   }
   try
    {
      // A row here means this lrtid has a null sendsms column. That suppresses the HTTP post, but
      // the attempt is still recorded, as a failure with an empty response.
      String sql= " select lrt_id from d_liferisktype where sendsms is null and lrt_id ="+lrtid; 
      String smsUrl="";
      String comCode ="";
      String businessType = "";
      String spNumber = "";
      String operatorCode = "";
      boolean issend=true;
      pstmtExchange= conn.prepareStatement(sql);
      rs= pstmtExchange.executeQuery();
  	  if(rs.next()){
  		issend=false;
  	  }
  	  // Closed here because pstmtExchange is reassigned to the insert statement below.
  	  rs.close();pstmtExchange.close();

  	  
  	  String revResult="";
  	  // The send time is taken before the post and the receive time after it. Their difference
  	  // spans the HTTP call, or is near zero when sending is suppressed.
  	  java.util.Date send=new java.util.Date();
  	  s_send_time= new Timestamp(send.getTime());
  	  if(issend){
    	try{
    		// An error reading this key is only logged, and smsUrl keeps its empty default.
    		smsUrl=FileFunc.getProValue("data/config/ipconfig.properties","emsnew_url_new");
    	}catch(Exception e){
      	  System.out.println("---ems exception="+e);
    	}
	    int timeout=5000;
        // All five keys share one try. If emsnew_timeout is missing or not an integer, timeout
        // stays 5000 ms and the four keys read after it keep their empty defaults.
        try{
	      	String temp=FileFunc.getProValue("data/config/ipconfig.properties","emsnew_timeout");
	        timeout=Integer.parseInt(temp);
	      	comCode = FileFunc.getProValue("data/config/ipconfig.properties", "emsnew_comCode");
	      	businessType = FileFunc.getProValue("data/config/ipconfig.properties", "emsnew_businessType");
	      	spNumber = FileFunc.getProValue("data/config/ipconfig.properties", "emsnew_spNumber");
	      	operatorCode = FileFunc.getProValue("data/config/ipconfig.properties", "emsnew_operatorCode");
        }catch(Exception e){
      	  System.out.println("---ems exception="+e);
        }
        
        MultiThreadedHttpConnectionManager connectionManager = null;
        PostMethod postMethod = null;
        try{
        	
        	//设置链接超时与数据接收超时
        	HttpClientParams httpClientParams = new HttpClientParams();
        	// The same value, in milliseconds, bounds both the wait for a pooled connection and
        	// each socket read.
        	httpClientParams.setConnectionManagerTimeout(timeout);
        	httpClientParams.setSoTimeout(timeout);
        	   
        	//建立一个MultiThreadedHttpConnectionManager链接管理器
            connectionManager = new MultiThreadedHttpConnectionManager();

        	
        	//建立一个HttpClient 携带链接管理器构造
        	HttpClient httpClient = new HttpClient(httpClientParams,connectionManager);
	    	  // A new connection manager is built for every call, so no connection is reused
	    	  // between messages; the finally block shuts it down.
	    	  postMethod = new PostMethod(smsUrl);
	    	  // Allows up to three retries on I/O failure. The false flag means a request that was
	    	  // already fully sent is not retried.
	    	  postMethod.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,new DefaultHttpMethodRetryHandler(3, false));
	    	  postMethod.getParams().setContentCharset("GBK");
	    	  NameValuePair[] nameValuePair = new NameValuePair[6];
	    	  nameValuePair[0] = new NameValuePair("phoneNo",SEN_Destination);
	    	  nameValuePair[1] = new NameValuePair("content",SEN_Content);
	    	  nameValuePair[2] = new NameValuePair("comCode",comCode);
	    	  nameValuePair[3] = new NameValuePair("businessType",businessType);
	    	  nameValuePair[4] = new NameValuePair("spNumber",spNumber);
	    	  nameValuePair[5] = new NameValuePair("operatorCode",operatorCode);
	    	  
	    	  // The six pairs go into the POST's URL query string, form-encoded as GBK in array
	    	  // order, not into the request body.
	    	  postMethod.setQueryString(EncodingUtil.formUrlEncode(nameValuePair,"GBK"));
	    	  
	    	  int statusCode = httpClient.executeMethod(postMethod);
	
	    	  // A non-200 status leaves revResult empty, and it is then recorded as a failure.
	    	  if(statusCode != HttpStatus.SC_OK)
	    	    System.out.println("Method failed: " + postMethod.getStatusLine());
	    	  else
	    		  revResult=postMethod.getResponseBodyAsString();
        }catch(Exception e){
      	    System.out.println("---ems exception="+e);
        }finally{
        	if(postMethod!=null) postMethod.releaseConnection();
        	// The method's connection is released back to the manager before the manager itself is
        	// shut down.
        	if(connectionManager!=null) connectionManager.shutdown();
        }
  	  }
  	  // A null body is replaced by an empty string, so the prefix test and the REPORTSTATUS bind
  	  // below never see null.
  	  if(revResult==null){
  		  revResult="";
  	  }
  	  java.util.Date rece=new java.util.Date();
  	  s_rece_time= new Timestamp(rece.getTime());
  	  String reponse="failure";
  	  
  	  // Success is judged only by the body's prefix. Any body beginning with result=0 counts,
  	  // while an empty body or any other prefix counts as failure.
  	  if(revResult!=null && revResult.startsWith("result=0")){
    	  ret=true;
    	  reponse="success";
  	  }else{
    	  ret=false;
  	  }
      // The id is drawn after the send, so a suppressed or failed send still uses up a sequence
      // value. If the sequence query fails, getSmsNewSeq yields 0 and trace_id becomes 000000000.
      int startNo = getSmsNewSeq(conn);
      String trace_id = appendZeroToString(""+startNo, 9);

      // The encrypted form is used only for the stored row; the gateway already received the
      // trimmed number above.
      SEN_Destination=MemberFunc.encryptMobile(SEN_Destination);
      
      // Unlike sqlSmsNew, this insert binds SENDTIME itself and adds receivetime, responsestatus
      // and LRT_ID. REPORTSTATUS holds the raw gateway body, and responsestatus holds the success
      // or failure verdict.
      sql="INSERT INTO  P_messageinfonew(SMS_ID,TRACE_ID,MESSAGE_TYPE,MOBILE,TOMOBILE,"
		  +"MESSAGE,LENGTH,SERVICE_VALUE,REPORTSTATUS,SENDTIME,receivetime,responsestatus,"
		  +"LRT_ID,SEND_SYSDATE)"
		  +"values(?,?,?,?,?,?,?,?,?,?,?,?,?,sysdate)";
      pstmtExchange = conn.prepareStatement(sql);
      pstmtExchange.setInt(1, startNo);
      pstmtExchange.setString(2, trace_id);
      pstmtExchange.setString(3, "1");
      pstmtExchange.setString(4, Branch_service_no);
      pstmtExchange.setString(5, SEN_Destination);
      pstmtExchange.setString(6, SEN_Content);
      pstmtExchange.setInt(7, SEN_Content.length());
      pstmtExchange.setString(8,SEN_Info_Category);
      pstmtExchange.setString(9, revResult);
      pstmtExchange.setTimestamp(10, s_send_time);
      pstmtExchange.setTimestamp(11, s_rece_time);
      pstmtExchange.setString(12, reponse);
      pstmtExchange.setInt(13, lrtid);
      pstmtExchange.executeUpdate();
      pstmtExchange.close();
      conn.commit();
    }catch (Exception e){
      System.out.println("com.norretia.utils.SmsFunc error :" + e);
      e.printStackTrace();
      try{
        // The rollback discards only the insert; a gateway call that was already made is not
        // undone.
        conn.rollback();
      }catch(SQLException se){
    	 System.out.println(se);
      }

    }finally{
    	try{
    		if(pstmtExchange!=null)
    			pstmtExchange.close();
    		// Runs on every exit after autocommit was switched off, including after a rollback.
    		conn.setAutoCommit(true);
    	}catch(Exception e){
    		System.out.println("MsgSend.sendMsg closedb error:"+e.toString());
    	}
    }
   
   return ret;
  }
  
  /**
   * Picks the transport from the destination's leading digits. Numbers with one of the six listed
   * three-digit prefixes, or beginning with 0, go through a URL built from ems_url and fetched by
   * UrlFunc; they count as sent whatever the fetch returns, and no row is written. All other
   * numbers are split into parts, and each part is recorded and handed to SmsClient inside one
   * transaction.
   */
  public boolean sendMsg2(String Branch_service_no, String SEN_Info_Category,    	
  		String SEN_Destination, String SEN_Charge_To, String SEN_Content, int nUserClass,Connection conn){

   boolean ret=false;
   //检查手机号码
   SEN_Destination=SEN_Destination.trim();
   // The destination must have at least three characters after trimming. A shorter value makes
   // substring throw outside any try block, and the exception propagates out of this method.
   if(SEN_Destination.substring(0,3).equals("156") || SEN_Destination.substring(0,3).equals("153") 
   			|| SEN_Destination.substring(0,3).equals("130") || SEN_Destination.substring(0,3).equals("131")
   			|| SEN_Destination.substring(0,3).equals("132") || SEN_Destination.substring(0,3).equals("133")
			|| SEN_Destination.substring(0,1).equals("0")){
	   String ul="";
	   try{
		   ul=FileFunc.getProValue("data/config/ipconfig.properties","ems_url");
	   }catch(Exception e){
		  System.out.println("---ems exception="+e);
	   }
	   System.out.println("---ul="+ul);
	   // The content is encoded through StringFunc.encoding as GB2312, while the destination is
	   // appended to the URL as it is.
	   String emsUrl= ul +"?userid=apisend&phone="+SEN_Destination+"&message="+StringFunc.encoding(SEN_Content,"GB2312");
	   UrlFunc.getNewURLContent(emsUrl);
	   ret=true;
   }else{

     PreparedStatement pstmtExchange=null;
     String content="";
     try
     {
       // If autocommit cannot be switched off, nothing is sent and false is returned.
       conn.setAutoCommit(false);
     }
     catch (SQLException e)
     {
       System.out.println(e);
       return false;
     }

     try
     {
       
       
       
       // Each part gets its own sequence id and row and is sent through SmsClient in order. A
       // non-zero result from SmsClient stops at that part and rolls back every part's row.
       Vector v_sm=seperateContent(SEN_Content,70);
       // For example, with n = 70 a 150-character text yields three parts carrying 64, 64 and 22
       // characters of text, each behind its (j/3) prefix. A text of at most 70 characters stays
       // one part with no prefix.
       int totalSmNum=v_sm.size();
       for (int j=0; j<totalSmNum; j++) {
     	  content=(String)v_sm.get(j);
     	System.out.println("----content---="+content);
         int startNo = getSmsNewSeq(conn);
         String trace_id = appendZeroToString(""+startNo, 9);

         byte[] contentByte = content.getBytes("GBK");
         int len_content = contentByte.length;
     	 
         pstmtExchange = conn.prepareStatement(sqlSmsNew);
         pstmtExchange.setInt(1, startNo);
         pstmtExchange.setString(2, trace_id);
         pstmtExchange.setString(3, "1");
         pstmtExchange.setString(4, Branch_service_no);
         // TOMOBILE gets the trimmed number as it is; the long-returning sendMsg2 stores
         // MemberFunc.encryptMobile of it instead.
         pstmtExchange.setString(5, SEN_Destination);
         pstmtExchange.setString(6, content);
         // LENGTH here is the GBK byte count of the part, as in the long form; sendMsg3 and
         // saveSms2DB store the character count instead.
         pstmtExchange.setInt(7, len_content);
         pstmtExchange.setString(8,SEN_Info_Category);
         // REPORTSTATUS is written as success before the part is sent. A failed send rolls the row
         // back rather than updating it.
         pstmtExchange.setString(9, "success");
         pstmtExchange.executeUpdate();
         pstmtExchange.close();

         SmsClient client= new SmsClient();
         // A fresh SmsClient is made for each part and is passed the same trace_id stored in that
         // part's row. A result of 0 is taken as accepted.
         int t=client.sendMsg(SEN_Destination, content, trace_id);
         if(t!=0){
        	 // Rolls back this part's row and the rows of all earlier parts, although those
        	 // earlier parts were already handed to SmsClient. Returning from inside the try still
        	 // runs the finally block that restores autocommit.
        	 conn.rollback();
        	 ret=false;
        	 return ret;
         }

         ret=true;

       }
       // Reached only after every part returned 0. An empty text still yields one empty part from
       // seperateContent, so one row is written and one send is made.
       conn.commit();
     }
     catch (Exception e)
     {
       System.out.println("com.norretia.utils.SmsFunc error :" + e);
       e.printStackTrace();
       try
       {
         conn.rollback();
       }
       catch (SQLException se)
       {
         System.out.println(se);
       }
     }
     finally
     {
    	 try{
    		 if(pstmtExchange!=null)
    			 pstmtExchange.close();
    		 conn.setAutoCommit(true);
    	 }catch(Exception e){
    		 System.out.println("MsgSend.sendMsg closedb error:"+e.toString());
    	 }
     }
   }
   return ret;
  }
  
  
  
  /**
	 * 通过HTTP短信接口发送，返回短信ID，失败时返回-1
	 */
  public long sendMsg3(boolean getSmsId,int lrtid,String Branch_service_no, String SEN_Info_Category,    	
	  		String SEN_Destination, String SEN_Charge_To, String SEN_Content, int nUserClass,Connection conn){
	   // Follows the same steps as the boolean sendMsg3. The differences are the -1 default and
	   // returning the row's sequence value when the gateway accepted the message.
	   boolean ret=false;
	   long sms_id=-1;
	   SEN_Destination=SEN_Destination.trim();

	   PreparedStatement pstmtExchange=null;
	   ResultSet rs=null;
	   Timestamp s_send_time=null; 
	   Timestamp s_rece_time=null; 
	   try
	   {
	     conn.setAutoCommit(false);
	   }
	   catch (SQLException e)
	   {
	     System.out.println(e);
	     return sms_id;
	   }
	   try
	    {
	      // As in the boolean form, a matching row suppresses the post. A failure row is still
	      // written and -1 is returned.
	      String sql= " select lrt_id from d_liferisktype where sendsms is null and lrt_id ="+lrtid; 
	      String smsUrl="";
	      String comCode ="";
	      String businessType = "";
	      String spNumber = "";
	      String operatorCode = "";
	      boolean issend=true;
	      pstmtExchange= conn.prepareStatement(sql);
	      rs= pstmtExchange.executeQuery();
	  	  if(rs.next()){
	  		issend=false;
	  	  }
	  	  rs.close();pstmtExchange.close();

	  	  
	  	  String revResult="";
	  	  java.util.Date send=new java.util.Date();
	  	  s_send_time= new Timestamp(send.getTime());
	  	  if(issend){
	    	try{
	    		smsUrl=FileFunc.getProValue("data/config/ipconfig.properties","emsnew_url_new");
	    	}catch(Exception e){
	      	  System.out.println("---ems exception="+e);
	    	}
		    int timeout=5000;
	        try{
		      	String temp=FileFunc.getProValue("data/config/ipconfig.properties","emsnew_timeout");
		        timeout=Integer.parseInt(temp);
		      	comCode = FileFunc.getProValue("data/config/ipconfig.properties", "emsnew_comCode");
		      	businessType = FileFunc.getProValue("data/config/ipconfig.properties", "emsnew_businessType");
		      	spNumber = FileFunc.getProValue("data/config/ipconfig.properties", "emsnew_spNumber");
		      	operatorCode = FileFunc.getProValue("data/config/ipconfig.properties", "emsnew_operatorCode");
	        }catch(Exception e){
	      	  System.out.println("---ems exception="+e);
	        }
	        
	        MultiThreadedHttpConnectionManager connectionManager = null;
	        PostMethod postMethod = null;
	        try{
	        	
	        	//设置链接超时与数据接收超时
	        	HttpClientParams httpClientParams = new HttpClientParams();
	        	httpClientParams.setConnectionManagerTimeout(timeout);
	        	httpClientParams.setSoTimeout(timeout);
	        	   
	        	//建立一个MultiThreadedHttpConnectionManager链接管理器
	            connectionManager = new MultiThreadedHttpConnectionManager();

	        	
	        	//建立一个HttpClient 携带链接管理器构造
	        	HttpClient httpClient = new HttpClient(httpClientParams,connectionManager);
		    	  postMethod = new PostMethod(smsUrl);
		    	  postMethod.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,new DefaultHttpMethodRetryHandler(3, false));
		    	  postMethod.getParams().setContentCharset("GBK");
		    	  NameValuePair[] nameValuePair = new NameValuePair[6];
		    	  nameValuePair[0] = new NameValuePair("phoneNo",SEN_Destination);
		    	  nameValuePair[1] = new NameValuePair("content",SEN_Content);
		    	  nameValuePair[2] = new NameValuePair("comCode",comCode);
		    	  nameValuePair[3] = new NameValuePair("businessType",businessType);
		    	  nameValuePair[4] = new NameValuePair("spNumber",spNumber);
		    	  nameValuePair[5] = new NameValuePair("operatorCode",operatorCode);
		    	  
		    	  postMethod.setQueryString(EncodingUtil.formUrlEncode(nameValuePair,"GBK"));
		    	  
		    	  int statusCode = httpClient.executeMethod(postMethod);
		
		    	  if(statusCode != HttpStatus.SC_OK)
		    	    System.out.println("Method failed: " + postMethod.getStatusLine());
		    	  else
		    		  revResult=postMethod.getResponseBodyAsString();
	        }catch(Exception e){
	      	    System.out.println("---ems exception="+e);
	        }finally{
	        	if(postMethod!=null) postMethod.releaseConnection();
	        	if(connectionManager!=null) connectionManager.shutdown();
	        }
	  	  }
	  	  if(revResult==null){
	  		  revResult="";
	  	  }
	  	  java.util.Date rece=new java.util.Date();
	  	  s_rece_time= new Timestamp(rece.getTime());
	  	  String reponse="failure";
	  	  
	  	  if(revResult!=null && revResult.startsWith("result=0")){
	    	  ret=true;
	    	  reponse="success";
	  	  }else{
	    	  ret=false;
	  	  }
	      // For example, sequence value 1234 gives trace_id 000001234 and, if the gateway accepted
	      // the message, a return value of 1234.
	      int startNo = getSmsNewSeq(conn);
	      String trace_id = appendZeroToString(""+startNo, 9);

	      SEN_Destination=MemberFunc.encryptMobile(SEN_Destination);
	      
	      sql="INSERT INTO  P_messageinfonew(SMS_ID,TRACE_ID,MESSAGE_TYPE,MOBILE,TOMOBILE,"
			  +"MESSAGE,LENGTH,SERVICE_VALUE,REPORTSTATUS,SENDTIME,receivetime,responsestatus,"
			  +"LRT_ID,SEND_SYSDATE)"
			  +"values(?,?,?,?,?,?,?,?,?,?,?,?,?,sysdate)";
	      pstmtExchange = conn.prepareStatement(sql);
	      // sms_id is set only when the gateway accepted the message, and before the insert, so an
	      // insert or commit failure after this point still returns this id while the row is rolled back.
	      if(ret) sms_id=startNo;
	      pstmtExchange.setInt(1, startNo);
	      pstmtExchange.setString(2, trace_id);
	      pstmtExchange.setString(3, "1");
	      pstmtExchange.setString(4, Branch_service_no);
	      pstmtExchange.setString(5, SEN_Destination);
	      pstmtExchange.setString(6, SEN_Content);
	      pstmtExchange.setInt(7, SEN_Content.length());
	      pstmtExchange.setString(8,SEN_Info_Category);
	      pstmtExchange.setString(9, revResult);
	      pstmtExchange.setTimestamp(10, s_send_time);
	      pstmtExchange.setTimestamp(11, s_rece_time);
	      pstmtExchange.setString(12, reponse);
	      pstmtExchange.setInt(13, lrtid);
	      pstmtExchange.executeUpdate();
	      pstmtExchange.close();
	      conn.commit();
	    }catch (Exception e){
	      System.out.println("com.norretia.utils.SmsFunc error :" + e);
	      e.printStackTrace();
	      try{
	        conn.rollback();
	      }catch(SQLException se){
	    	 System.out.println(se);
	      }

	    }finally{
	    	try{
	    		if(pstmtExchange!=null)
	    			pstmtExchange.close();
	    		conn.setAutoCommit(true);
	    	}catch(Exception e){
	    		System.out.println("MsgSend.sendMsg closedb error:"+e.toString());
	    	}
	    }
	   
	   return sms_id;
	  }
  
  /**
	 * 短信发送，返回最后一条短信的ID，失败时返回-1
	 */
  public long sendMsg2(boolean getSmsId,String Branch_service_no, String SEN_Info_Category,    	
	  		String SEN_Destination, String SEN_Charge_To, String SEN_Content, int nUserClass,Connection conn){

	   // Uses the same routing as the boolean sendMsg2. On the prefix branch ret becomes true but
	   // sms_id stays -1, because no row or sequence value is created there.
	   boolean ret=false;
	   long sms_id=-1;
	   //检查手机号码
	   SEN_Destination=SEN_Destination.trim();
	   if(SEN_Destination.substring(0,3).equals("156") || SEN_Destination.substring(0,3).equals("153") 
	   			|| SEN_Destination.substring(0,3).equals("130") || SEN_Destination.substring(0,3).equals("131")
	   			|| SEN_Destination.substring(0,3).equals("132") || SEN_Destination.substring(0,3).equals("133")
				|| SEN_Destination.substring(0,1).equals("0")){
		   String ul="";
		   try{
			   ul=FileFunc.getProValue("data/config/ipconfig.properties","ems_url");
		   }catch(Exception e){
			  System.out.println("---ems exception="+e);
		   }
		   System.out.println("---ul="+ul);
		   String emsUrl= ul +"?userid=apisend&phone="+SEN_Destination+"&message="+StringFunc.encoding(SEN_Content,"GB2312");
		   UrlFunc.getNewURLContent(emsUrl);
		   ret=true;
	   }else{

	     PreparedStatement pstmtExchange=null;
	     String content="";
	     try
	     {
	       conn.setAutoCommit(false);
	     }
	     catch (SQLException e)
	     {
	       System.out.println(e);
           // If autocommit cannot be switched off, nothing is sent and -1 is returned.
           return sms_id;
	     }

	     try
	     {
	       
	       
	       Vector v_sm=seperateContent(SEN_Content,70);
	       int totalSmNum=v_sm.size();
	       for (int j=0; j<totalSmNum; j++) {
	     	  content=(String)v_sm.get(j);
	     	System.out.println("----content---="+content);
	         int startNo = getSmsNewSeq(conn);
	         String trace_id = appendZeroToString(""+startNo, 9);

	         byte[] contentByte = content.getBytes("GBK");
	         int len_content = contentByte.length;
	     	 
	         pstmtExchange = conn.prepareStatement(sqlSmsNew);
	         pstmtExchange.setInt(1, startNo);
	         pstmtExchange.setString(2, trace_id);
	         pstmtExchange.setString(3, "1");
	         pstmtExchange.setString(4, Branch_service_no);
	         // Unlike the boolean sendMsg2, this form stores the encrypted number in TOMOBILE.
	         pstmtExchange.setString(5, MemberFunc.encryptMobile(SEN_Destination));
	         pstmtExchange.setString(6, content);
	         pstmtExchange.setInt(7, len_content);
	         pstmtExchange.setString(8,SEN_Info_Category);
	         pstmtExchange.setString(9, "success");
	         pstmtExchange.executeUpdate();
	         pstmtExchange.close();

	         SmsClient client= new SmsClient();
	         int t=client.sendMsg(SEN_Destination, content, trace_id);
	         if(t!=0){
	        	 conn.rollback();
	        	 ret=false;
	        	 // Returns -1 even when earlier parts were already handed to SmsClient; their rows
	        	 // are rolled back together with this one.
	        	 return -1;
	         }

	         ret=true;
	         // Overwritten for every part, so after the loop it holds the last part's value. For
	         // example, three parts that draw 501, 502 and 503 return 503.
	         sms_id=startNo;

	       }
	       // The commit happens once, after all parts, so no row is visible to other sessions
	       // until every part has been accepted.
	       conn.commit();
	     }
	     catch (Exception e)
	     {
	       System.out.println("com.norretia.utils.SmsFunc error :" + e);
	       e.printStackTrace();
	       try
	       {
	         conn.rollback();
	       }
	       catch (SQLException se)
	       {
	         System.out.println(se);
	       }
	     }
	     finally
	     {
	    	 try{
	    		 if(pstmtExchange!=null)
	    			 pstmtExchange.close();
	    		 conn.setAutoCommit(true);
	    	 }catch(Exception e){
	    		 System.out.println("MsgSend.sendMsg closedb error:"+e.toString());
	    	 }
	     }
	   }
	   return sms_id;
	  }

  /**
   * Reads the next value of P_messageinfonew_seq through dual. Errors from the query are caught
   * and logged and leave 0 as the result; only errors while closing the result set or statement
   * are thrown to the caller.
   */
  private int getSmsNewSeq(Connection conn) throws SQLException, Exception{
    PreparedStatement pstmtSeq=null;
    ResultSet rs=null;
    int seq=0;
    try{
      String sql = "select P_messageinfonew_seq.nextval from dual";
      pstmtSeq = conn.prepareStatement(sql);
      rs = pstmtSeq.executeQuery();
      if(rs.next()) {
        // Only the first row is read, since selecting from dual yields one row.
        seq= rs.getInt(1);
      }

    }catch(Exception e){
    	 System.out.println("com.norretia.getSmsNewSeq error:" + e);
    } finally{
        if (rs!=null)
          rs.close();
        if (pstmtSeq!=null)
          pstmtSeq.close();
    }
    return seq;
  }


  /**
   * Left-pads with zeros up to the given length, so ("1234", 9) gives "000001234". A string that
   * is already as long or longer comes back unchanged, because k is then zero or negative. A null
   * input throws before newString is assigned, so the initial value is returned.
   */
  public String appendZeroToString(String originString, int length){
    String newString="";
    try{
        int i=0;
        int k=length-originString.length();
        newString=originString;
        for(i=0;i<k;i++){
        	newString="0" + newString;
        }
    }catch (Exception e){
       e.printStackTrace();
    }
    return newString;
  }


	/**
	 * Splits text into message parts. Text that fits in n characters comes back as a single
	 * element with no prefix. Longer text is cut into slices of n-6 characters, each prefixed with
	 * (j/num), where num is recomputed for the smaller slice size.
	 */
	private Vector seperateContent(String text,int n){
		Vector v_sm = new Vector();
		int len = text.length();
		System.out.println("---len=" + len);
		int i = 0;
		// num is the ceiling of len/n. An empty text gives 0 and falls through to the
		// single-element branch.
		int num = len / n;
		if (len > (num * n))
			num++;
		if (num > 1) { /* 长短信 */

			// Ceiling division again, with the reduced size. For n = 70 and 140 characters, the
			// first pass gives num = 2, so splitting applies; this pass gives 140/64 = 2, rounded
			// up to 3, so the parts carry 64, 64 and 12 characters.
			num = len / (n - 6);
			if (len > (num * (n - 6)))
				num++;
			String prefix = "";

			String part = "";
			int j = 1;
			i = 0;
			while (i < num) {
				prefix = "(" + j + "/" + num + ")";
				// Full slices take exactly n-6 characters; the last slice takes whatever remains
				// and may be shorter.
				if ((i + 1) * (n - 6) <= len) {
					part = prefix
							+ text.substring(i * (n - 6), (i + 1) * (n - 6));

				} else {
					part = prefix + text.substring(i * (n - 6), len);
				}

				v_sm.add(i, part);
				i++;
				j++;
			}

		} else {
			v_sm.add(text);
		}
		return v_sm;
	}
  
 
  
	/**
	 * Records a message as not sent, without contacting any gateway: responsestatus is failure and
	 * SENDTIME is the database time. It returns true when the insert reports exactly one row. It
	 * neither commits nor changes autocommit, so the row persists only under conn's current mode
	 * or a later commit by the caller.
	 */
	public boolean saveSms2DB(int lrtid, String Branch_service_no,
			String SEN_Info_Category, String SEN_Destination,
			String SEN_Charge_To, String SEN_Content, int nUserClass,Connection conn) {
		  
			  PreparedStatement pstmtExchange=null;
			  boolean ret=false;
			  try{
				  String revResult="failure";
				  int startNo = getSmsNewSeq(conn);
		          String trace_id = appendZeroToString(""+startNo, 9);

		          SEN_Destination=MemberFunc.encryptMobile(SEN_Destination);
		          
		          // The column order differs from sendMsg3's insert. responsestatus is the ninth
		          // placeholder and REPORTSTATUS the tenth, after the sysdate SENDTIME, and the
		          // bind indexes below follow this order.
		          String sql="INSERT INTO  P_messageinfonew(SMS_ID,TRACE_ID,MESSAGE_TYPE,MOBILE,TOMOBILE,"
		        		  +"MESSAGE,LENGTH,SERVICE_VALUE,responsestatus,SENDTIME,REPORTSTATUS,"
		        		  +"LRT_ID,SEND_SYSDATE)"
		        		  +"values(?,?,?,?,?,?,?,?,?,sysdate,?,?,sysdate)";
		          pstmtExchange = conn.prepareStatement(sql);
		          pstmtExchange.setInt(1, startNo);
		          pstmtExchange.setString(2, trace_id);
		          pstmtExchange.setString(3, "1");
		          pstmtExchange.setString(4, Branch_service_no);
		          pstmtExchange.setString(5, SEN_Destination);
		          pstmtExchange.setString(6, SEN_Content);
		          pstmtExchange.setInt(7, SEN_Content.length());
		          pstmtExchange.setString(8,SEN_Info_Category);
		          pstmtExchange.setString(9, revResult);
		          pstmtExchange.setString(10, "");
		          pstmtExchange.setInt(11, lrtid);
		          // executeUpdate returns the number of inserted rows. Any count other than 1, or
		          // an exception, leaves ret false.
		          int num=pstmtExchange.executeUpdate();
		          if(num==1){
		        	  ret=true;
		          }
		          pstmtExchange.close();
			  } catch (Exception e) {
					System.out.println("--saveSms2DB error :"+e.toString());
				}  finally {
					JdbcUtil.release(pstmtExchange);
				}
				return ret;
	}
	  /**
	   * Opens its own connection from JdbcUtil, delegates to the connection-taking overload and
	   * releases the connection in finally. A failure while opening the connection gives false.
	   */
	  public boolean saveSms2DB(int lrtid,String Branch_service_no, String SEN_Info_Category,    	
	  		String SEN_Destination, String SEN_Charge_To, String SEN_Content, int nUserClass){
		  boolean ret=false;
		  Connection conn = null;
		  try{
			  conn = JdbcUtil.createConnection();
			  ret=saveSms2DB(lrtid,Branch_service_no, SEN_Info_Category,SEN_Destination,SEN_Charge_To, SEN_Content, nUserClass,conn);
			  } catch (Exception e) {
					System.out.println("--saveSms2DB error :"+e.toString());
				}  finally {
					JdbcUtil.release(conn);
				}
				return ret;
		}
	/**
	 * Performs the same insert as the boolean overload, but calls commit on conn itself and
	 * returns the sequence value instead of a flag.
	 */
	public long saveSms2DB(boolean getSmsId, int lrtid, String Branch_service_no,
			String SEN_Info_Category, String SEN_Destination,
			String SEN_Charge_To, String SEN_Content, int nUserClass,Connection conn) {
		PreparedStatement pstmtExchange=null;
		long sms_id=-1;
		try{
			  String revResult="failure";
			  int startNo = getSmsNewSeq(conn);
	          String trace_id = appendZeroToString(""+startNo, 9);

	          SEN_Destination=MemberFunc.encryptMobile(SEN_Destination);
	          
	          String sql="INSERT INTO  P_messageinfonew(SMS_ID,TRACE_ID,MESSAGE_TYPE,MOBILE,TOMOBILE,"
	        		  +"MESSAGE,LENGTH,SERVICE_VALUE,responsestatus,SENDTIME,REPORTSTATUS,"
	        		  +"LRT_ID,SEND_SYSDATE)"
	        		  +"values(?,?,?,?,?,?,?,?,?,sysdate,?,?,sysdate)";
	          pstmtExchange = conn.prepareStatement(sql);
	          // Set before the insert runs, so this value is returned even if executeUpdate or
	          // commit throws afterwards.
	          sms_id=startNo;
	          pstmtExchange.setInt(1, startNo);
	          pstmtExchange.setString(2, trace_id);
	          pstmtExchange.setString(3, "1");
	          pstmtExchange.setString(4, Branch_service_no);
	          pstmtExchange.setString(5, SEN_Destination);
	          pstmtExchange.setString(6, SEN_Content);
	          pstmtExchange.setInt(7, SEN_Content.length());
	          pstmtExchange.setString(8,SEN_Info_Category);
	          pstmtExchange.setString(9, revResult);
	          pstmtExchange.setString(10, "");
	          pstmtExchange.setInt(11, lrtid);
	          pstmtExchange.executeUpdate();
	          pstmtExchange.close();
	          conn.commit();
		  } catch (Exception e) {
				System.out.println("--saveSms2DB long error :"+e.toString());
			}  finally {
				JdbcUtil.release(pstmtExchange);
		}
		return sms_id;
	}
	
}
