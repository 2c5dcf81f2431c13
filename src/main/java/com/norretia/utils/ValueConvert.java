/*
 * Turns business codes into display names and back, rounds and formats numbers and dates, writes
 * money amounts as uppercase Chinese words, recomputes ID-card check digits and fetches single
 * values from database tables. The pure conversions share no state and depend only on their
 * arguments and the clock. Each lookup that is not handed a Connection builds its own ConnPool,
 * takes one connection, and closes the result set, statement and connection in finally. Lookups
 * that receive a Connection leave it open for the caller. Most lookups print SQL errors and return
 * a default such as "", null or -1, and those that return from inside finally also discard any
 * exception their catch does not match.
 */
package com.norretia.utils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 业务计算
 * 如根据出生日期计算年龄等,及一些只能在内存中完成的转换，即没有上下文的联系
 */
public class ValueConvert{

	
	/**
	 * Has nothing to set up: every other member is static, so an instance gives access to nothing
	 * a static call does not.
	 */
	public ValueConvert()
	{
		
	}
  
  
/**
 * Unlike the ?: operator, res1 and res2 are both evaluated at the call site before con is tested,
 * so a side effect in either argument expression always happens.
 */
public static String iif(boolean con, String res1, String res2)
	{
		if (con) return res1;
		return res2;
	}
  
   /**
    * Sample run of the money conversion; the method's own trace lines for temps and for each digit
    * print before the returned words.
    */
   public static void main(String[] args) {
		System.out.println(ValueConvert.moneySmall2Big("10.2"));
	
	}
    /**
     * Converts a decimal amount in yuan to uppercase Chinese money words, working in whole fen
     * (hundredths). Only digits and '.' are accepted; anything else, including a minus sign,
     * returns "格式错误". The amount is multiplied by 100 and truncated with longValue(), so any digits
     * past the second decimal place are dropped. For "10.2" the fen string is "1020" and the
     * result is "壹拾元贰角零分".
     */
    public static String moneySmall2Big (String cash) { 
	     // Unit for each digit position counted from the right: position 0 is 分, 1 is 角, 2 is 元,
	     // and so on up to 万 at position 14. Amounts with more than 15 fen digits have no unit
	     // here.
	     String sUnit="分角元拾佰仟万拾佰仟亿拾佰仟万"; 
	     // Digit words indexed by digit value: substring(d, d+1) gives the word for digit d, so 2
	     // picks 贰.
	     String sNumber="零壹贰叁肆伍陆柒捌玖"; 
	     String temps="";
	     String ss ; 
	     int i;
	     boolean bError = false;
	     String outstr = "";
	     /* 数据有效性检查 */ 
	     for (i=1;i<=cash.length();i++)
	     { 
	    	 // Only the character set is checked here, not the shape. An empty string or one with
	    	 // two dots passes this loop and then makes new BigDecimal throw
	    	 // NumberFormatException, which this method does not catch.
	    	 int ascii = cash.toCharArray()[i-1];
	         if ((ascii < '0' || ascii > '9') && ascii != '.')  
	         { 
	        	 bError = true;
	        	 break;
	         }
	     }
	     if (!bError)
	     {
	    	 BigDecimal b1 = new BigDecimal(cash);
	    	 BigDecimal b2 = new BigDecimal("100");
	    	 // Working in whole fen turns every place into one character of temps. Input "0" gives
	    	 // temps "0", whose single zero at place 0 becomes "零分".
	    	 temps = b1.multiply(b2).longValue()+"";
	    	 // Trace output goes to standard output on every call, once here and once for each
	    	 // digit in the loop below.
	    	 System.out.println("temps="+temps);
	    	 // i moves from the rightmost character leftward, and temps.length()-i is that digit's
	    	 // place: 0 for 分, 1 for 角, 2 for 元. outstr is built by prepending, so after each pass
	    	 // it holds the words for all lower places.
	    	 for (i=temps.length();i>=1;i--)
	    	 {
	             ss = temps.substring(i-1,i);
	             System.out.println("ss="+ss+ " i="+i);
	             if (ss.equals("0"))
	             {
	            	// A zero in the 分 or 角 place is always written out with its unit, so "1020"
	            	// ends in "零分" and "1000" ends in "零角零分".
	            	if (temps.length()-i <=1) 
		        	{
		        		outstr = "零"+sUnit.substring(temps.length()-i, temps.length()-i+1) +outstr; 
		        	}else {
		        		
		        		// A zero in the 元 or 亿 place writes only the unit, so "1020" gives "壹拾元"
		        		// and not "壹拾零元"; so does a zero in the 万 place when the 万 group holds a
		        		// non-zero digit: "10000000" gives "壹拾万元", "10000000000" gives "壹亿元".
		        		if ((temps.length()-i)==2 || (temps.length()-i)==10
		        				|| ((temps.length()-i)==6 && !temps.substring(Math.max(0, i-4), i).matches("0+")))
		        		{
		        			outstr = sUnit.substring(temps.length()-i, temps.length()-i+1)+outstr;  
		        		}else
		        		{
		        			//如果后面一个是零就不用， 如果不是零，就加个零
		        			String nextss = temps.substring(i,i+1);
		        			if (!nextss.equals("0")) outstr = "零"+outstr;
		        		}
		        	}
	        	 
	             } else
	             {
	        	 // A non-zero digit gets its word and its place unit. With 16 or more fen digits
	        	 // the leading digit is non-zero, so sUnit.substring runs past the end and throws
	        	 // StringIndexOutOfBoundsException.
	        	 outstr = sNumber.substring(Integer.parseInt(ss), Integer.parseInt(ss)+1)+sUnit.substring(temps.length()-i, temps.length()-i+1) +outstr; 
	             }
	             
	    	 }
	     }
	     if (bError)
	     {
	    	return "格式错误";
	     }else
	     {
	    	return outstr;
	     }
	} 
	    
    /**
     * CA状态码转为状态名称描述
     * @param code
     * @return
     */
     public static String caStatusCodeToName(String code){
    	 // Matching is exact and case-sensitive with no trimming, so " 00" or "0" fall through to
    	 // null, the same answer as a null code.
    	 if (code==null) return null;
    	 if (code.equals("00")) return "待审核";
    	 else if (code.equals("01")) return "已发证";
      else if (code.equals("02")) return "拒绝发证";
    	 else return null;
     }

    /**
     * CA角色码转为角色名称描述
     * @param code
     * @return
     */
     public static String caRoleCodeToName(String code)
     {
        // Null and unknown codes both give null, unlike the certificate-type and travel-area
        // helpers below, which give "".
        if(code == null) return null;
        if (code.equals("01")) return "保户";
		else if (code.equals("02")) return  "代理人";
		else if (code.equals("03")) return  "内勤";
        else if (code.equals("04")) return  "企业客户";
		else return null;

     }
     
     /**
      * 证件类型编码转为名称
      * @param cidCode
      * @return
      */
     public static String toCidName(String cidCode)
     {
    	// Null gives "" but an unknown code gives "无", so a caller can tell the two apart. Codes
    	// "06" and "07" have no entry in toCidCode, so their names do not map back.
    	if (cidCode==null) return "";
 		if(cidCode.equals("01")){
 			return "身份证";
 		}else if(cidCode.equals("02")){
 			return "法人代码";
 		}else if(cidCode.equals("03")){
 			return "护照";
 		}else if(cidCode.equals("04")){
 			return "军官证";
 		}else if(cidCode.equals("05")){
 			return "港台同胞证";
 		}else if(cidCode.equals("06")){
 			return "出生日期";
 		}else if(cidCode.equals("07")){
 			return "户口本";
 		}else if(cidCode.equals("16")){
 			return "港澳通行证";
 		}else if(cidCode.equals("17")){
 			return "台胞证";
 		}else if(cidCode.equals("10")){
 			return "其它";
 		}else  return "无";
    	 
     }
     
     /**
      * 证件类型名称转为编码
      * @param cidName
      * @return
      */
     public static String toCidCode(String cidName)
     {
    	// Inverse of toCidName for eight names; any other name, including "无", "出生日期" and "户口本",
    	// gives "".
    	if (cidName==null) return "";
  		if(cidName.equals("身份证")){
  			return "01";
  		}else if(cidName.equals("法人代码")){
  			return "02";
  		}else if(cidName.equals("护照")){
  			return "03";
  		}else if(cidName.equals("军官证")){
  			return "04";
  		}else if(cidName.equals("港台同胞证")){
  			return "05";
  		}else if(cidName.equals("港澳通行证")){
  			return "16";
  		}else if(cidName.equals("台胞证")){
  			return "17";
  		}else if(cidName.equals("其它")){
  			return "10";
  		}else return "";
     }
     
