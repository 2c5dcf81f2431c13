/*
 * Holds one interact customer record as a plain bean with private fields. Eight of them (in_id,
 * type, member_name, mobile, email, gender, points and cusotmer_type) can be written through
 * setters. The rest can only be read, so on an object built with these methods alone they keep
 * Java defaults: null for objects, 0 for int and 0.0 for double. The service tests fill
 * member_name, mobile, email and gender before saving. They expect a save to find an existing row
 * by member name, then by mobile, then by email.
 */
package com.norretia.customer;

import java.util.Date;

/**
 * interact_baseinfo表的一条互动客户记录
 */
public class InteractBaseinfo {
	/**
	 * Defaults to 0 until setIn_id is called; the tests compare it with the id that save returns.
	 */
	private int in_id;
	private String type;
	private String member_name;
	private String mobile;
	private String email;
	private String name;
	private String gender;
	private String address;
	private String postcode;
	private String cid_number;
	private String cid_type;
	/**
	 * Birthday and the String age are stored separately; nothing in this class derives one from
	 * the other.
	 */
	private Date birthday;
	private String age;
	private String worktype;
	private String commonaddress;
	private String mediaPrefer;
	private double height;
	private double weigth;
	private String family;
	private String child;
	private String spouse;
	private String province;
	private String city;
	private double points;
	private String age_level;
	private String edu_level;
	/**
	 * Written only through setCusotmer_type, and the class has no getter that reads it back.
	 */
	private int cusotmer_type;

	public int getIn_id() { return in_id; }
	public void setIn_id(int in_id) { this.in_id = in_id; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getMember_name() { return member_name; }
	public void setMember_name(String member_name) { this.member_name = member_name; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getName() { return name; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
	public String getAddress() { return address; }
	public String getPostcode() { return postcode; }
	public String getCid_number() { return cid_number; }
	public String getCid_type() { return cid_type; }
	public Date getBirthday() { return birthday; }
	public String getAge() { return age; }
	public String getWorktype() { return worktype; }
	public String getCommonaddress() { return commonaddress; }
	public String getMediaPrefer() { return mediaPrefer; }
	public double getHeight() { return height; }
	public double getWeigth() { return weigth; }
	public String getFamily() { return family; }
	public String getChild() { return child; }
	public String getSpouse() { return spouse; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public double getPoints() { return points; }
	public void setPoints(double points) { this.points = points; }
	public String getAge_level() { return age_level; }
	public String getEdu_level() { return edu_level; }
	public void setCusotmer_type(int cusotmer_type) { this.cusotmer_type = cusotmer_type; }
}
