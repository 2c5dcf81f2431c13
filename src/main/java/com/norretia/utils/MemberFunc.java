/*
 * Keeps a member's policy category code, stored in p_member.member_policy as codes such as P0–P5,
 * in step with business events, and also holds field encryption, masking and SMS helpers. Both
 * updateMember_Policy overloads read the current code with haveMember. They choose a new code from
 * the event type, from whether isOnline finds the policy number in p_lifeinsure, and from regMode,
 * then write it back with updatePolicyRecord. The first overload opens and closes its own pooled
 * connection; the second works on the caller's connection and leaves it open. The encrypt and
 * decrypt helpers, except the bank account one, return "" for null or empty input and otherwise
 * delegate to the Encrypt* classes.
 */
package com.norretia.utils;

import com.norretia.insure.mdm.MemberSensitiveInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 投保人实用函数
 */

public class MemberFunc {
    /*
     * 投保人类型，政策历史记录
     * P0: 投保人临时 
     * P1：城镇投保人 
     * P2：城镇被保险人 
     * P3：农村投保人 
     * P4：农村被保险人 
     * p5: 更改默认值以后的投保人 
     * 
     * 更新投保人政策
     * P1：
     *  下架参合寄送保单，上线，城镇投保人 
     *  下架参合寄送保单，下架，农村投保人
     *  俩年保城镇投保人
     *P2：
     * 下架参合寄送保单，上线，城镇被保险人 
     *  下架参合寄送保单，下架，农村被保险人
     * P3：
     *  城镇投保人，参合到下架，农村被保险人 
     *  城镇被保险人，参合到下架，农村被保险人
     *P4：
     * 城镇被保险人，下架，或城镇投保人，下架，政策到账，低保农保
     * 
     *P5:
     *	城镇默认投保人
     *	
     */