     /**
      * 境内境外编码转文字描述
      * @param area
      * @return
      */
     public static String toTravelAreaName(String area)
     {
    	 // Only the three listed codes map to a name; null and anything else give "", which
    	 // toTravelAreaCode also maps back to "".
    	 if (area==null) return "";
    	 
    	 if (area.equals("00")) return "境内";
    	 else if (area.equals("10")) return  "境外";
    	 else if (area.equals("11")) return  "入境";
    	 else return "";
    	 
     }
     
     /**
      * 境内境外编码文字描述转为编码
      * @param area
      * @return
      */
     public static String toTravelAreaCode(String area)
     {
    	 // Exact inverse of toTravelAreaName for its three names; null and unknown names give "".
    	 if (area==null) return "";
    	 
    	 if (area.equals("境内")) return "00";
    	 else if (area.equals("境外")) return  "10";
    	 else if (area.equals("入境")) return  "11";
    	 else return "";
    	 
     }
    /**
     * 送达方式编码转为名称
     * @param stemp
     * @return
     */
    public static String toMediaType(String stemp){
      // The parameter is reused as the result; null and unknown codes both end as "".
      if (stemp != null) {
			if (stemp.equals("0")) {
				stemp = "电子保单";
			} else if (stemp.equals("1")) {
				stemp = "纸质保单快递";
			} else if (stemp.equals("2")) {
				stemp = "纸质保单挂号";
			} else if (stemp.equals("3")) {
				stemp = "纸质保单自取";
			} else
				stemp = "";

		} else
			stemp = "";
      return stemp;
    }
    
    /**
     * 送达方式名称转为编码
     * @param stemp
     * @return
     */
    public static String toMediaTypeCode(String stemp){
      if (stemp != null) {
			if (stemp.equals("电子保单")) {
				stemp = "0";
			} else if (stemp.equals("纸质保单快递")) {
				stemp = "1";
			} else if (stemp.equals("纸质保单挂号")) {
				stemp = "2";
			} else if (stemp.equals("纸质保单自取")) {
				stemp = "3";
			} 
			else if (stemp.equals("纸质保单")) {
				stemp = "3";
			}else
				stemp = "";

		} else
			stemp = "";
      return stemp;
    }
    
    /**
     * 投保类型编码转成描述
     * @param stemp
     * @return
     */
    public static String toInsurantsType(String stemp) {
    	
      	// No null check: a null code throws NullPointerException. An unrecognised code is returned
      	// unchanged, so "4" comes back as "4" rather than "".
      	if (stemp.equals("1")) {
    		stemp = "个人";
    		}
    		else {
    			if(stemp.equals("2")) {
    				stemp = "集体";
    			}else {
    				if(stemp.equals("3")) {
    					stemp = "家庭";
    				}
    			}
    		}
    		return stemp;

    }
    
    /**
     * 投保类型描述转成编码
     * @param stemp
     * @return
     */
    public static String toInsurantsTypeCode(String stemp) {
    	
    		// Reverse of toInsurantsType with the same shape: null throws and an unknown name is
    		// returned as given.
    		if (stemp.equals("个人")) {
    			stemp = "1";
    		}
    		else {
    			if(stemp.equals("集体")) {
    				stemp = "2";
    			}
    			else {
    				if(stemp.equals("家庭")) {
    					stemp = "3";
    				}
    			}
    		}
    	 
    		return stemp;

    }    

    /**
     * 产品类型编码转成描述
     * @param stemp
     * @return
     */
     public static String toProductType(String stemp){
    	 
    	 // Codes 11 to 14 become names; any other code, including one with spaces, is returned
    	 // unchanged, and null throws NullPointerException.
    	 if (stemp.equals("11")){
    		 stemp  = "吉顺";
    	 }else if (stemp.equals("12")){
    		 stemp ="康顺";
    	 }else if ( stemp.equals("13")){
    		 stemp  ="至顺";
    	 }else if (stemp.equals("14")){
    		 stemp ="常顺";
    	 }
    	 
         return stemp;

     }
     

     
     /**
      * 性别编码转成描述
    * @param sGender
    * @return
    */
   public static String toGender(String sGender) {
      	// Letter codes (M/F) and digit codes (0/1) are both accepted; putting the constant first
      	// in equals lets a null argument fall through to "" instead of throwing.
      	if ("M".equals(sGender)||"0".equals(sGender)) {
    		sGender = "男";
    		}
    		else {
    			if("F".equals(sGender)||"1".equals(sGender)) {
    				sGender = "女";
    			}
    			else {
    				if (sGender == null) {
    					sGender = "";
    					}
    					else {
    						sGender = "";
    					}
    			}
    		}
    		return sGender;
   }

   /**
    * 性别转成编码
     * @param sGender
     * @return
     */
   public static String toGenderCode(String sGender) {
   	// Always answers with the digit form, so "M" sent through toGender and back gives "0", not
   	// "M".
   	if (sGender != null)
	{
   		if (sGender.equals("男")) {
   			sGender = "0";
   			}
   			else {
   				if(sGender.equals("女")) {
   					sGender = "1";
   				}
   				else {
   					sGender = "";
   				}
   			}
	}else sGender="";
   			return sGender;
  }    
    /**
     * 分公司编码转为分公司名称
     * @param branchCode
     * @return
     */
    public static String getBranchName(String branchCode){
		// One-character codes only; a null code throws NullPointerException on the first
		// comparison, and any other string, lowercase letters included, gives "其它".
		if (branchCode.equals("0")) return "总公司";			
		if (branchCode.equals("1")) return "北京";
		if (branchCode.equals("2")) return "湖北";
		if (branchCode.equals("3")) return "广东";
		if (branchCode.equals("4")) return "上海";
		if (branchCode.equals("5")) return "四川";
		if (branchCode.equals("6")) return "辽宁";
		if (branchCode.equals("7")) return "陕西";
		if (branchCode.equals("A")) return "江苏";
		if (branchCode.equals("B")) return "浙江";
		if (branchCode.equals("C")) return "山东";
		if (branchCode.equals("D")) return "河南";
		if (branchCode.equals("E")) return "天津";
		if (branchCode.equals("F")) return "重庆";
		if (branchCode.equals("G")) return "福建";
		if (branchCode.equals("H")) return "湖南";
		if (branchCode.equals("I")) return "深圳";
		if (branchCode.equals("J")) return "安徽";
		if (branchCode.equals("K")) return "大连";
		if (branchCode.equals("L")) return "青岛";
		if (branchCode.equals("M")) return "宁波";
		if (branchCode.equals("N")) return "河北";
		if (branchCode.equals("O")) return "黑龙江";
		if (branchCode.equals("P")) return "云南";
		return "其它";
	 }    

    /**
     * 15位身份证号码转为18位（18位号码重新计算校验位）
     * @param secuityno
     * @return
     */
    public static String id15To18(String secuityno) {
			// Input that is neither 15 digits nor 18 characters with 17 leading digits is returned
			// as it was; a null input throws NullPointerException at the length check.
			String sNo = secuityno;
			String sno18 = "";
			String sno17 = "";
			if (  (secuityno.length() == 15 && Checker.isDigit(secuityno) )
					||
					(secuityno.length() == 18 && Checker.isDigit(secuityno.substring(0,17)))
				 )
			{
				// A 15-digit number is widened by inserting "19" after the six-character prefix,
				// so its two-digit year is read as 19xx.
				if (secuityno.length() == 15) sno17 = secuityno.substring(0,6) + "19" + secuityno.substring(6);
				if (secuityno.length() == 18) sno17 = secuityno.substring(0,17);
				// A placeholder "0" fills the check-digit place so the loop can index 18
				// characters; its weight is multiplied by 0 and adds nothing to sum.
				sno18 = sno17 + "0";
				int sum = 0;
				int w = 0;
				int a = 0;
				int jy = 0;
				int result = 0;
				String ch = "";
				// i counts places from the right, starting at 1 for the check-digit place, and
				// each digit's weight is 2^(i-1) mod 11. For i = 2 to 18 that gives
				// 2,4,8,5,10,9,7,3,6,1,2,4,8,5,10,9,7, so the leftmost digit is weighted 7.
				for (int i=1;i<=18;i++)
				{
					ch = sno18.substring(18-i,18-i+1);
					a = Integer.parseInt(ch);
					// ww is built by repeated doubling; its largest value, 2^17 = 131072, fits
					// easily in an int.
					int ww=1;
					for (int j=1;j<i;j++)
						ww=ww*2;
						w = ww % 11;
					sum = sum + a*w;
				}
				result = sum % 11;
				// This is (12 - sum mod 11) mod 11 written out: remainder 0 gives 1, remainder 1
				// gives 0, remainder 2 gives 10, and remainders 3 to 10 give 9 down to 2.
				if (result == 0 || result == 1) jy = 1-result;
				else jy = 12 - result;
				sNo = sno17 + ""+jy;
				// A check value of 10 would otherwise append two characters; writing it as "X"
				// keeps the result at 18 characters.
				if (jy == 10) sNo = sno17 + "X";
			
			}
			return sNo;
  }

