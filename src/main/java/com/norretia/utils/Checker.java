/*
 * Validators for user-entered strings and dates, each returning a boolean, except validateDate,
 * which returns an error message or "", and isMobile, which returns a message or null. Many checks
 * trim the input and scan it one character at a time against a string of allowed characters, while
 * the check… methods use regular expressions and turn exceptions into false. validateDate builds
 * on isDigit and isLeapYear, isValidString relies on getLength's GBK byte count, and
 * checkCidVerify and checkCidSex first pass 15-character input to ValueConvert.id15To18. The class
 * has no fields, so calls share no state.
 */
package com.norretia.utils;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Checker{
    public void Checker(){
    }


    /**
     * Splits testDate at the first separator into year and rest, then splits the rest at its first
     * separator into month and day, each trimmed. Example with "-": "2023-02-29" gives year
     * "2023", month "02" and day "29". 2023 is not a leap year, so February allows 28 days and the
     * day message is returned.
     */
    public static String validateDate( String testDate, String separetor ) {
        String errMsg = "";

        int index = testDate.indexOf( separetor );
        // index <= 0 catches both a missing separator (-1) and one at position 0, which would
        // leave the year empty.
        if ( index<=0 ) {
            errMsg = "字符串格式不对";
            return errMsg;
        }
        String year = testDate.substring(0,index).trim();

        String md = testDate.substring(index+1).trim();

        // Any third separator stays inside day, which then fails isDigit.
        index = md.indexOf( separetor );
        if ( index <= 0 ){
            errMsg = "字符串格式不对";
            return errMsg;
        }
        String month = md.substring(0,index).trim();
        String day = md.substring(index+1).trim();

        // All three parts must be digits before isLeapYear runs, because its BigInteger
        // constructor throws on anything else.
        if ( isDigit(year) && isDigit(month) && isDigit(day) ) {
            if ( year.length()!=4 ) {
                return "年不是四位!";
            }else {
                // A digit string beyond int range makes parseInt throw NumberFormatException out
                // of this method.
                int intmonth = Integer.parseInt(month);
                int intday = Integer.parseInt(day);

                if ( intmonth < 1 || intmonth > 12 ) {
                    return "月份超出范围!";
                }

                // Months 1, 3, 5, 7, 8, 10 and 12 allow 31 days, February allows 28 or 29
                // depending on isLeapYear, and the remaining months allow 30.
                if ( intmonth == 1 || intmonth==3 || intmonth==5 || intmonth==7 || intmonth==8
                       || intmonth==10 || intmonth==12 ) {
                    if( intday<1 || intday>31 ) {
                           return "日超出范围!";
                    }

                }else {
                    if ( intmonth == 2 ) {

                         if ( isLeapYear(year) ) {
                             if ( intday<1 || intday>29 ) {
                                 return "日超出范围!";
                             }
                         }else {
                             if ( intday<1 || intday>28 ) {
                                 return "日超出范围!";
                             }
                         }
                    }else {
                        if ( intday < 1 || intday > 30 ) {
                          return "日超出范围!";
                        }
                    }
                }
            }

        }else {
            errMsg = "年,月,日含有非数值字符!";
            return errMsg;
        }



        // Reached only when every check passed, so errMsg is still "".
        return errMsg;

    }


    public static boolean isLeapYear(String year) {
       boolean isleap = false;
       // year must parse as an integer, or the constructor throws NumberFormatException.
       BigInteger big_year = new BigInteger(year);
       BigInteger hundred = new BigInteger("100");
       BigInteger four = new BigInteger("4");

       // Century years are leap only when divisible by 400: 2000 returns true, 1900 false.
       if ( big_year.mod(hundred).intValue()==0
            &&
            big_year.mod(new BigInteger("400")).intValue()==0 ) {
           isleap = true;
       }

       // A non-century year divisible by 4 is leap, e.g. 2024. The two conditions exclude each
       // other, so at most one of them sets isleap.
       if ( big_year.mod(hundred).intValue()!=0
            &&
            big_year.mod(four).intValue()==0 ) {
           isleap = true;
       }

       return isleap;

    }



  /**
   * Counts ASCII letters anywhere in the trimmed name and returns true at three or more: "ab1c"
   * has 3 and passes, "a1b" has 2 and fails. A null name throws at trim.
   */
  public static boolean haveSpell( String name ) {
      String iName=name.trim();
      int iLength=iName.length();
      int k=0;

      for (int i=0; i<iLength; i++) {
          if("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(iName.substring(i,i+1)) >= 0)
               k++;
      }

      if ( k<3 ) {
          return false;
      }else {
          return true;
      }

  }


  /**
   * True for null, for "" and for strings that are only whitespace.
   */
  public static boolean isNull(String str)
  {
    boolean retval;

    if (str == null)
    {
        retval=true;
    }
    else{
        if (str.trim().equals(""))
             retval=true;
        else
            retval=false;
    }

    return retval;
  }

  public static boolean isNullDate(Date dt)
  {
    boolean retval;

    if (dt == null)
         retval=true;
    else
         retval=false;

    return retval;
  }

  /**
   * Lowercasing after the trim lets uppercase letters through. Length must be 3 to 16 and every
   * character a letter, digit or underscore, so "Ab_1" passes and "ab-1" fails.
   */
  public static boolean isId (String strName){
     strName=strName.trim().toLowerCase();
     int iLength=strName.length();

     if (iLength>16||iLength<3)
      return false;

     for (int i=0; i<iLength; i++)
       if(!("abcdefghijklmnopqrstuvwxyz_0123456789".indexOf(strName.substring(i,i+1)) >= 0))
           return false;
     return true;
  }

/**
 * Returns null when mobile is eleven digits starting with "13". Otherwise it returns a message for
 * the first failed check, tested in the order digits, length, prefix.
 */
public static String isMobile( String mobile ) {
          if (!isDigit(mobile))
             return "手机号"+mobile+"不是数字!";

          if (mobile.length()!=11) 
             return "手机号"+mobile+"长度不是11位";

          String twochar = mobile.substring(0, 2);
          if (! twochar.equals("13"))
             return "手机号"+mobile+"前两位不是13!";

          return null;
}


  /**
   * Same three checks as isMobile, returned as a boolean, with length and prefix tested on the
   * trimmed string.
   */
  public static boolean isMobilePhone (String str){
         boolean b = true;

         if(!isDigit(str))
            b = false;
         else {
            String strTemp=str.trim();
            int iLength=strTemp.length();
            if (iLength !=11) b= false;
            else {
               String twochar = strTemp.substring(0, 2);
               if (!twochar.equals("13"))
                  b = false;
            }
         }
         return b;
  }

  /**
   * null and "" return false; otherwise every trimmed character must be an ASCII digit.
   */
  public static boolean isDigit (String str) {
    if (str==null||str.equals(""))
        return false;
    else{
       String strTemp=str.trim();
       int iLength=strTemp.length();
       for (int i=0; i<iLength; i++)
         if(!("0123456789".indexOf(strTemp.substring(i,i+1)) >= 0))
           return false;
     }
     return true;
  }

  /**
   * Accepts 1 to 12, with or without a leading zero; the print runs for every non-blank input.
   */
  public static boolean isMonthStr (String str) {
      if (str==null||str.trim().equals(""))
          return false;
      else{
         String strTemp=str.trim();
         // A digit string beyond int range makes parseInt below throw NumberFormatException out of
         // the method.
         System.out.println("strTemp:"+strTemp);
         int iLength=strTemp.length();
         for (int i=0; i<iLength; i++) {
           if(!("0123456789".indexOf( strTemp.substring(i,i+1) ) >= 0) ) {
             return false;
           }
         }

         if ( strTemp.length()==2 && strTemp.substring(0,1).equals("0") ) {
             strTemp = strTemp.substring(1,2);
         }
         int intTemp = Integer.parseInt(strTemp);
         if (intTemp < 1 || intTemp > 12) {
            return false;
         }
    }
    return true;
  }



  public static boolean isEmail (String email){
     boolean ret=false;
     if ( email != null ) {
        int i = email.indexOf('@');
        if ( i > 0 && i < email.length()-3 ) {
           int i2 = email.indexOf('@', i+1);
           // exactly one '@', followed later by a '.' that is not the last character
           if ( i2 < 0 ) {
              i2 = email.lastIndexOf('.');
              if ( i2 > i+1 && i2 < email.length()-1 ) {
                 ret = true;
              }
           }
        }
     }
     return ret;
  }



  /**
   * Counts characters, not bytes, of the trimmed name: 1 to 16 pass. A null name throws at trim.
   */
  public static boolean isName (String strName){
    String strE=strName.trim();
    if (strE.length()>16||strE.length()<=0)
      return false;
    else
     return true;
  }


  /**
   * Passes exactly six ASCII digits after trimming.
   */
  public static boolean isPostCode (String strPostCode){
    String strTemp=strPostCode.trim();
    int iLength=strTemp.length();
    if (iLength!=6) return false;
    for (int i=0; i<iLength; i++)
       if(!("0123456789".indexOf(strTemp.substring(i,i+1)) >= 0))
          return false;
    return true;
  }

  /**
   * Accepts one to three digits after trimming with a value of at most 150, so "0" and "150" pass
   * while "151" and "1000" fail.
   */
  public static boolean isAge (String strAge){

     String strTemp=strAge.trim();
     int iLength=strTemp.length();
     if (iLength>3||iLength<1) return false;
     for (int i=0; i<iLength; i++)
        if(!("0123456789".indexOf(strTemp.substring(i,i+1)) >= 0))
              return false;

     if (Integer.parseInt(strTemp)>150)
     return false;
     return true;
  }

  /**
   * Allowed characters are digits, the ASCII hyphen and the full-width hyphen, in any order and
   * number.
   */
  public static boolean isPhone (String strPhone) {
    String strTemp=strPhone.trim();
    int iLength=strTemp.length();
    for (int i=0; i<iLength; i++)
         if(!("0123456789-－".indexOf(strTemp.substring(i,i+1)) >= 0)) {
              return false;
         }
    return true;
  }
  /**
   * Same scan as isPhone with the letter C also allowed.
   */
  public static boolean isBP (String strPhone){
    String strTemp=strPhone.trim();
    int iLength=strTemp.length();
    for (int i=0; i<iLength; i++)
         if(!("0123456789C-－".indexOf(strTemp.substring(i,i+1)) >= 0))
              return false;
    return true;
  }
  /**
   * True for any string that is not blank after trimming; null throws.
   */
  public static boolean isPID (String strPID) {
     if (strPID.trim().length()<=0)
        return false;
     else
        return true;
  }
  /**
   * Length is the GBK byte count from getLength, accepted when minLength < length <= maxLength.
   * With 0 and 4, two CJK characters (4 bytes) pass, three (6 bytes) fail, and a blank string (0
   * bytes) fails. Null returns false.
   */
  public static boolean isValidString(String strName, int minLength, int maxLength){
    if (strName!=null){
       int length = getLength(strName);
       if (length>maxLength||length<=minLength) return false;
       else return true;
    }
    else return false;
  }
  /**
   * Returns the byte count of the trimmed string in GBK, where ASCII takes one byte and common CJK
   * characters take two. Any exception, including the one a null argument causes, is printed and 0
   * is returned.
   */
  public static int getLength(String str)
  {
  try{
  byte[] bytes=str.trim().getBytes( "GBK" );
  return bytes.length;
  }catch(Exception e)
  {
     System.out.println(e);
      return 0;
  }
  }

  /**
   * Only digits and '.' are allowed, with no limit on how many dots appear; null returns false.
   */
  public static boolean isNumber(String str)
  {
 if(str==null)
  return false;
   String strTemp=str.trim();
   int iLength=strTemp.length();
   for (int i=0; i<iLength; i++)
         if(!("0123456789.".indexOf(strTemp.substring(i,i+1)) >= 0))
       return false;
   return true;
  }

  /**
   * Builds a yyyyMMddHHmmss string with "0000" for minutes and seconds and returns true when that
   * time is at least 3,600,000 ms (one hour) past now. Single-character month, day and hour get a
   * leading zero so the fixed-width pattern lines up, e.g. "2030","5","7","9" becomes
   * "20300507090000". A lenient SimpleDateFormat rolls out-of-range fields over instead of
   * failing, and null parts or parse errors return false.
   */
  public static boolean isOneHourLaterThanSystime(String year,String month,String day,String hour)
  {
   try
   {
     if(year==null || month==null ||day==null || hour==null)
           return false;
     if(month.trim().length()==1)
       month="0"+month;
           if(day.trim().length()==1)
       day="0"+day;
           if(hour.trim().length()==1)
       hour="0"+hour;

         SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
    java.util.Date date=sdf.parse(year+month+day+hour+"0000");
    long l1=date.getTime();

    java.util.Date sysdate=new java.util.Date();
    long l2=sysdate.getTime();

    if(l1>=l2+3600000)
     return true;
    return false;
   }catch(Exception e)
   {
   e.printStackTrace();
    return false;
   }
  }
  /**
   * Returns true when midnight of the given day, in the default time zone, falls at or after the
   * current instant. A future day therefore gives true, while today or an earlier day gives false.
   * Padding and parsing follow isOneHourLaterThanSystime.
   */
  public static boolean isBeforeSysdate(String year,String month,String day)
  {
   try
   {
     if(year==null || month==null ||day==null)
           return false;
     if(month.trim().length()==1)
       month="0"+month;
           if(day.trim().length()==1)
       day="0"+day;

         SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
    java.util.Date date=sdf.parse(year+month+day);
    long l1=date.getTime();

    java.util.Date sysdate=new java.util.Date();
    long l2=sysdate.getTime();

    if(l1>=l2)
     return true;
    return false;
   }catch(Exception e)
   {
   e.printStackTrace();
    return false;
   }
  }
 /**
  * Calendar months are 0-based, hence month - 1, and Calendar.set is lenient. Reading the fields
  * back rejects any value that rolled over: month "2" with day "30" becomes a March date whose
  * MONTH differs. Non-numbers and nulls throw into the catch and give false.
  */
 public static boolean isTime(String year, String month, String date) {
    try {
      if (year.length() < 4 || year.length() > 4 || month.length() < 1 ||
        date.length() < 1 ||
        month.length() > 2 || date.length() > 2)
        return false;
       int  year_int = Integer.parseInt(year);
       int month_int = Integer.parseInt(month) - 1;
       int date_int = Integer.parseInt(date);

      Calendar time = Calendar.getInstance();
      time.set(year_int, month_int, date_int);
      if(time.get(Calendar.YEAR)!=year_int
       || time.get(Calendar.MONTH)!=month_int
       || time.get(Calendar.DATE)!=date_int)

       return false;
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * Same check as the three-argument isTime plus an hour of 0 to 23; the hour is never set on the
   * Calendar.
   */
  public static boolean isTime(String year, String month, String date,String hour) {
    try {
      if (year.length() < 4 || year.length() > 4 || month.length() < 1 ||
        date.length() < 1 ||
        month.length() > 2 || date.length() > 2||hour.length()<1||hour.length()>2)
        return false;
       int  year_int = Integer.parseInt(year);
       int month_int = Integer.parseInt(month) - 1;
       int date_int = Integer.parseInt(date);
       int hour_int = Integer.parseInt(hour);

        if(hour_int<0||hour_int>23)
       return false;
      Calendar time = Calendar.getInstance();
      time.set(year_int, month_int, date_int);
      if(time.get(Calendar.YEAR)!=year_int
       || time.get(Calendar.MONTH)!=month_int
       || time.get(Calendar.DATE)!=date_int)

       return false;
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }
       


  /**
   * Counts whole years from startDate to endDate: the year difference minus one, plus one when
   * endDate's month is later, or the month is the same and the day is not earlier. Example, 20
   * years apart with a start of month 5 day 10: an end of month 5 day 10 gives 19+1=20, while
   * month 5 day 9 stays 19.
   */
  public int getYeas(  Date startDate, Date endDate ) {

         int age =0;

         int yy = endDate.getYear()+1900;
         int mm = endDate.getMonth()+1;
         int dd = endDate.getDate();

         int you_yy = startDate.getYear()+1900;
         int you_mm = startDate.getMonth()+1;
         int you_dd = startDate.getDate();


         age = yy-you_yy-1;
         if ( mm > you_mm ){
            age+=1;
         }
         if ( (mm == you_mm) && (dd >= you_dd) ) {
            age+=1;
         }

        return age;
        
  }


  /**
   * True only for a non-blank cid made entirely of ASCII letters and digits; matches tests the
   * untrimmed string, so any space fails.
   */
  public boolean checkCidISa_z0_9( String cid ) {
        boolean result = false;
        if ( cid != null && !cid.trim().equals("") ) {
           result = cid.matches("[a-zA-Z0-9]+");
        }
        return result;
  }

  /**
   * Checks the trailing check character of an 18-character cid, converting 15-character input
   * first. It returns false for null, for input longer than 18 characters and for any exception.
   */
  public static boolean checkCidVerify(String cid)
  {
      boolean result1 = false;

      if ( cid==null || cid.length()>18 ) {
        return false;
      }

      try{
              String aCity[] = {null,null,null,null,null,null,null,null,null,null,null,"北京","天津","河北","山西",
                                "内蒙古",null,null,null,null,null,"辽宁","吉林","黑龙江",null,null,null,null,null,
                                 null,null,"上海","江苏","浙江","安微","福建","江西","山东",null,null,null,"河南",
                                "湖北","湖南","广东","广西","海南",null,null,null,"重庆","四川","贵州","云南","西藏",null,
                                null,null,null,null,null,"陕西",
                                "甘肃","青海","宁夏","新疆", null, null,null,null, null,"台湾",null,null,null,null,null,
                                null,null,null,null,"香港","澳门",null,null,null,null,null,null,null,null,"国外"};

              // The first two digits index aCity. A null entry gives false, and an index past the
              // array's end throws and is caught, which also gives false.
              if(aCity[Integer.parseInt(cid.substring(0, 2))] == null)
                 result1 = false;
              else
              {
                  String cid2=cid;
                  if (cid2.length() == 15)
                    cid2 = ValueConvert.id15To18(cid);
                  // The check character is saved and then replaced with "0", so parseInt never
                  // meets an "X" and the last position adds nothing to sum. Input shorter than 18
                  // characters throws here and gives false.
                  String verifyCode = cid2.substring(17, 18);
                  cid2 = cid2.substring(0, 17) + "0";
                  String tempCode = "";
                  int w=0,a=0;
                  int ww=1;
                  int sum = 0;
                  int m = 11;
                  int result = 0;
                  int jy=0;

                  // weighted sum with weights 2^(i-1) mod 11, counted from the last digit
                  for (int i = 1; i <= 18; i++)
                  {
                    String ch = cid2.substring(18 - i, 18 - i + 1);
                    a = Integer.parseInt(ch);
                    ww = 1;
                    for(int j=1;j<i;j++)
                        ww *= 2;
                    w = ww % m;
                    sum += a * w;
                  }

                  result = sum % 11;

                  // jy is (12 - sum mod 11) mod 11 spelled out: result 0 gives 1, 1 gives 0, 2
                  // gives 10, shown as "X", and 5 gives 7. The comparison ignores case, so "x"
                  // also matches.
                  if( (result == 0) ||(result == 1) )
                    jy =  1 - result;
                  else
                    jy =  12 - result;
                  if (jy==10)
                    tempCode = "X";
                  else
                      tempCode = Integer.toString(jy);

                  System.out.println("jy = " + jy);
                  result1 =  tempCode.equalsIgnoreCase(verifyCode);
              }
      }
      catch (Exception e)
      {
      }
      return result1;
  }

  /**
   * Compares characters 6 to 13 of cid, formatted as yyyy-MM-dd, exactly with birth, so birth
   * needs hyphens and a two-digit month and day. 15-character input is not converted here, and a
   * cid shorter than 14 characters is printed as an error and gives false.
   */
  public boolean checkCidBirthday(String cid, String birth) {
     boolean result = false;
     try{
         String tempBirth = cid.substring(6,10)+"-"+cid.substring(10,12)+"-"+cid.substring(12,14);

                 
         if (tempBirth.equals(birth)) {
                 result = true;
         }
     } catch(Exception e) {
         e.printStackTrace();
     }
     return result;
  }

  /**
   * Reads the digit at index 16 of the 18-character form: odd picks the first label, even the
   * second, and that label must equal sex exactly. A non-digit there or input that is too short
   * throws, is printed and gives false.
   */
  public boolean checkCidSex(String cid, String sex) {
     boolean result = false;
     try{
          String cid2=cid;
          if (cid.length() == 15)
            cid2 = ValueConvert.id15To18(cid);
          String tempSex = "";

          if (Integer.parseInt(cid2.substring(16, 17)) % 2 == 1) {
          	 tempSex = "男";
          } else {
             tempSex = "女";
          }

          if ( tempSex.equals(sex)) {
             result = true;
          }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

     return result;
  }

  /**
   * Requires exactly one '@' and a '.' somewhere after it; split keeps trailing empties, so
   * "a@b.cn@" yields length 3 and fails.
   */
  public static boolean checkEmail(String email) {

     boolean result = false;
     try {
       if (email != null && !email.trim().equals("")) {
          result = email.matches(".*@.*\\..*");

          if(result) {
            result = email.split("@", -1).length == 2;
          }
       }
     } catch (Exception e) {
       e.printStackTrace();
     }
     return result;
  }
 /**
  * The whole string must be six ASCII digits, so surrounding spaces fail; null or blank returns
  * false.
  */
 public static boolean checkPostCode(String  postCode)
  {
  	boolean result=false;
  	
  	try{
          
          if (postCode!= null && !postCode.trim().equals(""))
          {
              result = postCode.matches("\\d{6}");
          }
  	}catch (Exception e)
  	   {
          e.printStackTrace();
        }
  	    return result;
  };

 /**
  * Accepts one or more ASCII digits or ASCII hyphens; unlike isPhone, the full-width hyphen is
  * rejected.
  */
 public static boolean checkPhone(String  phone)
  {
  	boolean result=false;
  	
  	try{
          
          if (phone!= null && !phone.trim().equals(""))
          {
              result = phone.matches("[\\-0-9]+");
          }
  	}catch (Exception e)
  	   {
          e.printStackTrace();
        }
  	    return result;
  };

  
 /**
  * Accepts exactly eleven ASCII digits, with no prefix rule, unlike isMobile.
  */
 public static boolean checkMobile(String  mobile)
  {
  	boolean result=false;
  	
  	try{
         
          if (mobile!= null && !mobile.trim().equals(""))
          {
              result = mobile.matches("[0-9]{11}");
          }
  	}catch (Exception e)
  	   {
          e.printStackTrace();
        }
  	    return result;
  };

}
