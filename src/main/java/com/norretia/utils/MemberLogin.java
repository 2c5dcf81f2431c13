/*
 * Loads one p_member row by member_id into a Person for the logged-in user. It decrypts the ID
 * number and the email and replaces null text columns with empty strings. It opens its own pooled
 * connection and closes the connection, the statement and the result set in finally. A missing row
 * or any exception caught in the try yields null.
 */
package com.norretia.utils;

import com.norretia.insure.policy.Person;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 用户登录，返回用户信息
 */
public class MemberLogin {

    /**
     *    用户登录，返回用户信息
     * @param member_id
     * @return
     */
    public Person memberLogin(String member_id) {
        ResultSet rs = null;
        PreparedStatement pst = null;
        ConnPool pool = new ConnPool();
        // The connection is created before the try, so an exception from createConnection leaves
        // this method before the finally block is set up.
        Connection conn = pool.createConnection();

        Person per = null;

        try {
            String sql = "select p.member_name, p.member_realname name,p.memtype_id,p.member_cidnumber, p.cidtype_id," +
                    "MEMBER_BIRTH birthday,MEMBER_GENDER gender, p.member_mobile,p.member_email " +
                    " from p_member p where  p.member_id= ?";
            System.out.println(sql);

            pst = conn.prepareStatement(sql);
            pst.setString(1, member_id);
            rs = pst.executeQuery();

            // Only the first matching row is read; with no match, per stays null.
            if (rs.next()) {
                per = new Person();
                
                per.name = Tools.iif(rs.getString("name") == null, "", rs.getString("name"));//投保人名称
                per.cid = MemberFunc.decryptCid(Tools.iif(rs.getString("member_cidnumber") == null, "", rs.getString("member_cidnumber")));//身份证号
                per.cidTypeId = Tools.iif(rs.getString("cidtype_id") == null, "", rs.getString("cidtype_id"));//证件类型
                String birthday=rs.getString("birthday");
                // birthday is read as text and parsed with the pattern yyyy-MM-dd; a null or empty
                // value leaves per.birthday untouched.
                if(birthday!=null && !birthday.equals(""))
                {
                	per.birthday = StringFunc.string2Date(birthday,"yyyy-MM-dd");
                	System.out.println("--per.birthday="+per.birthday);
                }              
                per.sex = Tools.iif(rs.getString("gender") == null, "", rs.getString("gender"));// 性别
                per.mobile = Tools.iif(rs.getString("member_mobile") == null, "", rs.getString("member_mobile")); //手机号
                per.email = MemberFunc.decryptEmail(Tools.iif(rs.getString("member_email") == null, "", rs.getString("member_email")));//电子邮箱
                per.address = "";
                per.zip = "";
                // member_name is copied as read, so unlike the fields above it may be null.
                per.memberName = rs.getString("member_name");   //用户名
                 // remark carries memtype_id only when a decrypted ID number exists; otherwise it
                 // is empty.
                 if (per.cid.equals("")) {
                    per.remark="";
                } else {
                    per.remark= rs.getString("memtype_id"); // 投保人信息
                }
            }

        } catch (Exception e) {
            // Any failure, including a birthday parse error, throws away the half-filled Person
            // and returns null.
            System.out.println("memberLogin error: " + e);
            per = null;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pst != null) {
                    pst.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
            }
        }
        return per;
    }

}