    /**
     * 根据精度格式化数据
     * @param num 数字
     * @param i 精度
     * @return 格式化数字
     */    
  public static double formatUserDef(double num, int i)
  {
  	double num_calc;
  	// Rounding works on the magnitude and the sign is restored at the end, so halves round away
  	// from zero: -1.25 at i=1 gives -1.3.
  	if (num<0)
  	{
  		num_calc = 0-num;
  	}else
  	{
  		num_calc = num;
  	}
  	
  	//ma为所需精度对应的转换数值，比如精度为2，则ma=1000
  	long ma = (long)Math.pow(10,(i+1));
  	// Scaling by one extra decimal place and adding 5 rounds half up on that place, and truncating
  	// then dividing by 10 drops it. For 1.25 at i=1: 1.25*100+5 = 130, cut is 130, big_cut is 13,
  	// and the result is 1.3. The scaling and the addition happen in double arithmetic.
  	double num_new = (num_calc*ma + 5);
  	long cut = (long)num_new;
  	
  	long big_cut=cut/10;
  	// The last division is done in double, so the result is the nearest double to big_cut/10^i
  	// rather than an exact decimal.
  	double res = ((double)big_cut)/(long)Math.pow(10,i);
  	if (num<0) res = 0-res;
  	return res;
  }

    /**
     * 根据精度格式化数据
     * @param num 数字
     * @param i 精度
     * @return 格式化数字
     */    
  public static double formatUserDefNew(double num, int i)
  {
  	double num_calc;
  	if (num<0)
  	{
  		num_calc = 0-num;
  	}else
  	{
  		num_calc = num;
  	}
  	
  	//ma为所需精度对应的转换数值，比如精度为2，则ma=1000
  	long ma = (long)Math.pow(10,(i+1));
  	
  	// The magnitude is rebuilt from its shortest decimal text, so 2.345 becomes exactly 2.345.
  	// Scaling by 1000 then gives exactly 2345 before the +5, and only that sum is turned back into
  	// a double, so 2.345 at i=2 gives 2.35.
  	BigDecimal b_num = new BigDecimal(num_calc+"");
  	BigDecimal b_ma = new BigDecimal(ma+"");
  	BigDecimal b_5 = new BigDecimal("5");
  	
  	
  	
  	double num_new = b_num.multiply(b_ma).add(b_5).doubleValue();
  	long cut = (long)num_new;
  	
  	long big_cut=cut/10;
  	double res = ((double)big_cut)/(long)Math.pow(10,i);
  	if (num<0) res = 0-res;
  	return res;
  }
    
    /**
     * 日期格式化为yyyy年MM月dd日
     * @param date
     * @return
     */    
    public static String toFormatedDateString(Date date){
			if(date!=null){
				// A new SimpleDateFormat is made on each call, so no formatter instance is shared
				// between threads; the date is rendered in the default time zone.
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日");
            
				return formatter.format(date);
		}
		else{
				return null;
  }
}
    /**
     * Same as toFormatedDateString with a 24-hour time appended; null in gives null out.
     */
    public static String toFormatedTimeString(Date date){
			if(date!=null){
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日 HH:mm:ss");
            
				return formatter.format(date);
		}
		else{
				return null;
  }
    }
    /**
     * Dash-separated date and 24-hour time; the quoted ' ' in the pattern is a literal space.
     */
    public static String toFormatedDateTimeString(Date date){
			if(date!=null){
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd' 'HH:mm:ss");
            
				return formatter.format(date);
		}
		else{
				return null;
  }
    }
    /**
     * Month and day are zero-padded to two digits and only the last two digits of the year are
     * kept; null gives null.
     */
    public static String toFormatedShortDateString(Date date){
		if(date!=null){
				SimpleDateFormat formatter = new SimpleDateFormat ("yy.MM.dd");
            
				return formatter.format(date);
		}
		else{
				return null;
  }
    }
 


    /**
     * 根据精度格式化数据
     * @param num 数字
     * @return 格式化数字
     */    
  public static float formatDigit(float num)
  {
	  // "##.#" keeps at most one fraction digit and drops a trailing zero. DecimalFormat's default
	  // HALF_EVEN mode turns 2.25f into 2.2 and 2.75f into 2.8. The float is widened to double for
	  // formatting and the text is parsed back into a float.
	  DecimalFormat fm = new DecimalFormat("##.#");
	  StringBuffer bf = new StringBuffer();
	  
	  // The FieldPosition only receives the fraction field's bounds and is never read afterwards,
	  // so the call just appends the formatted text to bf.
	  bf = fm.format(num,bf, new FieldPosition(NumberFormat.FRACTION_FIELD));
	  
	  return Float.parseFloat(bf.toString());
  }
  
  /**
   * Rounds to one fraction digit through formatDigit(num, 1).
   */
  public static double formatDigit(double num)
  {
	  return formatDigit(num, 1);
  } 

  public static double formatDigit(double num, int i)
  {
	  // i must be 0 to 4: any other value leaves fm null, and the format call below then throws
	  // NullPointerException.
	  DecimalFormat fm = null;
	  
	  if (i == 0)
	  {
		  fm = new DecimalFormat("##");
	  }
	  else if(i == 1)
	  {
		  fm = new DecimalFormat("##.#");
	  }
	  else if(i == 2)
	  {
		  fm = new DecimalFormat("##.##");
	  }
	  else if(i == 3)
	  {
		  fm = new DecimalFormat("##.###");
	  }
	  else if(i == 4)
	  {
		  fm = new DecimalFormat("##.####");
	  } 
	  
	  StringBuffer bf = new StringBuffer();
	  
	  bf = fm.format(num,bf, new FieldPosition(NumberFormat.FRACTION_FIELD));
	  
	  // Rounding is HALF_EVEN on the binary value of num and the text is parsed back, so 2.5 at
	  // i=0 gives 2.0 and 3.14159 at i=2 gives 3.14.
	  return Double.parseDouble(bf.toString());
  }
  