    /**
     * 根据用户登陆主键ID，确定和更新投保人政策记录信息
     * @param member_id
     * @param type  ( toubao,gtregist,addPolicy,clintinsure,opentrans)
     * @param pono
     * @param regMode
     * @return
     */
    public static boolean updateMember_Policy(String member_id, String type, String pono,String regMode) {
        // Returns false when either argument is blank, when the member is not found, or when any
        // step throws; it returns true once the new code has been written.
        boolean ret =false;
        Connection conn = null;
        String member_policy ="";
        String newMember_policy ="";
        try {
            // A fresh pool object supplies the connection, and the finally block closes it
            // whichever branch runs.
            ConnPool pool = new ConnPool();
            conn = pool.createConnection();
            //参数为空时不做任何事；没有此用户时也不做任何事
            if (member_id != null && !member_id.equals("") &&
                    type!= null && !type.equals("") 
                ) {
                // haveMember yields null when no row matches or the query fails, which skips the
                // whole update; it yields "" when the column is null.
                member_policy = haveMember(conn, member_id);
                newMember_policy = member_policy;
                if (member_policy != null) {
                	System.out.println("---------------updateMember_Policy begin -----------------------"+"member_policy="+member_policy);
                    // A blank code is handled like P0. Example: gtregist with a policy number that
                    // isOnline finds gives P2. If the number is not found, regMode "0" gives P3
                    // and any other regMode gives P1.
                    if (member_policy.equals("") || member_policy.equals("P0")) {
                        if(type.equals("gtregist")){
                        	if(isOnline(conn, pono)){//政策投保后表中有记录，判断为上线城镇被保险人
                        		newMember_policy = "P2";
                            }else{
                            	// regMode is dereferenced only on gtregist paths. A null regMode
                            	// here throws, the catch returns false, and nothing is written.
                            	if(regMode.equals("0")){//下线农村投保人
                            		newMember_policy = "P3";
                            	}else{
                            		newMember_policy = "P1";//城镇投保人
                            	}
                            }   
                        }else if(type.equals("addPolicy")){//下单成功,记录城镇
    	                    // addPolicy ignores regMode, so a null regMode does not matter on this
    	                    // path.
    	                    if(isOnline(conn, pono)){
    	                    	newMember_policy = "P2";
    	                    }else{
    	                    	newMember_policy = "P1";
    	                    } 
    	                }else if(type.equals("toubao")){//2年保城镇默认投保人
    	                	// toubao sets P5 without consulting the order table.
    	                	newMember_policy ="P5";	               
    	                }else if(type.equals("clintinsure")){//投保成功，记录被保险人
    	                    newMember_policy = "P2";
    	                }else if(type.equals("opentrans")){//到账通知，农村被保险人
    	                    newMember_policy = "P3"; 
    	                } 
                    }else if(member_policy.equals("P1")){//临时投保人，并更新为城镇投保人 
                    	if (type.equals("gtregist")) {
                    		if(isOnline(conn, pono)){
                    			newMember_policy = "P2";
                    		}else if (regMode.equals("0")){
                    			newMember_policy = "P3"; //已投保城镇投保人改成农村被保险人
                    		}	
    	                } else if (type.equals("addPolicy")) {
                            newMember_policy = "P1"; //保持城镇投保人
                        }else if(type.equals("toubao")){//2年保城镇默认投保人
                        	newMember_policy ="P1";	               
                        }else if(type.equals("clintinsure")){
                            // From P1, clintinsure goes straight to P4, whereas from a blank code
                            // or P5 it gives P2.
                            newMember_policy = "P4"; //城镇投保人改为农村被保险人 	                    
                        } else if (type.equals("opentrans")) {
                            newMember_policy = "P3"; //城镇被保险人改为农村被保险人
                        }
                    }else if (member_policy.equals("P2")) {//城镇被保险人
                        if(type.equals("gtregist")){
                    		if(!isOnline(conn, pono)){
                    			newMember_policy = "P4";//城镇被保险人，下架，农村被保险人
                    		}
    	                } else if (type.equals("addPolicy")) {
    	                	if(!isOnline(conn, pono)){
                    			newMember_policy = "P4"; //城镇被保险人，下架，农村被保险人
                    		}
    	                } else if (type.equals("opentrans")) {
    	                    newMember_policy = "P4"; //城镇被保险改为农村被保险人
    	                }             
                    }else if (member_policy.equals("P3")) {//农村被保险人
                        if(type.equals("clintinsure")){
                            newMember_policy = "P4"; //农村被保险改为农村被保险人 	                    
                        } 
                    }else if (member_policy.equals("P4")) {//农村被保险人
                        //不处理，不更新
                    }else if (member_policy.equals("P5")) {//默认投保人
                    	// From P5, gtregist never consults isOnline, unlike from a blank code or
                    	// P1; toubao is the one event that keeps P5.
                    	if (type.equals("gtregist")) {
    	                	 if (regMode.equals("0")) {
    	                         newMember_policy = "P3"; //已投保城镇投保人改成农村被保险人
    	                     }else{
    	                		newMember_policy = "P1"; //城镇投保人
    	                	}
    	                }else if (type.equals("addPolicy")) {
    	                    newMember_policy = "P1"; //城镇默认投保人改为城镇投保人
    	                }else if(type.equals("toubao")){//2年保城镇默认投保人
    	                	//保持默认投保人
    	                }else if(type.equals("clintinsure")){//城镇默认投保人改为城镇被保险人
    	                    newMember_policy = "P2"; 
    	                }else if (type.equals("opentrans")) {
    	                    newMember_policy = "P3"; //城镇默认投保人改为农村被保险人
    	                }
                    }

                    // An unrecognised type or stored code leaves newMember_policy equal to the old
                    // value, and the row is still rewritten with it.
                    System.out.print("new member_policy=" + newMember_policy);
                    System.out.print("member_id=" + member_id);
                    // If updatePolicyRecord throws, control lands in the catch and ret stays false
                    // even though a code was chosen.
                    updatePolicyRecord(conn, member_id, newMember_policy);
                    System.out.println("---------------updateMember_Policy end -----------------------");
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("MemberFunc updateMember_Policy() error:" + e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;

    }
    /**
     * Writes the code with a parameterised UPDATE and does not check the affected-row count, so
     * zero updated rows still counts as success to the callers. Exceptions propagate to the
     * caller, and the statement is closed in finally.
     */
    private static void updatePolicyRecord(Connection conn, String member_id, String member_policy) throws Exception {
        PreparedStatement ps = conn.prepareStatement("update p_member set member_policy = ? where member_id = ?");
        try {
            ps.setString(1, member_policy);
            ps.setString(2, member_id);
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /**
     * Returns the stored policy code, null when no row matches or any SQL error occurs, and ""
     * when the row exists but member_policy is null. The callers use null to mean "skip the
     * update".
     */
    public static String haveMember(Connection conn, String member_id) {
        ResultSet rs = null;
        PreparedStatement ps = null;

        String member_policy =null;
        try {
            String sql = "select member_name,member_policy from p_member where member_id=?";
            ps = conn.prepareStatement(sql);
            ps.setString(1, member_id);
            rs = ps.executeQuery();
            // Only the first row is read, so member_id is expected to identify a single member.
            if (rs.next()) {
                if (rs.getString("member_policy") != null) {
                    member_policy = rs.getString("member_policy");   
                }else{
                	member_policy = "";
                }
            }

            rs.close();
            ps.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("MemberFunc haveMember() error:" + e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();

                }
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return member_policy;

    }

    /**
     * 判定是否是网上订单
     * @param conn
     * @param pono
     * @return
     */
    public static boolean isOnline(Connection conn, String pono) {
        // Reports whether p_lifeinsure holds at least one row whose lia_policyno equals pono.
        // Errors are logged and give false, so the callers above treat a failed query the same as
        // a policy number that was not found.
        ResultSet rs = null;
        PreparedStatement ps = null;
        boolean ret = false;

        try {
            String sql = "select lia_id from p_lifeinsure where lia_policyno=? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, pono);
            rs = ps.executeQuery();
            if (rs.next()) {
                ret = true;
            }

            rs.close();
            ps.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("MemberFunc isOnline() error:" + e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();

                }
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception e) {
            }
        }

        return ret;
    }
    
    
    /**
     * 添加投保人政策历史记录表
     * @param conn
     * @param member_id
     * @param old_type
     * @param new_type
     * @param tranfermode
     */
    private static void saveMembertypehistory(Connection conn,int member_id,String old_type,String new_type,String tranfermode) {
    	// Inserts one history row holding the old and new codes and a transfer mode; create_date
    	// comes from the database clock through sysdate. Failures are logged and swallowed, so a
    	// caller cannot tell whether the row was written.
    	PreparedStatement stmt =null;
         try{
        	 String sql = "insert into p_membertypehistory(member_id,member_oldtype,member_newtype,member_tranfermode,create_date) values(?,?,?,?,sysdate)"; 
       	     stmt = conn.prepareStatement(sql);
       	     stmt.setInt(1,member_id);
       	     stmt.setString(2,old_type);
       	     stmt.setString(3,new_type);
       	     stmt.setString(4,tranfermode);
       	     stmt.execute(); 
         }catch(Exception e){
         	System.out.println("-----saveMembertypehistory:" + e);
         	e.printStackTrace();
         	 
         }finally {
         		try {
                     if (stmt != null) {
                    	 stmt.close();
                     }
                 } catch (Exception e) {
                 System.out.println("--------saveMembertypehistory close conn:" + e);
                 e.printStackTrace();
                 }
         }
    }
    
    
    /**
     * 根据用户登陆主键ID，确定和更新投保人政策记录信息
     * @param member_id
     * @param type  ( toubao,gtregist,addPolicy,clintinsure,opentrans)
     * @param pono
     * @param regMode
     * @return
     */
    public static boolean updateMember_Policy(Connection conn, String member_id, String type, String pono, String regMode) {
        // Applies the same transition table as the pooled overload, on the caller's connection,
        // which is neither closed nor committed here. A change to one table must be copied to the
        // other.
        boolean ret = false;
        String member_policy = "";
        String newMember_policy = "";
        try {
            //参数为空时不做任何事；没有此用户时也不做任何事
            if (member_id != null && !member_id.equals("") &&
                    type != null && !type.equals("")
                    ) {
                // As in the pooled overload, a null from haveMember skips the update and leaves
                // ret false.
                member_policy = haveMember(conn, member_id);
                newMember_policy = member_policy;
                if (member_policy != null) {
                    System.out.println("---------------updateMember_Policy begin -----------------------" + "member_policy=" + member_policy);
                    if (member_policy.equals("") || member_policy.equals("P0")) {
                        if (type.equals("gtregist")) {
                            if (isOnline(conn, pono)) {//政策投保后表中有记录，判断为上线城镇被保险人
                                newMember_policy = "P2";
                            } else {
                                if (regMode.equals("0")) {//下线农村投保人
                                    newMember_policy = "P3";
                                } else {
                                    newMember_policy = "P1";//城镇投保人
                                }
                            }
                        } else if (type.equals("addPolicy")) {//下单成功,记录城镇
                            if (isOnline(conn, pono)) {
                                newMember_policy = "P2";
                            } else {
                                newMember_policy = "P1";
                            }
                        } else if (type.equals("toubao")) {//2年保城镇默认投保人
                            newMember_policy = "P5";
                        } else if (type.equals("clintinsure")) {//投保成功，记录被保险人
                            newMember_policy = "P2";
                        } else if (type.equals("opentrans")) {//到账通知，农村被保险人
                            newMember_policy = "P3";
                        }
                    } else if (member_policy.equals("P1")) {//临时投保人，并更新为城镇投保人 
                        if (type.equals("gtregist")) {
                            if (isOnline(conn, pono)) {
                                newMember_policy = "P2";
                            } else if (regMode.equals("0")) {
                                newMember_policy = "P3"; //已投保城镇投保人改成农村被保险人
                            }
                        } else if (type.equals("addPolicy")) {
                            newMember_policy = "P1"; //保持城镇投保人
                        } else if (type.equals("toubao")) {//2年保城镇默认投保人
                            newMember_policy = "P1";
                        } else if (type.equals("clintinsure")) {
                            newMember_policy = "P4"; //城镇投保人改为农村被保险人 	                    
                        } else if (type.equals("opentrans")) {
                            newMember_policy = "P3"; //城镇被保险人改为农村被保险人
                        }
                    } else if (member_policy.equals("P2")) {//城镇被保险人
                        if (type.equals("gtregist")) {
                            if (!isOnline(conn, pono)) {
                                newMember_policy = "P4";//城镇被保险人，下架，农村被保险人
                            }
                        } else if (type.equals("addPolicy")) {
                            if (!isOnline(conn, pono)) {
                                newMember_policy = "P4"; //城镇被保险人，下架，农村被保险人
                            }
                        } else if (type.equals("opentrans")) {
                            newMember_policy = "P4"; //城镇被保险改为农村被保险人
                        }


                    } else if (member_policy.equals("P3")) {//农村被保险人
                        if (type.equals("clintinsure")) {
                            newMember_policy = "P4"; //农村被保险改为农村被保险人 	                    
                        }
                    } else if (member_policy.equals("P4")) {//农村被保险人
                        //不处理，不更新
                    } else if (member_policy.equals("P5")) {//默认投保人
                        if (type.equals("gtregist")) {
                            if (regMode.equals("0")) {
                                newMember_policy = "P3"; //已投保城镇投保人改成农村被保险人
                            } else {
                                newMember_policy = "P1"; //城镇投保人
                            }
                        } else if (type.equals("addPolicy")) {
                            newMember_policy = "P1"; //城镇默认投保人改为城镇投保人
                        } else if (type.equals("toubao")) {//2年保城镇默认投保人
                            //保持默认投保人
                        } else if (type.equals("clintinsure")) {//城镇默认投保人改为城镇被保险人
                            newMember_policy = "P2";
                        } else if (type.equals("opentrans")) {
                            newMember_policy = "P3"; //城镇默认投保人改为农村被保险人
                        }
                    }

                    System.out.print("new member_policy=" + newMember_policy);
                    System.out.print("member_id=" + member_id);
                    // A failure here is caught below and returns false, and the connection stays
                    // with the caller in whatever state the failed statement left it.
                    updatePolicyRecord(conn, member_id, newMember_policy);
                    System.out.println("---------------updateMember_Policy end -----------------------");
                    ret = true;

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("MemberFunc updateMember_Policy() error:" + e.getMessage());
        }
        return ret;

    }
    
    
  /****************************************加密解密*************************************************************/
    
    /** 加密手机号 */
    public static String encryptMobile(String mobile) {
        String encryptMobile ="";

        // Null or empty input returns "" without calling the encryptor; the email and telephone
        // helpers and the decrypt helpers below follow the same rule.
        if(mobile != null && !mobile.equals("")){
            encryptMobile = EncryptMobile.getEncryptMobile(mobile);

        }

        return encryptMobile;
    }

    /** 解密手机号 */
    public static String decryptMobile(String encryptMobile) {
        String mobile ="";
        if(encryptMobile != null && !encryptMobile.equals("")){
            mobile = EncryptMobile.getDecryptMobile(encryptMobile);

        }
        return mobile;
    }

    /** 加密email */
    public static String encryptEmail(String email) {
        String encryptEmail ="";
        if(email != null && !email.equals("")){
            encryptEmail = EncryptEmail.getEncryptEmail(email);
        }

        return encryptEmail;
    }

    /** 解密email */
    public static String decryptEmail(String encryptEmail) {
        String email ="";
        if(encryptEmail != null && !encryptEmail.equals("")){
            email = EncryptEmail.getDecryptEmail(encryptEmail);
        }
        return email;
    }

    /** 加密telephone */
    public static String encryptTelephone(String telephone)
    {
        String encryptTelephone = "";
        if((telephone != null) && (!telephone.equals("")))
        {
            encryptTelephone = EncryptPhone.getEncryptPhone(telephone);
        }

        return encryptTelephone;
    }
    /** 解密telephone */
    public static String decryptTelephone(String encryptTelephone)
    {
        String telephone ="";
        if(encryptTelephone != null && !encryptTelephone.equals("")){
            telephone = EncryptPhone.getDecryptPhone(encryptTelephone);

        }
        return telephone;
    }

    /** 加密cid */
    public static String encryptCid(String cid) {
        String encryptCid ="";
        // The ID number is trimmed before both the empty check and encryption, so "  " gives ""
        // and surrounding spaces never reach EncryptCid. decryptCid trims its input the same way.
        if(cid != null && !cid.trim().equals("")){
            encryptCid = EncryptCid.getEncryptCid(cid.trim());

        }

        return encryptCid;
    }

    /** 解密cid */
    public static String decryptCid(String encryptCid)
    {
        String cid ="";

        if((encryptCid != null) && !encryptCid.trim().equals(""))
        {
            cid = EncryptCid.getDecryptCid(encryptCid.trim());
        }
        return cid;
    }

    /** 解密账号，解密失败时返回原值 */
    public static String decryptBankaccount(String bankaccount)
    {
        // The input reaches the decryptor with no null or empty check of its own.
        String account = EncryptBankaccount.getDecryptBankaccount(bankaccount);
        if (account == null) {
            return bankaccount;
        } else {
            return account;
        }
    } 
    
     public static String getShowAccount(String bankaccount) {

         if (bankaccount == null || bankaccount.equals("")) {
             return "";
         }
         int slen = 4; //截取固定的字符串替换
         int accountlen = bankaccount.length();
         // (accountlen - slen) / 2 is integer division, so Math.round receives an int and changes
         // nothing. For a 16-character account, begin is 6 and end is 10, giving the first six
         // characters, "****", then the last six.
         int begin = Math.round((accountlen - slen) / 2);
         int end = begin + slen;
         // Keeps at least the last two characters visible. For 5 characters, begin is 0 and end is
         // clamped from 4 to 3, giving "****" plus the last two. For 1 or 2 characters, begin is
         // -1 and substring throws StringIndexOutOfBoundsException.
         if (end > accountlen - 2) {
             end = accountlen - 2;
         }
         StringBuffer star = new StringBuffer();
         for (int i = 0; i < slen; i++) {
             star.append("*");
         }
         // Only the chosen middle characters are swapped. The output always shows four stars
         // whatever width was hidden.
         return bankaccount.substring(0, begin) + star.toString().trim() + bankaccount.substring(end);
    }
     

     
     /**获取新的手机号码********
      * 隐藏手机号码，中间4个数字均以*代替。
      * @param oldmobile:原始手机
      * @return
      */
     public static String getNewMobile(String oldmobile){
    	 String mobile ="";
    	 // Only an 11-character string is masked; null or any other length returns "". Example:
    	 // "12345678901" keeps indexes 0–2 and 7–10, giving "123****8901".
    	 if(oldmobile!=null && oldmobile.length()==11){
    		 mobile = oldmobile.substring(0, 3);
    		 mobile = mobile + "****"+oldmobile.substring(7,11);
    	 }
    	 return mobile;
     }

     /** 用短信平台发送短信
     * 
     * @param member_id 用户ID
     * @param smsContent 短信内容
     * @param type 发送短信业务类型
     * @return
     */
    public static String sendSmsByMDM(String member_id,String smsContent,String type){
    	// A new MemberSensitiveInfo is built on each call, and its sendSms result is returned
    	// unchanged.
    	MemberSensitiveInfo ms = new MemberSensitiveInfo();
        return ms.sendSms(member_id,smsContent, type);
	}

}
