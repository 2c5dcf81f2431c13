/*
 * Holds one business function record: a relation id, business and function names, a style code,
 * and a start and end date for when it is invalid. The two dates are stored as Date objects but
 * their getters return text made by StringFunc.date2String with the pattern yyyy-MM-dd HH:mm:ss. A
 * caller therefore sets Date values and reads back formatted strings.
 */
package com.norretia.display;

import com.norretia.utils.StringFunc;

import java.util.Date;

public class BusinessFunc
{
	private int relation_id;
	
	private String business_name;
	
	private String function_name;
	
	private int style;
	
	private Date invalid_start;
	
	private Date invalid_end;
	

	public int getRelation_id()
	{
		return relation_id;
	}

	public void setRelation_id(int relation_id)
	{
		this.relation_id = relation_id;
	}

	public String getBusiness_name()
	{
		return business_name;
	}

	public void setBusiness_name(String business_name)
	{
		this.business_name = business_name;
	}

	public String getFunction_name()
	{
		return function_name;
	}

	public void setFunction_name(String function_name)
	{
		this.function_name = function_name;
	}

	public int getStyle()
	{
		return style;
	}

	public void setStyle(int style)
	{
		this.style = style;
	}

	/**
	 * The getter returns formatted text rather than the stored Date, so its type differs from the
	 * setter's parameter; getInvalid_end works the same way.
	 */
	public String getInvalid_start()
	{
		return StringFunc.date2String(invalid_start,"yyyy-MM-dd HH:mm:ss");
	}

	public void setInvalid_start(Date invalid_start)
	{
		this.invalid_start = invalid_start;
	}

	public String getInvalid_end()
	{
		return StringFunc.date2String(invalid_end,"yyyy-MM-dd HH:mm:ss");
	}

	public void setInvalid_end(Date invalid_end)
	{
		this.invalid_end = invalid_end;
	}
	
}