  public static String formatDigit2(double num, int i)
  {
	  // Same pattern choice and rounding as formatDigit(double, int), but the text itself is
	  // returned. Optional digits drop trailing zeros, so 3.10 at i=2 gives "3.1" and 0 at i=0
	  // gives "0"; i outside 0 to 4 throws NullPointerException.
	  DecimalFormat fm = null;
	  
	  if (i == 0)
	  {
		  fm = new DecimalFormat("##");
	  }
	  else if(i == 1)
	  {
		  fm = new DecimalFormat("##.#");
	  }
	  else if(i == 2)
	  {
		  fm = new DecimalFormat("##.##");
	  }
	  else if(i == 3)
	  {
		  fm = new DecimalFormat("##.###");
	  }
	  else if(i == 4)
	  {
		  fm = new DecimalFormat("##.####");
	  } 
	  
	  StringBuffer bf = new StringBuffer();
	  
	  bf = fm.format(num,bf, new FieldPosition(NumberFormat.FRACTION_FIELD));
	  
	  return bf.toString();
  }
  
  

/**
 * 婚姻状态
 * @param str
 * @return String
 */
public static String toMarryStatus(String str){
    // Unknown codes give ""; a null code throws NullPointerException at the first equals.
    String strNew="";
   
    if(str.equals("0")){  
        strNew="未婚";
	}else{
		if(str.equals("1")){
    		strNew="已婚";				
   		}else{
   			if(str.equals("2")){
    			strNew="离婚";
   			}else{
   				if(str.equals("3")){
   					strNew="鳏寡";
    			}
    		}
		}
	}	
   		return strNew;
}


/**
 * 险种编码转名称
 * @param insId
 * @return insName
 */
public static String toInsName(String insId)
{   
    // The tests are separate ifs rather than else-ifs, but the codes are distinct, so at most one
    // assigns. An unknown code gives "" and a null one throws NullPointerException.
    String insName ="";
    if(insId.equals("R01P"))
       insName = "意外伤害特约";
    if(insId.equals("R02P"))
       insName = "意外伤害医疗特约";
    if(insId.equals("R05P"))
       insName = "住院医疗特约";
    if(insId.equals("W01P"))
       insName = "免交保费特约";
    if(insId.equals("R08P"))
       insName = "生命关怀提前给付特约";	
    if(insId.equals("R13P"))
       insName = "年金转换特约";			
    if(insId.equals("RH1P"))
       insName = "附加世纪泰康住院医疗（费用型）";		
    if(insId.equals("RP1P"))
       insName = "泰康附加安心无忧意外伤害保险[基本部分]";
    if(insId.equals("RPA"))
       insName = "泰康附加安心无忧意外伤害保险[可选部分]";
    if(insId.equals("RP2P"))
       insName = "泰康附加意外伤害医疗保险[意外医疗]";
    if(insId.equals("RPB"))
       insName = "泰康附加意外伤害医疗保险[住院津贴]";	
    if(insId.equals("RH2"))
       insName = "附加世纪泰康少儿住院个人医疗保险";			
    if(insId.equals("RD2"))
       insName = "泰康附加少儿特定疾病保险";	
  return insName;
 }

/**
 * 险种ID转换基本险与附加险
 * @param insId
 * @return ins_id
 */
public static String toInsId(String insId)
{   
    // Covers the same thirteen codes as toInsName and maps each to an internal id instead of a
    // display name; an unknown code gives "" and null throws.
    String ins_id ="";
    if(insId.equals("R01P"))
       ins_id = "YWSHTY";
    if(insId.equals("R02P"))
       ins_id = "YLTY1";
    if(insId.equals("R05P"))
       ins_id = "ZYYLTY";
    if(insId.equals("W01P"))
       ins_id = "MJBF";
    if(insId.equals("R08P"))
       ins_id = "SMGH";	
    if(insId.equals("R13P"))
       ins_id = "NJZH";			
    if(insId.equals("RH1P"))
       ins_id = "SJTKC";		
    if(insId.equals("RP1P"))
       ins_id = "FJAXWY1";
    if(insId.equals("RPA"))
       ins_id = "FJAXWY2";
    if(insId.equals("RP2P"))
       ins_id = "FJYWSHYL1";
    if(insId.equals("RPB"))
       ins_id = "FJYWSHYL2";	
    if(insId.equals("RH2"))
       ins_id = "FJSEZYYL";			
    if(insId.equals("RD2"))
       ins_id = "FJSETDJB";	
  return ins_id;
 }
/**
 * 根据机构代码转换地区名称
 * @param orgID
 * @return
 */
public static String orgIDToAreaName(String orgID)
{
  // Matches whole 20-character organization ids. They differ only in the 12th character, the same
  // one-character branch code that getBranchName takes and that the SQL in getCompanyName reads
  // with substr(ORGANIZATION_ID,12,1). Unlike getBranchName, there is no entry for code 0, and
  // codes Q to U appear only here. Unknown ids give "", and null throws.
  String areaName = null;
  if(orgID.equals("00000001000100000000"))
    areaName ="北京";
  else if(orgID.equals("00000001000200000000"))
     areaName ="湖北";
  else if(orgID.equals("00000001000300000000"))
     areaName ="广东";
  else if(orgID.equals("00000001000400000000"))
     areaName ="上海";
  else if(orgID.equals("00000001000500000000"))
     areaName ="四川";
  else if(orgID.equals("00000001000600000000"))
     areaName ="辽宁";
  else if(orgID.equals("00000001000700000000"))
     areaName ="陕西";
  else if(orgID.equals("00000001000A00000000"))
     areaName ="江苏";
  else if(orgID.equals("00000001000B00000000"))
     areaName ="浙江";
  else if(orgID.equals("00000001000C00000000"))
     areaName ="山东";
  else if(orgID.equals("00000001000D00000000"))
     areaName ="河南";
  else if(orgID.equals("00000001000E00000000"))
     areaName ="天津";
  else if(orgID.equals("00000001000F00000000"))
     areaName ="重庆";
  else if(orgID.equals("00000001000G00000000"))
     areaName ="福建";
  else if(orgID.equals("00000001000H00000000"))
     areaName ="湖南";
  else if(orgID.equals("00000001000I00000000"))
     areaName ="深圳";
  else if(orgID.equals("00000001000J00000000"))
     areaName ="安徽";
  else if(orgID.equals("00000001000K00000000"))
     areaName ="大连";
  else if(orgID.equals("00000001000L00000000"))
     areaName ="青岛";
  else if(orgID.equals("00000001000M00000000"))
     areaName ="宁波";
  else if(orgID.equals("00000001000N00000000"))
     areaName ="河北";
  else if(orgID.equals("00000001000O00000000"))
     areaName ="黑龙江";
  else if(orgID.equals("00000001000P00000000"))
     areaName ="云南";
  else if(orgID.equals("00000001000Q00000000"))
     areaName ="吉林";
  else if(orgID.equals("00000001000R00000000"))
     areaName ="山西";
  else if(orgID.equals("00000001000S00000000"))
     areaName ="新疆";
  else if(orgID.equals("00000001000T00000000"))
     areaName ="江西";
  else if(orgID.equals("00000001000U00000000"))
     areaName ="广西";
  else 
     areaName ="";
  return areaName;
}
public static String getLrtName(int lrt_id)
	{		
        String sql = "";
		Connection conn = null;
		PreparedStatement stmt = null;		
		ResultSet rs = null;
		String ret = "";
		try
		{	
			// Each call builds its own ConnPool and takes a connection from it, and finally closes
			// that connection again.
			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
		
			// lrt_id is bound as a parameter. Only the first row is read, and when there is no row
			// ret stays "".
			sql= "select lrt_name from d_liferisktype where lrt_id=?";
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, lrt_id);
			rs = stmt.executeQuery();			
			if(rs.next()){
				 ret = rs.getString(1);
			}
			
    	}catch(SQLException e){
    		// A SQL error is printed and swallowed, so callers get "" both for a missing row and
    		// for a failed query.
    		System.out.println("com.norretia.utils.ValueConvert.getLrtName: exception: "+e);
    	}	
    	finally
    	{
    		try
    		{
    			// Each object is closed only if it was created, so a failed query still closes the rest.
    			if ( rs != null )
    				rs.close();
    			if ( stmt != null )
    				stmt.close();
    			if ( conn != null )
    				conn.close();
    			
    		}
    		catch(SQLException e)
    		{ 
    			System.out.println("com.norretia.utils.InsureName.getLrtName: Error closing database connection: "+e); 
    		}
    		catch(Throwable e)
    		{
    			// 其它异常一律忽略，照常返回
    		}
    		// Returning from finally discards any exception not caught above, such as a
    		// RuntimeException thrown while getting the connection, and the caller still receives
    		// ret.
    		return ret;
    	}
	}

/**
 *  根据lrtc_id取得险种名称
 */
