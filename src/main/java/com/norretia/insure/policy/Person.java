/*
 * Public-field holder for a policyholder's or insured person's details; GetPolicyObject fills only
 * name, mobile and telphone.
 */
package com.norretia.insure.policy;

import java.util.Date;

/**
 * 投保人/被保险人信息
 */
public class Person {
	public String name;
	public String cid;
	public String cidTypeId;
	public Date birthday;
	public String sex;
	public String mobile;
	public String telphone;
	public String email;
	public String address;
	public String zip;
	public String memberName;
	public String remark;
}
