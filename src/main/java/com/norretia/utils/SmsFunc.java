/*
 * Queues an outbound SMS by inserting one row into P_srcMT, in its own transaction on the caller's
 * connection. sendMsg first reads the fee type and fee code from p_tkSMSType into instance fields.
 * It then reads the charge card for the charge mobile from p_AgentMobile and returns false without
 * inserting if either lookup comes back empty. It builds a 20-character message id from a prefix,
 * the send time and a shared counter, and stores the content as GBK bytes. The fee fields live on
 * the instance, so sendMsg calls sharing one SmsFunc also share them.
 */
package com.norretia.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class SmsFunc {

  /**
   * Shared message counter; incremented under the class lock, so concurrent sends get distinct
   * message ids.
   */
  protected static int      serNo;
  /**
   * There are sixteen bound parameters; LogTime, the seventeenth column, takes the database's
   * sysdate.
   */
  protected static String   sqlExchange =
      "INSERT INTO P_srcMT(sMsgID,sSrcTermID,sChargeNumber,sChargeCardId,SChargeUserClass,sDestTermID,sServiceID,NFeeType,nFeeCode,nTPpid,nTPudhi,nMsgContenType,nMsgFormat,nMsgLength,sMsgContent,nSmtFlag,LogTime) " +
      "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,sysdate)";
  protected static String sqlGetCard =
      "select card_num from p_AgentMobile where mobile=? and valid_flag='T'";
  /**
   * Any row whose user_class is at or above the caller's class qualifies; setCustInfo uses only
   * the first row returned.
   */
  protected static String sqlCustInfo =
      "select feed_type,nFeed_code from p_tkSMSType where service_value=? and user_class>=? ";

  /**
   * Both are written by setCustInfo and read back within the same sendMsg call. nFeeCode is not
   * reset, so with no match it keeps an older value, but the null fee type stops the send anyway.
   */
  protected String  sFeeType;
  protected int     nFeeCode;
  static{
	  serNo =0;
  }



  public SmsFunc() {

  }

  public boolean sendMsg(String Branch_service_no,
                         String SEN_Info_Category,
                         String SEN_Destination,
                         String SEN_Charge_To,
                         String SEN_Content,
                         int nUserClass,
                         Connection conn) {
    boolean ret;

    int nTPpid = 0;
    int nTPudhi = 0;

    String TK_Service_NO = "21"; //业务标识编码
    String SEN_Service_No = Branch_service_no; //短信业务代码
    char TK_Application_No = '2'; //应用编码
    String TK_Source = "00"; //消息ID前缀

    // A null category or destination throws here, before auto-commit is touched, and the exception
    // reaches the caller.
    SEN_Info_Category = SEN_Info_Category.trim();
    SEN_Destination = SEN_Destination.trim();

    String SEN_Source = "TK";

    PreparedStatement pstmtExchange = null;
    Calendar cal;

    // 保证短信交换表的数据与条数同时插入
    try {
      // Auto-commit is turned off so the insert is committed or rolled back as a unit; finally
      // always sets the caller's connection back to auto-commit.
      conn.setAutoCommit(false);
    }
    catch (SQLException e) {
      System.out.println(e);
      return false;
    }
    try {
      //获取要插入的值
      setCustInfo(SEN_Info_Category, nUserClass, conn);
      // A failed fee lookup leaves the fee type null and aborts. An empty charge number yields " "
      // and passes; an unknown one yields null and aborts.
      if (getFeeType() == null
          || getAgentCardFromMobile(SEN_Charge_To, conn) == null) {
        // Returning inside try still runs finally, which restores auto-commit; nothing has been
        // inserted, so no rollback is needed.
        return false;
      }

      //插入短信交换表
      pstmtExchange = conn.prepareStatement(sqlExchange);

      //计算消息内容长度
      byte[] content;
      // The length is counted in GBK bytes, so a two-character Chinese text such as "短信" gives 4.
      content = SEN_Content.getBytes("GBK");
      int len_content = content.length;

      //计算消息ID
      cal = new GregorianCalendar();
      SimpleDateFormat dataformat = new SimpleDateFormat("MMddHHmmss");
      String strStartDate = dataformat.format(cal.getTime());
      int msgSerNo;
      synchronized (SmsFunc.class) {
        // The counter wraps to stay within five digits: after 99999 it becomes 0, formatted as
        // "00000".
        serNo = (serNo + 1) % 100000;
        msgSerNo = serNo;
      }
      DecimalFormat decFormat = new DecimalFormat("00000");

      // The id is "00" + "21" + MMddHHmmss + '2' + five counter digits, which is 2+2+10+1+5 = 20
      // characters; the char is appended as the digit 2.
      pstmtExchange.setString(1, TK_Source +
      	  						 TK_Service_NO +
                                 strStartDate +
                                 TK_Application_No +
                                 decFormat.format(msgSerNo));
      pstmtExchange.setString(2, SEN_Service_No);
      pstmtExchange.setString(3, SEN_Charge_To);
      // The card is queried a second time here, so the stored value is whatever the table holds at
      // this moment.
      pstmtExchange.setString(4, getAgentCardFromMobile(SEN_Charge_To, conn));
      pstmtExchange.setInt(5, nUserClass);
      pstmtExchange.setString(6, SEN_Destination);
      pstmtExchange.setString(7, SEN_Info_Category);

      pstmtExchange.setString(8, getFeeType());
      pstmtExchange.setInt(9, getFeeCode());
      pstmtExchange.setInt(10, nTPpid);
      pstmtExchange.setInt(11, nTPudhi);
      // Both TP values are fixed at 0, so columns 12 and 13 always receive 0 and 15.
      pstmtExchange.setInt(12, ( (nTPpid == 0 && nTPudhi == 0) ? 0 : 1));
      pstmtExchange.setInt(13, ( (nTPpid == 0 && nTPudhi == 0) ? 15 : 0));
      pstmtExchange.setInt(14, len_content);
      pstmtExchange.setBytes(15, content);
      pstmtExchange.setInt(16, 0);

      pstmtExchange.executeUpdate();
      conn.commit();
      pstmtExchange.close();
      ret = true;
    }
    catch (Exception e) {
      System.out.println("com.norretia.utils.SmsFunc error :" + e);
      try {
        // This rollback undoes the insert if the commit did not complete; a rollback failure is
        // only printed and sendMsg still returns false.
        conn.rollback();
      }
      catch (SQLException se) {
        System.out.println(se);
      }
      ret = false;
    }
    finally {
      try {
        if (pstmtExchange != null) {
          pstmtExchange.close();
        }
        // The connection leaves in auto-commit mode on every path after entering the try, whatever
        // mode it was in on entry.
        conn.setAutoCommit(true);
      }
      catch (Exception e_closedb) {
        System.out.println("MsgSend.sendMsg closedb error:" +
                           e_closedb.toString());
      }
    }

    return ret;
  }


  /**
   * A blank mobile returns " " without querying, a match returns card_num, and no match or any
   * error, including a null mobile, returns null. The untrimmed mobile is the value bound to the
   * query.
   */
  private String getAgentCardFromMobile(String agentMobile,Connection conn) throws
  	SQLException, Exception {
	String sReturn = null;
	PreparedStatement pstmtGetCard = null;
	ResultSet rs = null;
	try {
		if (agentMobile.trim().equals("")) {
	    //手机号为空时返回空格
		sReturn = " ";
    	}
    	else{
	    	pstmtGetCard = conn.prepareStatement(sqlGetCard);
	    	pstmtGetCard.setString(1,agentMobile);
		rs=pstmtGetCard.executeQuery();
		if (rs.next()){
			sReturn =rs.getString(1);
		}
       	else{
       		System.out.println("The card id of agent's mobile \"" +
       		    agentMobile + "\" is not found in p_AgentMobile");
       	}
    	}
	}
	catch (Exception e) {
		System.out.println("SmsFunc.getAgentCard error:" + e);
	}
	finally {
		if (rs!=null) rs.close();
		if (pstmtGetCard!=null) pstmtGetCard.close();
		return sReturn;
	}
  }

  private void setCustInfo(String sServiceValue,int nUserClass,Connection conn) throws
      SQLException, Exception {
    PreparedStatement pstmtCustInfo=null;
    ResultSet rs=null;
    // Resetting to null makes a failed lookup in this call stop the send, instead of letting a
    // value from an earlier call pass.
    sFeeType = null;
    try {
      pstmtCustInfo = conn.prepareStatement(sqlCustInfo);
      pstmtCustInfo.setString(1,sServiceValue);
      pstmtCustInfo.setInt(2,nUserClass);
      rs=pstmtCustInfo.executeQuery();
      // Only the first matching row is used; with no match or an error the fee type stays null.
      if (rs.next()) {
        sFeeType = rs.getString(1);
        nFeeCode = rs.getInt(2);
      }
      else {
        System.out.println("No suited service_value/user_class found in P_tkSMSType:"
                           + sServiceValue + "/" +
                           nUserClass);
      }
    }
    catch (Exception e) {
      System.out.println("com.norretia.mss.mobileservice.sendSMS.MsgSendCustInfo error:" +
                         e);
    }
    finally{
    	if (rs!=null) rs.close();
    	if (pstmtCustInfo!=null) pstmtCustInfo.close();
    }
  }

  private String getFeeType() {
    return sFeeType;
  }

  private int getFeeCode() {
    return nFeeCode;
  }
}