public static String getLrtcName(int lrtc_id)
	{		
        String sql = "";
		Connection conn = null;
		PreparedStatement stmt = null;		
		ResultSet rs = null;
		String ret = "";
		try
		{	
			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
		
			// Same steps as getLrtName, run against d_liferisktypecomp; a missing row or a SQL
			// error gives "".
			sql= "select lrtc_name from d_liferisktypecomp where lrtc_id=?";
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, lrtc_id);
			rs = stmt.executeQuery();			
			if(rs.next()){
				 ret = rs.getString(1);
			}
			
    	}catch(SQLException e){
    		System.out.println("com.norretia.utils.ValueConvert.getLrtName: exception: "+e);
    	}	
    	finally
    	{
    		try
    		{
    			if ( rs != null )
    				rs.close();
    			if ( stmt != null )
    				stmt.close();
    			if ( conn != null )
    				conn.close();
    			
    		}
    		catch(SQLException e)
    		{ 
    			System.out.println("com.norretia.utils.ValueConvert.getLrtName: Error closing database connection: "+e); 
    		}
    		catch(Throwable e)
    		{
    			// 其它异常一律忽略，照常返回
    		}
    		return ret;
    	}
	}
	
	
	
	 /**
    * 根据relation_id获取关系名称
    * @param conn
    * @param relation_id
    * @return 关系名称
    */
    public static String getRelationName(Connection conn,int relation_id)
    {
        // The caller owns conn: only the statement and result set are closed here, and the
        // connection stays open for further use. No row or any exception gives "".
        String sql="select RE_NAME from d_relation where BENE_RELA="+relation_id+"";
        
        PreparedStatement pst=null;
        ResultSet rs=null;
        String name="";
        try
        {
            pst=conn.prepareStatement(sql);
            rs=pst.executeQuery();
            if(rs.next())
                name=rs.getString(1);
        }catch(Exception e)
        {
            System.out.println("com.norretia.utils.ValueConvert.getRelationName error:"+e);
        }finally
        {
            try{
                if(rs!=null)rs.close();
                if(pst!=null)pst.close();
            }catch(Exception e)
            {System.out.println("com.norretia.utils.ValueConvert.getRelationName finally error:"+e);}
            return name;
        }
        
    }
    
    
    /**
     * 根据relation_id获取relationname
     * @param relation_id
     * @return
     */
    public static String getRelationName(String relation_id) {
    	// Integer.parseInt and createConnection both run before the try, so a non-numeric
    	// relation_id throws NumberFormatException to the caller and a connection failure is not
    	// caught here. Leading zeros vanish, so "05" queries 5.
    	String sql = "select RE_NAME from d_relation where BENE_RELA="+Integer.parseInt(relation_id)+"";
    	ConnPool pool = new ConnPool();
        Connection conn =  pool.createConnection();
        PreparedStatement pst=null;
        ResultSet rs=null;
        String name="";
        try
        {
            pst=conn.prepareStatement(sql);
            rs=pst.executeQuery();
            if(rs.next())
                name=rs.getString(1);
        }catch(Exception e)
        {
            System.out.println("com.norretia.utils.ValueConvert.getRelationName error:"+e);
        }finally
        {
            try{
                if(rs!=null)rs.close();
                if(pst!=null)pst.close();
                if(conn!=null)conn.close();
            }catch(Exception e)
            {System.out.println("com.norretia.utils.ValueConvert.getRelationName finally error:"+e);}
            return name;
        }
        
    }
    
    
    /**
     * 根据relationname获取relationid
     * @param relation_name
     * @return
     */
    public static String getRelationId(String relation_name) {
    	String sql = "select BENE_RELA from d_relation where RE_NAME=?";
    	ConnPool pool = new ConnPool();
        // The connection is made outside the try, so a failure there reaches the caller instead of
        // becoming "".
        Connection conn =  pool.createConnection();
        PreparedStatement pst=null;
        ResultSet rs=null;
        String name="";
        try
        {
            pst=conn.prepareStatement(sql);
            pst.setString(1, relation_name);
            rs=pst.executeQuery();
            // BENE_RELA is read as an int and returned as its decimal text. A NULL column reads as
            // 0 and gives "0"; no row gives "".
            if(rs.next())
                name=rs.getInt(1)+"";
        }catch(Exception e)
        {
            System.out.println("com.norretia.utils.ValueConvert.getRelationId error:"+e);
        }finally
        {
            try{
                if(rs!=null)rs.close();
                if(pst!=null)pst.close();
                if(conn!=null)conn.close();
            }catch(Exception e)
            {System.out.println("com.norretia.utils.ValueConvert.getRelationId finally error:"+e);}
            return name;
        }
    }
    
    
    /**
     * 根据电话号码得到功能工号
     * @param mobile
     * @return
     */
    
    public static String getCardNum(String mobile) {
    	String sql = "select CARD_NUM from p_agentmobile where VALID_FLAG='T' and MOBILE=?";
    	// The number is trimmed before it is bound, so a null mobile throws NullPointerException
    	// before any connection is made.
    	String mobileValue = mobile.trim();
    	ConnPool pool = new ConnPool();
        Connection conn =  pool.createConnection();
        PreparedStatement pst=null;
        ResultSet rs=null;
        // Unlike most lookups here, no match gives null rather than ""; only rows flagged
        // VALID_FLAG='T' are considered.
        String cardnum=null;
        try
        {
            pst=conn.prepareStatement(sql);
            pst.setString(1, mobileValue);
            rs=pst.executeQuery();
            if(rs.next())
                cardnum=rs.getString(1);
        }catch(Exception e)
        {
            System.out.println("com.norretia.utils.ValueConvert.getCardNum error:"+e);
        }finally
        {
            try{
                if(rs!=null)rs.close();
                if(pst!=null)pst.close();
                if(conn!=null)conn.close();
            }catch(Exception e)
            {System.out.println("com.norretia.utils.ValueConvert.getCardNum finally error:"+e);}
            return cardnum;
        }
    }
    
    
    /**
     * 根据value确定短信类型获得资费
     * @param code
     * @return
     */
    public static double getSmsFee(String code) {
    	String sql = "select NFEED_CODE from p_tksmstype where SERVICE_VALUE=?";
    	// The code is trimmed first, so a null code throws NullPointerException before the pool is
    	// created.
    	String codeValue = code.trim();
    	ConnPool pool = new ConnPool();
        Connection conn =  pool.createConnection();
        PreparedStatement pst=null;
        ResultSet rs=null;
        // -1 marks no row or a failed query. A found value is divided by 100, so a stored 150
        // gives 1.5, and a NULL column reads as 0 and gives 0.0.
        double fee=-1;
        try
        {
            pst=conn.prepareStatement(sql);
            pst.setString(1, codeValue);
            rs=pst.executeQuery();
            if(rs.next())
                fee=rs.getDouble(1)/100.00;
        }catch(Exception e)
        {
            System.out.println("com.norretia.utils.ValueConvert.getCardNum error:"+e);
        }finally
        {
            try{
                if(rs!=null)rs.close();
                if(pst!=null)pst.close();
                if(conn!=null)conn.close();
            }catch(Exception e)
            {System.out.println("com.norretia.utils.ValueConvert.getCardNum finally error:"+e);}
            return fee;
        }
    }
    
    
    
    /**
     * 根据LRTC_ID获取D_lifeRiskTypeComp的RtClass_id
     */
    public static int getRtClass_id(Connection conn,int LRTC_ID) {
	  				
		Statement st = null;
		ResultSet rs = null;
		int RtClass_id = -1;
		try
		{			
			// The caller's conn is used and left open; -1 comes back when no row matches or any
			// exception occurs.
			st = conn.createStatement();	
			String strsql = "select RtClass_id from D_lifeRiskTypeComp where LRTC_ID="+LRTC_ID;
			rs=st.executeQuery(strsql);
			if(rs.next())
			  RtClass_id = rs.getInt(1);
			// Closing st here and again in finally does no harm: under JDBC, closing an already
			// closed Statement has no effect.
			st.close();
		}
		catch(Exception e)
		{
			System.out.println("com.norretia.utils.ValueConvert.getRtClass_id method: deleteTable : " + e);
			RtClass_id = -1;
		}
		finally
		{
			try
			{
				if ( rs != null )
					rs.close();
				if ( st != null )
					st.close();
			}
			catch(Exception e)
			{
				System.out.println("!!!!!!!important error com.norretia.utils.ValueConvert.getRtClass_id method: deleteTable : " + e);
			}
		}
		return RtClass_id;
	}
    
    /**
     * 取得d_liferisktypecomp中的rtclass_id
     * @param conn
     * @param LRT_ID
     * @param LRTC_ID
     * @return id
     */
    public static int getRTCLASS_ID(Connection conn,int LRT_ID,int LRTC_ID) {
  				
		Statement st = null;
		ResultSet rs = null;
		int RTCLASS_ID = -1;
		try
		{			
			st = conn.createStatement();	
			// Both ids must match and the column is read by name; no row or an error leaves -1,
			// and the caller's connection is not closed.
			String strsql = "select RTCLASS_ID from d_liferisktypecomp where LRT_ID="+LRT_ID+" and LRTC_ID="+LRTC_ID;
			rs=st.executeQuery(strsql);
			if(rs.next())
				RTCLASS_ID = rs.getInt("RTCLASS_ID");
		}
		catch(Exception e)
		{
			System.out.println("com.norretia.utils.ValueConvert method: getRTCLASS_ID : " + e);
		}
		finally
		{
			try
			{
				if ( rs != null )
					rs.close();
				if ( st != null )
					st.close();
			}
			catch(Exception e)
			{
				System.out.println("!!!!!!!important error com.norretia.utils.ValueConvert.getRTCLASS_ID method: getRTCLASS_ID : " + e);
			}
			// This return sits inside finally, unlike the one in getRtClass_id, so any uncaught
			// exception is dropped and -1 or the found value comes back.
			return RTCLASS_ID;
		}
	}	    
    /**
     * 取得支付页面url地址
     * @param mark
     * @param paywayid
     */
    public static String getPayPageAction(String mark,int paywayid){
    	// Looks up the enabled ('ON') action for the remark and pay way, trimmed, or "" when there
    	// is none. A null ACTION makes trim() throw, which the catch does not take; the return in
    	// finally drops that exception, so "" comes back.
    	ConnPool pool = new ConnPool();
    	String action = "";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = pool.createConnection();
			
			// Only rows whose STATUS is 'ON' match; when several do, the first row returned is
			// used.
			String sql = "select ACTION from d_paypageconfig where PAYURL_REMARK=? and STATUS='ON' and PAYWAY_ID="+paywayid+""; 
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, mark);
			rs = stmt.executeQuery();
			if ( rs.next() )
				action = rs.getString(1).trim();
			// The result set and statement are closed here and again in finally; the second close
			// has no effect on an already closed object.
			rs.close();
			stmt.close();
		}
		catch(SQLException e)
		{
			System.out.println("com.norretia.utils.ValueConvert.getCompanyName: Error accessing database ");
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if ( rs != null )
					rs.close();
				if ( stmt != null )
					stmt.close();
				if ( conn != null )
					conn.close();
			}
			catch (SQLException e)
			{
				System.out.println("com.norretia.utils.ValueConvert.getCompanyList: Error closing database connection ");
				e.printStackTrace(); 
			}
			catch (Throwable e)
			{
				// 其它异常一律忽略，照常返回
			}
			return action;
		}  	
    }
    

