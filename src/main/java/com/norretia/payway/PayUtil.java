/*
 * Reads payment-method settings for an insurer from d_payway and d_paypageconfig and decides which
 * of them to offer on a payment page. findSuitPayway loads the enabled configs through
 * findAllPayway, then passes them through four filters in a fixed order: cron, source ("from"), IP
 * and plan code. A filter returns its input list unchanged when its request value is null. Include
 * and exclude rules share one syntax: null allows, "*" allows everything (include) or blocks
 * everything (exclude), or a comma list or single value. Static helpers read a
 * "discount,start,end" promptspecial string to build a discount line when the current time lies
 * between the two dates.
 */
package com.norretia.payway;

import com.norretia.utils.ConnPool;
import com.norretia.utils.FileFunc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields; each database method makes its own ConnPool, opens a connection and closes it
 * in its own finally block, so calls share no state.
 */
public class PayUtil {
	
	/**
	 * 根据保险公司编码查找支付方式配置中，promptSpecial不为空的记录的prompt
	 * @param insurance_id
	 * @return List 记录的prompt
	 */
	public List findPromptSpecial(final String insurance_id){
		// Stays null when connecting or querying fails; an empty list instead means the query ran
		// and matched nothing.
		List result = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		Connection conn = null;
		try {

			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
			// payurl_remark holds the insurer code, and the join on payway_id adds each method's
			// display name; rows with a null promptspecial are left out.
			StringBuffer sbf= new StringBuffer("");
			sbf.append(" select ");
			sbf.append(" ppc.promptspecial, pw.payway_show  ");
			sbf.append(" from d_paypageconfig ppc, d_payway pw ");
			sbf.append(" where ppc.payurl_remark = ?");
			sbf.append(" and promptspecial is not null ");
			sbf.append(" and pw.payway_id = ppc.payway_id ");
			pstmt = conn.prepareStatement(sbf.toString());
			pstmt.setString(1, insurance_id);
			rs = pstmt.executeQuery();
			// Created only after the query succeeds, which is what keeps null (failure) apart from
			// empty (no rows).
			result = new ArrayList();
			
			while (rs.next()) {
				// One map per row, keyed by the lower-case column names.
				Map mapBean= new HashMap();
				mapBean.put("promptspecial", rs.getString("promptspecial"));
				mapBean.put("payway_show", rs.getString("payway_show"));
				result.add(mapBean);
			}
			
		} catch (Exception e) {
			// Failures are only logged and printed, so the caller gets null.
			logInfo("findPromptSpecial:"+e);
			System.out.println("---------findPromptSpecial:"+e);
			e.printStackTrace() ;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				logInfo("findPromptSpecial: "+"Error closing database connection: "+e);
				e.printStackTrace();
	        }
		}

