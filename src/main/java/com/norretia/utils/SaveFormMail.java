/*
 * Queues a reminder email for a submitted insurance application. It looks up the member name by
 * the encrypted ID number and fills the placeholders of template 125 with the plan, applicant,
 * form id, URL, current time, member name and a fixed pay label. It then passes the result to
 * DbFunc.insertEmail on the same connection. Failures are only printed, and the connection is
 * closed in finally.
 */
package com.norretia.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveFormMail { 

    public static void saveEmail(String planname,String policy_email,String name,String cid_number,String formid,String url) {      
		
                ConnPool cp = new ConnPool();
        Connection conn = cp.createConnection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          
          String sql = "";   
        
          try{      
            // Placeholder tokens are replaced by plain string substitution, so each must match the
            // template text exactly or it is left in the body.
            final String e_productname = "<%=保险名称%>"; 
            final String e_username = "<%=投保人姓名%>"; 
            final String e_formid = "<%=投保单号%>";
            final String e_url = "<%=地址%>";
            final String e_time = "<%=投保时间%>";
            final String e_membername ="<%=登录号码%>";
            final String e_pay = "<%=保单信息填写/支付%>";
            String topic="示例在线网上投保-"+planname+"保险投保申请已提交待支付";
            String email_attachname="";
            String email_content=null;
            String email_flag="R";
            String email_signed="N";
            String email_test="N";
              
            String member_name="";
            sql="select member_name from p_member where member_cidnumber=?";
            ps=conn.prepareStatement(sql);                
            // The ID number is upper-cased before encryption, so the lookup compares the encrypted
            // upper-case form. A null cid_number throws here, is caught below, and no email is
            // queued.
            ps.setString(1, MemberFunc.encryptCid(cid_number.toUpperCase()));
              rs = ps.executeQuery();
              // If no member matches, member_name stays empty and its placeholder is replaced with
              // an empty string.
              if(rs.next()){
                member_name=rs.getString(1);
              }
              rs.close();
              ps.close();
              Date currentDate = new Date();
              SimpleDateFormat date_formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
              // The same timestamp string fills the time placeholder and is passed as the time
              // argument to insertEmail.
              String today = date_formatter.format(currentDate);
              String body = DbFunc.getTemplateText(conn,125);
              body = StringFunc.replaceString(body,e_productname,planname);
              body = StringFunc.replaceString(body,e_username,name);
              body = StringFunc.replaceString(body,e_formid,formid);
              body = StringFunc.replaceString(body,e_url,url);
              body = StringFunc.replaceString(body,e_time,today);
              body = StringFunc.replaceString(body,e_membername,member_name);
              body = StringFunc.replaceString(body,e_pay,"支付");
              String email_memo="订单提醒";
              String email_ccemail="cc@insurer.example";
            // email_content stays null and the filled template goes in as body.
            DbFunc.insertEmail(conn,
                               "www@insurer.example",
                               "示例在线",
                               policy_email,
                               email_ccemail,
                               topic,
                               body,
                               email_content,
                               email_attachname,
                               email_flag,
                               email_signed,
                               email_test,
                               today,
                               email_memo
                               );  
    }catch ( Exception ex ){
        // The method returns nothing, so a failed lookup, template read or insert shows up only in
        // this printed line.
        System.out.println("--saveEmail error:"+ex.toString());         
    }
      finally{
      try{        
        if(conn!=null){
          conn.close();
        }
      }catch(Exception fe){}
    }
  }
}