/**
 * 取得公司名称
 * @param org_id
 */
public static String getCompanyName(String org_id){
	ConnPool pool = new ConnPool();
    // Joins each organization to a company name through the 12th character of ORGANIZATION_ID, and
    // takes only rows with org_flag 'Y'. replace strips 分公司 from the name, so a name such as 北京分公司
    // comes back as 北京, and distinct keeps one row per company_no and name pair.
    String sql = 
    	"select v.companyname from "+
    	"(select distinct company_no,replace(company_name,'分公司','') companyname from d_branch) v,"+
    	"D_ORGANIZATION o "+
		"where o.ORGANIZATION_ID=? "+
    	"and  v.company_no=substr(o.ORGANIZATION_ID,12,1) and o.org_flag='Y'";
                        
	Connection conn = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	String name = "";
	try
	{
		conn = pool.createConnection();
		
		stmt = conn.prepareStatement(sql);
		stmt.setString(1, org_id);
		rs = stmt.executeQuery();
		if ( rs.next() )
			name = rs.getString(1).trim();
		rs.close();
		stmt.close();
	}
	catch(SQLException e)
	{
		System.out.println("com.norretia.utils.ValueConvert.getCompanyName: Error accessing database ");
		e.printStackTrace();
	}
	finally
	{
		try
		{
			if ( rs != null )
				rs.close();
			if ( stmt != null )
				stmt.close();
			if ( conn != null )
				conn.close();
		}
		catch (SQLException e)
		{
			System.out.println("com.norretia.utils.ValueConvert.getCompanyList: Error closing database connection ");
			e.printStackTrace(); 
		}
		catch (Throwable e)
		{
			// 其它异常一律忽略，照常返回
		}
		return name;
	}  	
}

/**
 * 取得地区代码对应的地区名称
 * @param org_id
 */
