/*
 * Public-field policy record built by GetPolicyObject, linking a Policy to its policyholder
 * Person.
 */
package com.norretia.insure.policy;

/**
 * 保单信息
 */
public class Policy {
	public int lrt_id;
	public String areaCode;
	public Person policyholder;
}