		return result;
	}
	
	
	
	/**
	 * 查找所有支付方式
	 * @return List 支付方式记录,一条记录≥1条
	 */
	public List findPaywayList(){
		List result = null;
		ResultSet rs = null;
		Statement stmt = null;
		Connection conn = null;
		try {

			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
			// A plain Statement is enough because the query takes no parameters.
			stmt = conn.createStatement();
			StringBuffer sbf= new StringBuffer("");
			sbf.append(" select ");
			sbf.append(" payway_name, ");
			sbf.append(" payway_id  ");
			sbf.append(" from d_payway ");
			rs = stmt.executeQuery(sbf.toString());
			result = new ArrayList();
			
			while (rs.next()) {
				Map mapBean= new HashMap();
				mapBean.put("payway_name", rs.getString("payway_name"));
				mapBean.put("payway_id", rs.getString("payway_id"));
				result.add(mapBean);
			}
			
		} catch (Exception e) {
			// Failures are only logged; the method then returns null.
			logInfo("findPaywayList:"+e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				logInfo("findPaywayList: "+"Error closing database connection: "+e);
				e.printStackTrace();
	        }
		}
		return result;
	}
	
	/**
	 * 修改支付方式的payway_content属性
	 * @param payway_id 支付方式编码
	 * @param payway_content 支付方式的内容
	 * @return boolean 修改成功:true,反之:false
	 */
	public boolean updatePayway(final String payway_id,final String payway_content){
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {

			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
			StringBuffer sbf= new StringBuffer("");
			sbf.append(" update d_payway set payway_content = ? ");
			sbf.append(" where payway_id = ? ");
			pstmt = conn.prepareStatement(sbf.toString());
			if(payway_content != null && payway_id != null){
				pstmt.setString(1, payway_content);
				pstmt.setString(2, payway_id);
			}
			int count = pstmt.executeUpdate(); 
			// True only when exactly one row changed; an unknown payway_id (0 rows) or a
			// duplicated one (2 or more rows) both give false.
			if(count == 1)
				return true;
			else
				return false;
			
		} catch (Exception e) {
			logInfo("updatePayway:"+e);
			// Any exception also yields false, so a caller cannot tell a failed update from an
			// unmatched id; the finally block still closes the statement and connection.
			return false;
		} finally {
			try {
				if (pstmt != null)
					pstmt.close();
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				logInfo("updatePayway: "+"Error closing database connection: "+e);
				e.printStackTrace();
	        }
		}
	}
	
	
	
	/**
	 * 查找所有可用支付方式的payway_show、payway_ext1和promptspecial
	 * @param insurance_id 保险公司编码
	 * @return List 查询结果,一条记录≥1条
	 */
	public List findBankList(final String insurance_id){
		List result = null;
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {

			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
			StringBuffer sbf = new StringBuffer("");
			sbf.append(" select ");
			// Same join as findPromptSpecial but without the non-null promptspecial condition, and
			// it adds payway_ext1.
			sbf.append(" ppc.promptspecial, pw.payway_show, pw.payway_ext1  ");
			sbf.append(" from d_paypageconfig ppc, d_payway pw ");
			sbf.append(" where ppc.payurl_remark = ?");
			sbf.append(" and pw.payway_id = ppc.payway_id ");
			pstmt = conn.prepareStatement(sbf.toString());
			pstmt.setString(1, insurance_id);
			rs = pstmt.executeQuery();
			result = new ArrayList();
			
			while (rs.next()) {
				Map mapBean= new HashMap();
				mapBean.put("payway_show", rs.getString("payway_show"));
				// The key is "paywayext1", with no underscore, unlike the column name.
				mapBean.put("paywayext1", rs.getString("payway_ext1"));
				mapBean.put("promptspecial", rs.getString("promptspecial"));
				result.add(mapBean);
			}
			
		} catch (Exception e) {
			// On failure the caller gets null.
			logInfo("findBankList:"+e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				logInfo("findBankList: "+"Error closing database connection: "+e);
				e.printStackTrace();
	        }
		}
		return result;
	}
	
	/**
	 * 过滤所有支付方式
	 * @param hhs request表中的相关参数
	 * @return List 过滤后的支付方式
	 */
	public List findSuitPayway(final Hashtable hhs){
		List result = null;
		try {

			// The Hashtable values are cast to String, so a non-String value throws
			// ClassCastException, which the catch below turns into a null result. If findAllPayway
			// fails it returns null, and the first filter then throws NullPointerException with
			// the same outcome.
			List allPayway = findAllPayway((String)hhs.get("insurance_id"));
			// Order matters. The cron step also rewrites the content of expired entries, and each
			// later step sees only what the earlier ones kept.
			List payway1 = validCronForPayway(allPayway);
			List payway2 = validFromForPayWay(payway1, (String)hhs.get("from"));
			List payway3 = validIPForPayWay(payway2, (String)hhs.get("ip"));
			List payway4 = validPlanForPayWay(payway3, (String)hhs.get("planCode"));
			result = payway4;
			
		} catch (Exception e) {
			logInfo("findPaywayList:"+e);
		} 
		return result;
	}

	/**
	 * 根据planInclude、planExclude过滤支付方式
	 * @param payway3
	 * @param planCode
	 * @return List 过滤之后的支付方式
	 */
	private List validPlanForPayWay(final List payway3, final String planCode) {
		// Entries are copied in input order, so the pay_sort order from findAllPayway is kept.
		List payway4 = new ArrayList();
		// A null planCode skips the check and returns the same list object it was given. The deal*
		// helpers also depend on this guard, because they call planCode.equals.
		if(planCode != null){
			for(int i=0; i< payway3.size(); i++){
				PayPageConfig payConfig = (PayPageConfig)payway3.get(i);
				String planInclude = payConfig.getPlanInclude();
				String planExclude = payConfig.getPlanExclude();
				boolean isSuitPlanForInclude = dealPlanInclude(planInclude, planCode);
				boolean isSuitPlanForExclude = dealPlanExclude(planExclude, planCode);
				// An entry stays only if it passes both the include rule and the exclude rule.
				if(isSuitPlanForInclude && isSuitPlanForExclude){
					payway4.add(payConfig);
				}
			}
			return payway4;
			
		}else{
			return payway3;
		}
		
	}

	/**
	 * 根据request表中的ip过滤支付方式
	 * @param payway2
	 * @param ip
	 * @return List 过滤之后的支付方式
	 */
	private List validIPForPayWay(final List payway2, final String ip) {
		List payway3 = new ArrayList();
		// A null ip returns the input list itself; otherwise a new list holds the entries that
		// pass both IP rules.
		if(ip != null){
			for(int i=0; i< payway2.size(); i++){
				PayPageConfig payConfig = (PayPageConfig)payway2.get(i);
				String ipInclude = payConfig.getIPInclude();
				String ipExclude = payConfig.getIPExclude();
				boolean isSuitIpForInclude = dealIPInclude(ipInclude, ip);
				boolean isSuitIpForExclude = dealIPExclude(ipExclude, ip);
				if(isSuitIpForInclude && isSuitIpForExclude){
					payway3.add(payConfig);
				}
			}
			return payway3;
		}else{
			return payway2;
		}
	}

	/**
	 * 根据request表中的from过滤支付方式
	 * @param payway1
	 * @param from
	 * @return List 过滤之后的支付方式
	 */
	private List validFromForPayWay(final List payway1, final String from) {
		List payway2 = new ArrayList();
		// A null from returns the input list unchanged. This guard lets dealSourceInclude and
		// dealSourceExclude call from.equals without a null check.
		if(from != null){
			for(int i=0; i< payway1.size(); i++){
				PayPageConfig payConfig = (PayPageConfig)payway1.get(i);
				String sourceInclude = payConfig.getSourceInclude();
				String sourceExclude = payConfig.getSourceExclude();
				boolean isSuitFromForInclude = dealSourceInclude(sourceInclude, from);
				boolean isSuitFromForExclude = dealSourceExclude(sourceExclude, from);
				if(isSuitFromForInclude && isSuitFromForExclude){
					payway2.add(payConfig);
				}
			}
			return payway2;
		}else{
			return payway1;
		}
	}

	/**
	 * 根据ipInclude过滤支付方式
	 * @param ipInclude
	 * @param ip
	 * @return boolean 允许使用:true,反之:false
	 */
	private boolean dealIPInclude(final String ipInclude, final String ip) {
		if(ipInclude == null)
			return true;
		if("*".equals(ipInclude))
			return true;
		if(ipInclude.indexOf(",")>0){
			return dealIpForInclude(ipInclude, ip);
		}
		// A single entry must contain a dot. A value such as "abc" reaches the final false and
		// blocks every IP.
		if(ipInclude.indexOf(".")>0 && ipInclude.indexOf(",")<0){
			return dealSinglIpForInclude(ipInclude, ip);
		}
		return false;
	}

	/**
	 * 判断ip(一个)是否在ipInclude范围
	 * @param ipInclude
	 * @param ip
	 * @return boolean 在:true,反之:false
	 */
	private boolean dealSinglIpForInclude(final String ipInclude, final String ip) {
		// An exact match wins before any wildcard handling.
		if(ipInclude.equals(ip)){
			return true;
		}
		// The prefix is everything before the '*', dot included. For example, "10.2.*" has '*' at
		// index 5, so pos is 4 and the prefix is "10.2.". The IP matches only if it starts with it.
		int pos = ipInclude.indexOf("*") -1;
		if(pos >0){
			StringBuffer sb = new StringBuffer(ipInclude);
			sb.replace(pos+1, ipInclude.length(), "");
			if(ip.startsWith(sb.toString()))
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * 判断ip(至少一个)是否在ipInclude范围
	 * @param ipInclude
	 * @param ip
	 * @return boolean 在其中:true,反之:false
	 */
	private boolean dealIpForInclude(final String ipInclude, final String ip) {
		String[] ipIncludes = ipInclude.split(",");
		for(int i=0; i<ipIncludes.length; i++){
			String ipTemp = ipIncludes[i];
			boolean isIpInclude = dealSinglIpForInclude(ipTemp, ip);
			// The first matching entry decides; later entries are not checked.
			if(isIpInclude){
				return true;
			}
		}
		return false;
	}

	
	/**
	 * 根据ipExclude过滤支付方式
	 * @param ipExclude
	 * @param ip
	 * @return boolean 允许使用:true,反之:false
	 */
	private boolean dealIPExclude(final String ipExclude, final String ip) {
		if(ipExclude == null)
			return true;
		// A lone "*" excludes every IP.
		if("*".equals(ipExclude))
			return false;
		if(ipExclude.indexOf(",")>0){
			return dealIpForExclude(ipExclude, ip);
		}
		// As on the include side, a comma-free value with no dot returns false, which blocks every
		// IP.
		if(ipExclude.indexOf(".")>0 && ipExclude.indexOf(",")<0){
			return dealSinglIpForExclude(ipExclude, ip);
		}
		return false;
	}

	/**
	 * 判断ip是否不在任一ipExclude范围
	 * @param ipExclude
	 * @param ip
	 * @return boolean 均不在其中:true,反之:false
	 */
	private boolean dealIpForExclude(final String ipExclude, final String ip) {
		String[] ipExcludes = ipExclude.split(",");
		for(int i=0; i<ipExcludes.length; i++){
			String ipTemp = ipExcludes[i];
			boolean isIpExclude = dealSinglIpForExclude(ipTemp, ip);
			// Allowed only if no entry matches; the first hit rejects the IP.
			if(!isIpExclude){
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断ip是否不在ipExclude(一个)范围
	 * @param ipExclude
	 * @param ip
	 * @return boolean 不在:true,反之:false
	 */
	private boolean dealSinglIpForExclude(final String ipExclude, final String ip) {
		if(ipExclude.equals(ip)){
			return false;
		}
		// Here pos is the index of '*' itself and the cut starts at pos, so the resulting prefix
		// is the same as in dealSinglIpForInclude.
		int pos = ipExclude.indexOf("*") ;
		if(pos >0){
			StringBuffer sb = new StringBuffer(ipExclude);
			sb.replace(pos, ipExclude.length(), "");
			if(ip.startsWith(sb.toString()))
				return false;
			else
				return true;
		}
		// With no '*' and no exact match, the IP is not excluded.
		return true;
	}

	
	/**
	 * 根据sourceInclude过滤支付方式
	 * @param sourceInclude
	 * @param from
	 * @return boolean 允许使用:true,反之:false
	 */
	private boolean dealSourceInclude(final String sourceInclude, final String from) {
		boolean isSuitPaywayForInclude = false;
		if(sourceInclude == null)
			return true;
		if("*".equals(sourceInclude))
			return true;
		// List entries are compared exactly and untrimmed, and a "*" inside a list is an ordinary
		// value. For example, sourceInclude "web,app" with from "app" gives true.
		if(sourceInclude.indexOf(",")>0){
			String[] arr = dealStringArray(sourceInclude);
			for(int i=0; i<arr.length;i++){
				if(from.equals(arr[i])){
					isSuitPaywayForInclude = true;
				}
			}
			return isSuitPaywayForInclude;
		}
		// A single value must equal from exactly. Any value other than null or "*" therefore
		// limits the method to that one source.
		if(from.equals(sourceInclude))
			return true;
		else
			return false;
	}
	
	/**
	 * 根据sourceExclude过滤支付方式
	 * @param sourceExclude
	 * @param from
	 * @return boolean 允许使用:true,反之:false
	 */
	private boolean dealSourceExclude(final String sourceExclude, final String from) {
		boolean isSuitPaywayForExclude = true;
		if(sourceExclude == null)
			return true;
		if("*".equals(sourceExclude))
			return false;
		// For example, sourceExclude "web,app" with from "web" gives false.
		if(sourceExclude.indexOf(",")>0){
			String[] arr = dealStringArray(sourceExclude);
			for(int i=0; i<arr.length;i++){
				if(from.equals(arr[i])){
					isSuitPaywayForExclude = false;
				}
			}
			return isSuitPaywayForExclude;
		}
		if(from.equals(sourceExclude))
			return false;
		else
			return true;
	}

	
	/**
	 * 根据planInclude过滤支付方式
	 * @param planInclude
	 * @param planCode
	 * @return boolean 允许使用:true,反之:false
	 */
	private boolean dealPlanInclude(final String planInclude, final String planCode) {
		boolean isSuitPaywayForInclude = false;
		if(planInclude == null)
			return true;
		if("*".equals(planInclude))
			return true;
		// Same rules as dealSourceInclude, applied to the plan code. For example, planInclude
		// "P1,P2" with planCode "P3" gives false.
		if(planInclude.indexOf(",")>0){
			String[] arr = dealStringArray(planInclude);
			for(int i=0; i<arr.length;i++){
				if(planCode.equals(arr[i])){
					isSuitPaywayForInclude = true;
				}
			}
			return isSuitPaywayForInclude;
		}
		if(planCode.equals(planInclude))
			return true;
		else
			return false;
	}

	
	/**
	 * 根据planExclude过滤支付方式
	 * @param planExclude
	 * @param planCode
	 * @return boolean 允许使用:true,反之:false
	 */
	private boolean dealPlanExclude(final String planExclude, final String planCode) {
		boolean isSuitPaywayForExclude = true;
		if(planExclude == null)
			return true;
		if("*".equals(planExclude))
			return false;
		// Any list entry equal to planCode rejects the method; a lone "*" above rejects it for
		// every plan.
		if(planExclude.indexOf(",")>0){
			String[] arr = dealStringArray(planExclude);
			for(int i=0; i<arr.length;i++){
				if(planCode.equals(arr[i])){
					isSuitPaywayForExclude = false;
				}
			}
			return isSuitPaywayForExclude;
		}
		if(planCode.equals(planExclude))
			return false;
		else
			return true;
	}
	
	/**
	 * 将字符串用,分隔为字符串数组
	 * @param str
	 * @return String[] 分隔之后的字符串数组
	 */
	private String[] dealStringArray(final String str){
		// String.split takes a regex and drops trailing empty fields, so "A,B," gives two
		// elements. Callers only get here when the first comma is at index 1 or later, so the
		// first element is never empty.
		return str.split(",");
	}
	
	
	
	/**
	 * 根据cron过滤支付方式
	 * @param allPayway
	 * @return List 过滤之后的支付方式
	 */
	private List validCronForPayway(final List allPayway){
		List payway1 = new ArrayList();
		try {
			for(int i=0; i< allPayway.size(); i++){
				PayPageConfig payConfig = (PayPageConfig)allPayway.get(i);
				String cron = payConfig.getCron();
				// An entry with no cron is always kept, with its content unchanged.
				if(cron == null)
					payway1.add(payConfig);
				else{
					boolean isFailPayway = isFailPayway(cron);
					if(!isFailPayway)
						payway1.add(payConfig);
					else{
						//处理过期的公告语
						String payContent =  dealFailPayConfig(payConfig);
						// This changes the PayPageConfig object inside the input list, so the
						// disabled content is on the same object the caller holds.
						payConfig.setPayway_content(payContent);
						// An expired entry is still shown, disabled, only if it has a
						// promptDisable text; otherwise it is dropped.
						if(payConfig.getPromptDisable() != null){
							payway1.add(payConfig);
						}
					}
				}
			}
		} catch (ParseException e) {
			logInfo("validCronForPayway: cron exception"+e);
			e.printStackTrace();
		}
		return payway1;
	}
	
	/**
	 * 处理过期的公告语，将其改为disabled
	 * @param payConfig
	 * @return String 处理过期的公告语，将其改为disabled的payConfig.getPayway_content()
	 */
	private String dealFailPayConfig(final PayPageConfig payConfig){
		// A null content stays null.
		String payContent = payConfig.getPayway_content();
		String disabledContent = null;
		if(payContent != null){
			// The prompt text is inserted literally, '$' and '\' included.
			String withPrompt= payContent.replace("<!--tag-->", "<br><font color=\"#FF0000\">"+ payConfig.getPromptDisable()+ "</font>");
			// Every "ondisabled" becomes "disabled". For example, "<input ondisabled>" turns into
			// "<input disabled>", which disables the control in the page. String.replace above
			// also changes every "<!--tag-->", not just the first.
			disabledContent = withPrompt.replaceAll("ondisabled", "disabled");
		}
		return disabledContent;
	}
	
	/**
	 * 判断cron对应的支付方式是否失效
	 * @param cron
	 * @return boolean 失效:true,反之:false
	 */
	private boolean isFailPayway(String cron)throws ParseException{
		boolean isFailPayway = false;
		// A cron containing "remit" depends on today's d_workday row. The method is valid only
		// when the remit flag is "Y"; otherwise it counts as expired.
		if(cron.indexOf("remit") >= 0){
			if(dealRemitPay()){
				return false;
			}else{
				return true;
			}
		}
		if(cron.indexOf("[") >= 0){
			cron = dealCron(cron);
		}
		
		// Any cron without "remit" gives false here, so such entries pass the cron filter
		// unchanged.
		return isFailPayway;
	}

	/**
	 * 截取cron中方括号内的内容
	 * @param cron
	 * @return String 第一个字符之后、"]"之前的内容
	 */
	private String dealCron(final String cron) {
		// Needs a ']' in cron and drops the first character. For example, "[abc]" gives "abc".
		String temp = cron.substring(0, cron.indexOf("]"));
		return temp.substring(1);
	}

	/**
	 * 处理remit支付方式,true:此支付方式有效
	 * @return boolean 处理remit支付方式:true,反之:false
	 */
	private boolean dealRemitPay(){
		SimpleDateFormat fm = new SimpleDateFormat("yyyyMMdd");
		// Today is formatted as an eight-digit year-month-day string, matching how
		// d_workday.theday is looked up in getRemit.
		String today = fm.format(new Date());
		String remit = getRemit(today);
		// Only an exact "Y" counts. Any other flag, a missing row or a failed query (null) makes
		// the remit method expired.
		if("Y".equals(remit))
			return true;
		else 
			return false;
		
	}
	
	/**
	 * 查询remit
	 * @param  today
	 * @return String 查询remit
	 */
	private String getRemit(String today){
		String result = null;
		ResultSet rs = null;
		Statement stmt = null;
		Connection conn = null;
		try {

			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
			stmt = conn.createStatement();
			StringBuffer sbf = new StringBuffer("");
			sbf.append(" select ");
			sbf.append(" remit  ");
			sbf.append(" from d_workday ");
			sbf.append(" where theday =  \'"+ today + "'" );
			rs = stmt.executeQuery(sbf.toString());
			// Only the first matching row is read; no row leaves the result null.
			if (rs.next()) {
				result =  rs.getString("remit");
			}
			
		} catch (Exception e) {
			logInfo("findPaywayList:"+e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				logInfo("findPaywayList: "+"Error closing database connection: "+e);
				e.printStackTrace();
	        }
		}
		return result;
	}
	
	
	
	
	
	/**
	 * 查找所有可用支付方式
	 * @param  insurance_id 保险公司编码
	 * @return List 所有可用支付方式
	 */
	public List findAllPayway(final String insurance_id){
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List result = null;
		Connection conn = null;
		try {
			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
			StringBuffer sbf = new StringBuffer("");
			sbf.append(" select ");
			sbf.append(" pc.payway_id, ");
			sbf.append(" status, ");
			sbf.append(" action, ");
			sbf.append(" cron, ");
			sbf.append(" promptDisable, ");
			sbf.append(" promptSpecial, ");
			sbf.append(" sourceInclude, ");
			sbf.append(" sourceExclude, ");
			sbf.append(" iPInclude, ");
			sbf.append(" iPExclude, ");
			sbf.append(" planInclude, ");
			sbf.append(" planExclude, ");
			sbf.append(" payway_content ");
			sbf.append(" from d_paypageconfig pc, d_payway pw");
			sbf.append(" where PAYURL_REMARK = ? ");
			sbf.append(" and pc.payway_id = pw.payway_id ");
			// Only configs with status 'ON' are loaded. Ordering by pay_sort fixes the order the
			// filters keep.
			sbf.append(" and status = 'ON' ");
			sbf.append(" order by pw.pay_sort ");
			
			pstmt = conn.prepareStatement(sbf.toString());
			pstmt.setString(1, insurance_id);
			rs = pstmt.executeQuery();
			result = new ArrayList();
			while (rs.next()) {
				PayPageConfig payConfig = new PayPageConfig();
				String payway_content = rs.getString("payway_content");
				String action = rs.getString("action");
				String promptSpecial = rs.getString("promptSpecial");
				payConfig.setPayway_id(rs.getString("payway_id"));
				payConfig.setStatus(rs.getString("status"));
				payConfig.setCron(rs.getString("cron"));
				payConfig.setAction(action);
				payConfig.setPromptDisable(rs.getString("promptDisable"));
				payConfig.setPromptSpecial(promptSpecial);
				payConfig.setSourceInclude(rs.getString("sourceInclude"));
				payConfig.setSourceExclude(rs.getString("sourceExclude"));
				payConfig.setIPInclude(rs.getString("iPInclude"));
				payConfig.setIPExclude(rs.getString("iPExclude"));
				payConfig.setPlanInclude(rs.getString("planInclude"));
				payConfig.setPlanExclude(rs.getString("planExclude"));
				
				// The stored content replaces the raw column value. It is an empty string when the
				// action cannot be inserted, so the raw HTML is not kept on the object.
				String payContent = addActionForContent(payway_content, action, promptSpecial);
				payConfig.setPayway_content(payContent);
				
				result.add(payConfig);

			}

		} catch (Exception e) {
			logInfo("findAllPayway:"+e);
		} finally {
			try {
				if (pstmt != null)
					pstmt.close();
				if (rs != null)
					rs.close();
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				logInfo("findAllPayway: "+"Error closing database connection: "+e);
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 在payway_content的action=之后插入action的值，并按promptSpecial追加特别提示
	 * @param  payway_content, action, promptSpecial,
	 * @return String 处理之后的payway_content，不满足条件时为空串
	 */
	private String addActionForContent(final String payway_content, final String action, final String promptSpecial) {
		String payContent = "";
		String remark = "action=";
		int pos=-1;
		if(payway_content != null && action != null){
			// Needs "action=" at index 1 or later and at least one non-null action; otherwise
			// payContent stays "". Only the first "action=" is filled. For example, "<form
			// action=>" with action X becomes "<form action="X">".
			if((pos = payway_content.indexOf(remark))>0){
				StringBuffer sbf = new StringBuffer(payway_content);
				payContent = sbf.replace(pos+remark.length(), pos+remark.length(), "\""+action+"\"").toString();
				if(promptSpecial != null){
					// Only text after a '&' at index 1 or later is added. For example,
					// promptSpecial "A&B" adds "<br><br>B"; a string with no '&' adds nothing.
					if((pos = promptSpecial.indexOf("&"))>0){
						payContent = addSpecial(payContent, promptSpecial, pos);
					}
				}
			}
		}
		
		return payContent;
	}

	
	/**
	 * 在payContent的<!--tag-->之前插入"<br><br>" + promptSpecial中“&”之后的内容
	 * @param  payContent, promptSpecial,
	 * @param  pos promptSpecial中“&”的位置
	 * @return String 修改payContent之后的值
	 */
	private String addSpecial(String payContent, final String promptSpecial, final int pos) {
		StringBuffer sbf = new StringBuffer(payContent);
		String target = "<!--tag-->";
		int targetpos = -1;
		// The special text goes in front of the first "<!--tag-->" and the tag stays in place, so
		// dealFailPayConfig can still put its disabled prompt there later. With no tag, or a tag
		// at index 0, the content is returned unchanged.
		if((targetpos =payContent.indexOf(target))>0){
			String special = "<br><br>"+promptSpecial.substring(pos+1);
			payContent = sbf.replace(targetpos, targetpos, special).toString();
		}
		
		return payContent;
	}
	
	
	public static String findDate(final String promptspecial,final String status){
		
		// Matches year-month-day joined by '-', with optional leading zeros on month and day. It
		// checks month lengths, and February 29 only in leap years.
		final String DatePattern = "^(?:([0-9]{4}-(?:(?:0?[1,3-9]|1[0-2])-(?:29|30)|" + 
        "((?:0?[13578]|1[02])-31)))|([0-9]{4}-(?:0?[1-9]|1[0-2])-(?:0?[1-9]|1\\d|2[0-8]))|" + 
        "(((?:(\\d\\d(?:0[48]|[2468][048]|[13579][26]))|(?:0[48]00|[2468][048]00|[13579][26]00))-0?2-29)))$";
		// Expected form is "discount,start,end". The fields are not trimmed, so a space next to a
		// comma makes the date check fail. A null promptspecial throws NullPointerException.
		String[] strarr = promptspecial.split(",");
		String day = null;
		// Both dates must be valid, even though only one is returned. A status other than "start"
		// or "end" also gives null.
		if(strarr.length >= 3 && strarr[1].matches(DatePattern) && strarr[2].matches(DatePattern)){
			if("start".equals(status)){
				day = strarr[1];
			}else if("end".equals(status)){
				day = strarr[2];
			}
		}
		return day;
		
	}
	
	public static boolean isOffValid(final String promptspecial){
		boolean isOffValid = false;
		// Needs a comma at index 1 or later. Without one, or with either date missing or
		// malformed, the result is false.
		if(promptspecial.indexOf(",")>0){
			String startDate = findDate(promptspecial, "start");
			String endDate = findDate(promptspecial, "end");
			Date start = getDay(startDate);
			Date end = getDay(endDate);
			Date now = new Date();
			if(start != null && end != null){
				// Both bounds are strict, and end parses to midnight at the start of its day. So
				// the window closes as the end day begins. Parsing uses the JVM's default time
				// zone.
				isOffValid = now.getTime() > start.getTime() && now.getTime() < end.getTime();
			}
			
		}
		return isOffValid;
	}
	
	public String getDiscountContent(final String promptspecial,final String payway_show){
		String discountContent = "";
		// The dates were already checked by isOffValid, so the getDay calls below return non-null
		// values.
		if(isOffValid(promptspecial)){
			String[] strarr = promptspecial.split(",");
			SimpleDateFormat fm = new SimpleDateFormat("yyyy年MM月dd日");
			String startDay = fm.format(getDay(strarr[1]));
			String endDay = fm.format(getDay(strarr[2]));
			// strarr[0] is inserted verbatim as the discount wording, and the dates are re-shown
			// in Chinese year-month-day form.
			discountContent = startDay+"至"+endDay+",用"+payway_show+"支付，保费享受"+strarr[0]+"优惠<br />"; 
			
		}
		
		// The result is an empty string whenever the current time is outside the window.
		return discountContent;
		
	}
	
	
	private static Date getDay(final String day){
		Date dd = null;
		// findDate returns null when the dates are missing or malformed
		if(day == null)
			return dd;
		try {
			SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
			// SimpleDateFormat is lenient by default, but callers only pass strings that have
			// already matched findDate's pattern.
			dd = fm.parse(day);
		} catch (ParseException e) {
			// A parse failure is printed and the method returns null.
			System.out.println("d_paypageconfig.promptspecial.day format error:" + e);
			e.printStackTrace();
		}
		return dd;
	}
	
	
	
	  
	/**
	 * 记录信息方法
	 * @param str：String - 需要输出的信息
	 * @return void
	 */
	private void logInfo(final String str) {
		// Each message goes both to PaywayManage.log through FileFunc and to standard output.
		FileFunc.logInfo("PaywayManage.log", str, true);
		System.out.println(str);
	}

}