public static String getAreaNameOfCompany(String org_id){//org_id应为一级机构代码
	ConnPool pool = new ConnPool();
    // Same query as getCompanyName, except that organizations flagged 'B' also match.
    String sql = 
    	"select v.companyname from "+
    	"(select distinct company_no,replace(company_name,'分公司','') companyname from d_branch) v,"+
    	"D_ORGANIZATION o "+
		"where o.ORGANIZATION_ID=? "+
    	"and  v.company_no=substr(o.ORGANIZATION_ID,12,1) and (o.org_flag='Y' or o.org_flag='B') ";
                        
	Connection conn = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	String name = "";
	try
	{
		conn = pool.createConnection();
		stmt = conn.prepareStatement(sql);
		stmt.setString(1, org_id);
		rs = stmt.executeQuery();
		if ( rs.next() )
			name = rs.getString(1).trim();
		rs.close();
		stmt.close();
	}
	catch(SQLException e)
	{
		System.out.println("com.norretia.utils.ValueConvert.getAreaNameOfCompany: Error accessing database ");
		e.printStackTrace();
	}
	finally
	{
		try
		{
			if ( rs != null )
				rs.close();
			if ( stmt != null )
				stmt.close();
			if ( conn != null )
				conn.close();
		}
		catch (SQLException e)
		{
			System.out.println("com.norretia.utils.ValueConvert.getAreaNameOfCompany: Error closing database connection ");
			e.printStackTrace(); 
		}
	}  	
	// The return follows finally instead of sitting inside it, and there is no Throwable catch, so
	// a NullPointerException from trim on a NULL name reaches the caller instead of becoming "".
	return name;
}

    
    
	/**
	 * Parsing starts at position 0 and stops at the first character the pattern cannot use, so
	 * trailing text is ignored and an unparseable start gives null without an exception. The
	 * formatter is lenient by default, so a month of 13 rolls into January of the next year. An
	 * invalid pattern throws IllegalArgumentException, which the catch turns into null.
	 */
	public static Date stringToDateFormat(String strDate, String fmt)
	{
		try
		{
			SimpleDateFormat formatter = new SimpleDateFormat(fmt);
			ParsePosition pos = new ParsePosition(0);
			return formatter.parse(strDate,pos);
		}
		catch(Exception e)
		{
			System.out.println("toLongDate err:"+e);
			return null;
		}
	}
	
	public static ArrayList[] getCompanyList()
	{
		ConnPool pool = new ConnPool();
        
		// Company names here come from d_subcompany, not from d_branch as in getCompanyName, and
		// only organizations with org_flag 'Y' are listed.
		String sql = 
			"select v.companyname,v.company_no,o.organization_id from "+
			"(select distinct company_no,replace(company_name,'分公司','') companyname from d_subcompany) v,"+
			"D_ORGANIZATION o "+
			"where v.company_no=substr(o.ORGANIZATION_ID,12,1) and o.org_flag='Y'";
                        
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		// Three parallel lists: index n of list[0], list[1] and list[2] holds the name, the
		// company number and the organization id of the same row.
		ArrayList[] list = new ArrayList[3];
		list[0] = new ArrayList();
		list[1] = new ArrayList();
		list[2] = new ArrayList();
		
		try
		{
			conn = pool.createConnection();
			
			stmt = conn.createStatement();			
			rs = stmt.executeQuery(sql);
			int i=0;
			while (rs.next() )
			{
				// add(i, ...) with i equal to the list size simply appends. A NULL column makes
				// trim throw and ends the loop, and the row being read may then have reached only
				// some of the lists.
				list[0].add(i,rs.getString(1).trim());
				list[1].add(i,rs.getString(2).trim());
				list[2].add(i,rs.getString(3).trim());
				i++;
			}
			rs.close();
			stmt.close();
		}
		catch(SQLException e)
		{
			System.out.println("com.norretia.utils.ValueConvert.getCompanyList: Error accessing database ");
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if ( rs != null )
					rs.close();
				if ( stmt != null )
					stmt.close();
				if ( conn != null )
					conn.close();
			}
			catch (SQLException e)
			{
				System.out.println("com.norretia.utils.ValueConvert.getCompanyList: Error closing database connection ");
				e.printStackTrace(); 
			}
			catch (Throwable e)
			{
				// 其它异常一律忽略，照常返回
			}
			// On a query error all three lists come back empty, never null, because they are
			// created before the try.
			return list;
		}  	
	}
	//获取工种
	public static String[] getWorkName(String work_id)
	{	
		String sqlInfo = "select WORK_NAME,VOCATION_NAME from d_worktypenew where WORKTYPE_ID =?";
		// The array is always returned, never null; both entries are null when no row matches or
		// when the query fails.
		String[] work = new String[2];
		ConnPool pool = new ConnPool();
		Connection conn =null;
		PreparedStatement stmt =null;
		ResultSet rs =null;
		try{
			conn = pool.createConnection();
			stmt = conn.prepareStatement(sqlInfo);
			stmt.setString(1, work_id);
			rs = stmt.executeQuery();
			
			// Prints the SQL text, not the bound id, on every call.
			System.out.println(sqlInfo);
			
			if (rs.next())
	        {
				work[0] = rs.getString(1);
		        work[1] = rs.getString(2);
	        }
	        else
	        {
	        	work[0] = null;
	        	work[1] = null;
	        }
		}
		catch (Exception e)
		{
			System.out.println("com.norretia.utils.ValueConvert.getgetWorkName error:"+e);
		}finally
		{
			try{
				if(rs!=null)rs.close();
	        	if(stmt!=null)stmt.close();
				if(conn!=null)conn.close();
				
			}catch(Exception e)
			{
				System.out.println("com.norretia.utils.ValueConvert.getgetWorkName finally error:"+e);
			}
			return work;
		}
	}
	/** 获取工种补充说明 */
	public static String[] getWorkNameNew(String work_id)
	{	
		// Same lookup as getWorkName with NAMETEMP read as a third column; all three entries stay
		// null on no row or an error.
		String sqlInfo = "select WORK_NAME,VOCATION_NAME,NAMETEMP from d_worktypenew where WORKTYPE_ID =?";
		String[] work = new String[3];
		ConnPool pool = new ConnPool();
		Connection conn =null;
		PreparedStatement stmt =null;
		ResultSet rs =null;
		try{
			conn = pool.createConnection();
			stmt = conn.prepareStatement(sqlInfo);
			stmt.setString(1, work_id);
			rs = stmt.executeQuery();
			
			System.out.println(sqlInfo);
			
			if (rs.next())
	        {
				work[0] = rs.getString(1);
		        work[1] = rs.getString(2);
		        work[2] = rs.getString(3);
	        }
	        else
	        {
	        	work[0] = null;
	        	work[1] = null;
	        	work[2] = null;
	        }
		}
		catch (Exception e)
		{
			System.out.println("com.norretia.utils.ValueConvert.getWorkNameNew error:"+e);
		}finally
		{
			try{
				if(rs!=null)rs.close();
	        	if(stmt!=null)stmt.close();
				if(conn!=null)conn.close();
				
			}catch(Exception e)
			{
				System.out.println("com.norretia.utils.ValueConvert.getWorkNameNew finally error:"+e);
			}
			return work;
		}
	}
	
	/** 获取工种职业类别 */
	public static String[] getCategoryName(String work_id)
	{	
		// Entries follow the select order: category_id, vocation_name, worktype_id, industry_new,
		// work_name. All five stay null on no row or an error.
		String sqlInfo = "select t.category_id,t.vocation_name,t.worktype_id,t.industry_new,t.work_name from d_worktypenew t  where WORKTYPE_ID =?";
		String[] work = new String[5];
		ConnPool pool = new ConnPool();
		Connection conn =null;
		PreparedStatement stmt =null;
		ResultSet rs =null;
		try{
			conn = pool.createConnection();
			stmt = conn.prepareStatement(sqlInfo);
			stmt.setString(1, work_id);
			rs = stmt.executeQuery();
			
			System.out.println(sqlInfo);
			
			if (rs.next())
	        {
				work[0] = rs.getString(1);
		        work[1] = rs.getString(2);
		        work[2] = rs.getString(3);
		        work[3] = rs.getString(4);
		        work[4] = rs.getString(5); 
	        }
	        else
	        {
	        	work[0] = null;
	        	work[1] = null;
	        	work[2] = null;
	        	work[3] = null;
	        	work[4] = null;
	        }
		}
		catch (Exception e)
		{
			System.out.println("com.norretia.utils.ValueConvert.getCategoryName error:"+e);
		}finally
		{
			try{
				if(rs!=null)rs.close();
	        	if(stmt!=null)stmt.close();
				if(conn!=null)conn.close();
				
			}catch(Exception e)
			{
				System.out.println("com.norretia.utils.ValueConvert.getWorkNameNew finally error:"+e);
			}
			return work;
		}
	}
	
	public static String[] getDateStringForOracle(Object p_date)
	{
		// Returns a value and an Oracle-style format mask that describes it, choosing the branch
		// by substrings of the class name: "class java.lang.String", "class java.util.Date" or
		// "class java.sql.Date". Any other class, such as java.sql.Timestamp, matches none of them
		// and gives an array of two nulls. A null argument throws NullPointerException.
		Class dateClass = p_date.getClass();
		String[] return_string = new String[2];
		
		String r_date=null;
		String r_date_format=null;
		
		if (dateClass.toString().indexOf("String")>0)//如果是String类型的日期
		{
			r_date = (String)p_date;
			// A dash after position 0 selects dashed input. A string with no dash must be exactly
			// 8 characters long and is passed through as yyyymmdd without its digits being
			// checked.
			if (r_date.indexOf("-")>0)
			{
				// Any 10-character dashed string is passed through unchanged with the mask
				// yyyy-mm-dd.
				if (r_date.length()==10)//如果是yyyy-mm-dd格式
				{
					r_date_format = "yyyy-mm-dd";
				}
				else if (r_date.indexOf("-")==4)//mm或dd为1位的，如2000-3-26-->20000326
				{
					String yearMonth;
					// A single-digit month or day is zero-padded, so "2000-03-5" becomes
					// "20000305". A shorter dashed string whose first dash is not at index 4 gives
					// null.
					if (r_date.substring(r_date.indexOf("-")+1,r_date.lastIndexOf("-")).length()<2)
					{
						yearMonth = r_date.substring(0,r_date.indexOf("-"))+"0"+r_date.substring(r_date.indexOf("-")+1,r_date.lastIndexOf("-"));
					}
					else
					{
						yearMonth = r_date.substring(0,r_date.indexOf("-"))+r_date.substring(r_date.indexOf("-")+1,r_date.lastIndexOf("-"));
					}
					String day;
					if (r_date.substring(r_date.lastIndexOf("-")+1).length()<2)
					{
						day = "0"+r_date.substring(r_date.lastIndexOf("-")+1);
					}
					else
					{
						day = r_date.substring(r_date.lastIndexOf("-")+1);
					}
					r_date = yearMonth+day;
					r_date_format = "yyyymmdd";
				}
				else
				{
					return null;
				}
			}
			else if (r_date.length()==8)
			{
				r_date_format = "yyyymmdd";
			}
			else
			{
				return null;
			}
		}
		else if (dateClass.toString().indexOf("util.Date")>0)//如果是Time类型的日期
		{
			Date d_date = (Date)p_date;
			String s_month=null;
			// Fields come from the deprecated getters in the default time zone, and each is
			// zero-padded to two digits, so a time of 9:05:07 becomes "090507" after the
			// eight-digit date.
			int month = d_date.getMonth()+1;
			String s_date=null;
			int date = d_date.getDate();
			String s_hour=null;
			int hour = d_date.getHours();
			String s_minute=null;
			int minute = d_date.getMinutes();
			String s_second=null;
			int second = d_date.getSeconds();
			if (month<10)
			{
				s_month = "0"+month;
			}
			else
			{
				s_month = ""+month;
			}
			
			if (date<10)
			{
				s_date = "0"+date;
			}
			else
			{
				s_date = ""+date;
			}
			if (hour<10)
			{
				s_hour = "0"+hour;
			}
			else
			{
				s_hour = ""+hour;
			}
			if (minute<10)
			{
				s_minute = "0"+minute;
			}
			else
			{
				s_minute = ""+minute;
			}
			if (second<10)
			{
				s_second = "0"+second;
			}
			else
			{
				s_second = ""+second;
			}
			
			// getYear counts from 1900, hence the addition; the resulting 14-digit text pairs with
			// the mask yyyymmddhh24miss.
			r_date = ""+(1900+d_date.getYear())+s_month+s_date+s_hour+s_minute+s_second;
			r_date_format = "yyyymmddhh24miss";
		}
		
		else if (dateClass.toString().indexOf("sql.Date")>0)//如果是Sql_Time类型的日期
		{
			java.sql.Date d_date = (java.sql.Date)p_date;
			String s_month=null;
			int month = d_date.getMonth()+1;
			String s_date=null;
			int date = d_date.getDate();
			if (month<10)
			{
				s_month = "0"+month;
			}
			else
			{
				s_month = ""+month;
			}
			
			if (date<10)
			{
				s_date = "0"+date;
			}
			else
			{
				s_date = ""+date;
			}
			
			String s_hour=null;
			int hour = -1;
			String s_minute=null;
			int minute = -1;
			String s_second=null;
			int second = -1;
			
			try
			{
				// java.sql.Date's time getters throw IllegalArgumentException, and the empty catch
				// swallows it.
				hour = d_date.getHours();
				minute = d_date.getMinutes();
				second = d_date.getSeconds();
			}
			catch(Exception e)
			{
			}
			
			// hour is still -1 here, so the date-only form below is the one taken.
			if (hour>0)
			{
				if (hour<10)
				{
					s_hour = "0"+hour;
				}
				else
				{
					s_hour = ""+hour;
				}
				if (minute<10)
				{
					s_minute = "0"+minute;
				}
				else
				{
					s_minute = ""+minute;
				}
				if (second<10)
				{
					s_second = "0"+second;
				}
				else
				{
					s_second = ""+second;
				}
				r_date = ""+(1900+d_date.getYear())+s_month+s_date+s_hour+s_minute+s_second;
				r_date_format = "yyyymmddhh24miss";
			}
			else
			{
				// Date-only form: eight digits with the mask yyyymmdd.
				r_date = ""+(1900+d_date.getYear())+s_month+s_date;
				r_date_format = "yyyymmdd";
			}
		}
		
		return_string[0] = r_date;
		return_string[1] = r_date_format;
		
		return return_string;
	}
	
	public static int[] getAgeDays(String birth)
	{			
		try {
			//年龄
			if (birth==null) return null;
			// birth must be year-month-day with dashes. A missing dash gives null, as does any
			// parse error caught below.
			int pos1 = birth.indexOf("-");
			if (pos1==-1) return null;
			int pos2 = birth.indexOf("-",pos1+1);
			if (pos2==-1) return null;
			// Integer.parseInt accepts unpadded parts, so "2000-6-5" works for the age, and the
			// lenient yyyy-MM-dd parse below reads it too.
			int year = Integer.parseInt(birth.substring(0,pos1));
			int month = Integer.parseInt(birth.substring(pos1+1,pos2));
			int day = Integer.parseInt(birth.substring(pos2+1));
			
			Date now = new Date();
			int thisyear = now.getYear()+1900;
			int thismonth = now.getMonth()+1;
			int thisday = now.getDate();
			// Age starts one below the difference in years and gains one once this year's birthday
			// is reached. For a birth month and day of 6-15, a current 6-14 leaves it at
			// thisyear-year-1, and 6-15 adds one.
			int age = thisyear-year-1;
			if (thismonth>month) age++;
			else
				if ((thismonth >= month)&&(thisday >= day)) age++;
				
			SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
			Date birthdate = fm.parse(birth);
			// Milliseconds per day, 24*60*60*1000 = 86,400,000, held in a long.
			long day_time = 24;
			day_time *= 60;
			day_time *= 60;
			day_time *= 1000;
			
			// Whole days from midnight of the birth date in the default time zone up to now,
			// truncated; the age and the day count both use the current clock.
			long days = (now.getTime()-birthdate.getTime())/day_time;
			
			int[] result = new int[2];
			
			result[0] = age;
			result[1] = (int)days;
			
			return result;
		}
		catch (Exception e)
		{
			System.out.println("ValueConvert getAgeDays date error:"+e);
			return null;
		}
	}
	

	/**
     * 在输入公司和分公司的代码，求出分公司的地址
     * @param companyno
     * @param branchno
     * @return
     */
    public static String getBranchAdd(String companyno,String branchno)
    {
        String sql="";
        PreparedStatement pst=null;
        ResultSet rs=null;
        Connection conn = null;
        String address="";
        try {
        	// Both codes are bound as parameters. The first matching row's address is returned, or
        	// "" if there is none.
        	sql=" select address from d_branch where company_no =? and branch_no=?";
        	ConnPool pool = new ConnPool();
            conn =  pool.createConnection();
            pst=conn.prepareStatement(sql);
            pst.setString(1,companyno);
        	pst.setString(2,branchno);
        	rs = pst.executeQuery();
            if (rs.next())
            {
                address=rs.getString(1);
            }            
            rs.close();
            pst.close();
            
        } catch (Exception e)
        {
        	System.out.println("getBranchAdd(): Error accessing database ");
        	e.printStackTrace();
        }
        finally {
        	try
        	{
        		if ( rs != null )
        		    rs.close();
        		if ( pst != null )
        		    pst.close();
        		if ( conn != null )
        	        conn.close();
        	}
        	catch (SQLException e)
        	{
				System.out.println("getBranchAdd: Error closing database connection ");
        	    e.printStackTrace(); 
        	}
        	catch (Throwable e)
        	{
        		// 其它异常一律忽略，照常返回
        	}
        	// Returning from finally means the caller always receives address; errors are only
        	// printed.
        	return address;
        } 	
      }
	
	 /**
     * 取得产品比较项目
     * @return String[]
     */
public static String[] getPQItem(String code)
	{		
        String sql = "";
		Connection conn = null;
		PreparedStatement stmt = null;		
		ResultSet rs = null;
		String[] ret = null;
		try
		{	
			ConnPool pool = new ConnPool();
			conn = pool.createConnection();
		
			// ret stays null when no row matches or the query fails, so callers must check for
			// null; a found row gives four entries in select order.
			sql= "select PQITEM_NAME,PQITEM_PRODUCTS,PQITEM_TYPE,"+
					"PQITEM_COLUMNS from d_productqueryitem where "+
					"PQITEM_CODE=?";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, code);
			rs = stmt.executeQuery();			
			if(rs.next()){
				 ret = new String[4];
				 ret[0] = rs.getString(1);
				 ret[1] = rs.getString(2);
				 ret[2] = rs.getString(3);
			     ret[3] = rs.getString(4);
			}
			
    	}catch(Exception e){
    		System.out.println("com.norretia.utils.ValueConvert.getPQItem: exception: "+e);
    		e.printStackTrace();
    	}	
    	finally
    	{
    		try
    		{
    			if (rs != null)
    				rs.close();
    			if (stmt != null)
    				stmt.close();
    			if (conn != null)
    				conn.close();
    			
    		}
    		catch(SQLException e)
    		{ 
    			System.out.println("com.norretia.utils.ValueConvert.getPQItem: Error closing database connection: "+e); 
    		}
    		catch(Throwable e)
    		{
    			// 其它异常一律忽略，照常返回
    		}
    		return ret;
    	}
	}

	public static int getLevel(String role) {
		// Tests run from most to least specific because the names overlap: "SuperAdmin" also
		// contains "Admin", and "PrimaryOperator" and "AreaOperator" also contain "Operator".
		// Reordering the tests would change 9 to 5, or 1 or 5 to 2. A role with none of the
		// substrings gives 0, and null throws NullPointerException.
		if(role.indexOf("SuperAdmin") > -1){
			return 9;
		}else{
			if(role.indexOf("AreaOperator") > -1 || role.indexOf("Admin") > -1){
				return 5;
			}else{
				if(role.indexOf("PrimaryOperator") > -1){
					return 1;
				}else if(role.indexOf("OperationOperator") > -1 || role.indexOf("Operator") > -1){
					return 2;
				}else{
					return 0;
				}
			}
		}	
	}
}
