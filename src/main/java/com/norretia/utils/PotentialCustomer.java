/*
 * Reads and writes potential-customer rows in the p_potentialcustomer table over a Connection the
 * caller supplies, and also holds one row's columns in public fields. get_onePotentialCustomer and
 * isHave_potentialcustomer copy a row into those fields. The insert and save methods take every
 * column as a String and look for an existing row by a match key: name and certificate, or mobile,
 * birthday and gender, or mobile and then email. They then either update that row with the
 * non-blank values or insert a new row under the next value of seq_pcus_id. SQL text is built one
 * column at a time while the bound values go into a list that setParameters binds in order, so
 * each appended "?" must pair with exactly one list entry in the same position. The database
 * methods catch their own exceptions, print them and return 0 or false, and none of them commits,
 * rolls back or closes the connection.
 */
package com.norretia.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each instance carries one row's values in its public fields. Only get_onePotentialCustomer and
 * isHave_potentialcustomer fill them; the insert, save and delete methods work from their
 * arguments alone and leave the fields as they were.
 */
public class PotentialCustomer {
  /**
   * Set from the argument by get_onePotentialCustomer and from the row by
   * isHave_potentialcustomer; it stays 0 until one of them finds a row. Local variables named
   * pcus_id in the static and save methods shadow it and never change it.
   */
  public int pcus_id;//重要主键
  public String type;
  public String mobile;
  public String email;
  public String name;
  public String gender;
  public String address;
  public String postcode;
  public String cid_number;
  public String cid_type;
  /**
   * Filled with rs.getDate, so at run time it holds a java.sql.Date, which is a subclass of
   * java.util.Date.
   */
  public java.util.Date birthday;
  public String phone;
  public String province;
  public String city;
  /**
   * Read with getInt, so a NULL column comes back as 0 and can't be told apart from a stored 0;
   * height, points and weight behave the same through getDouble and read 0.0.
   */
  public int age;
  public String worktype;
  public String commonaddress;
  public String mediaprefer;
  public String hobby;
  public double height;
  public String family;
  public String child;
  public String spouse;
  public java.util.Date lia_applytime;
  public double points;
  public double weight;
  /**
   * Set by the database's sysdate on every insert in this class and never written by any update
   * here; it is read back with getDate, so only the date part is kept.
   */
  public java.util.Date createdate;
  /**
   * Read with getTimestamp so the time of day is kept, matching the 'yyyy-MM-dd HH24:mi:ss'
   * pattern the writers use.
   */
  public java.util.Date lastupdatetime;
  
  /**
   * When true, the insert methods print every argument first. In insert_OnePotentialCustomer and
   * insert_OnePotentialCustomerNew that print parses age, height, points and weight, so a null or
   * blank value throws out of the method before any database work: the print comes before the try.
   */
  private static boolean test = false ;
  
  /**
   * Copies the row whose pcus_id equals input_pcus_id into this object's fields and returns true,
   * or returns false when no row matches or any exception occurs. On no match the fields are left
   * untouched. An exception partway through the reads leaves the fields already assigned with the
   * new row's values and the rest with the old ones. The int id is written straight into the SQL
   * text, so the statement has no placeholders to bind.
   */
  public boolean get_onePotentialCustomer(Connection conn, int input_pcus_id){//根据pcus_id查找潜在客户 

    PreparedStatement pstm = null;
    ResultSet rs = null;
    try{
        String sql ="select type,mobile,email,name,gender,address,postcode,cid_number,cid_type,birthday,phone,province,city,age,worktype,commonaddress,mediaprefer,hobby,height,family,child,spouse,lia_applytime,points,weight,createdate,lastupdatetime " +
        		" from p_potentialcustomer where pcus_id="+input_pcus_id;
        System.out.println("get_onePotentialCustomer-sql=="+sql);
        // The return value of executeQuery is discarded; getResultSet then returns the current
        // result of that same execution.
        pstm = conn.prepareStatement(sql);
        pstm.executeQuery();
        rs = pstm.getResultSet();
        if(rs.next()){
        	// The select list does not include pcus_id, so the field is taken from the argument
        	// that matched.
        	pcus_id = input_pcus_id;
          type = rs.getString("type");
          mobile = rs.getString("mobile");
          email = rs.getString("email");
          name = rs.getString("name");
          gender=rs.getString("gender");
          address = rs.getString("address");
          postcode = rs.getString("postcode");
          cid_number = rs.getString("cid_number");
          cid_type = rs.getString("cid_type");
          birthday = rs.getDate("birthday");
          phone = rs.getString("phone");
          province = rs.getString("province");
          city= rs.getString("city");
          age = rs.getInt("age");
          worktype = rs.getString("worktype");
          commonaddress = rs.getString("commonaddress");
          mediaprefer = rs.getString("mediaprefer");
          hobby =rs.getString("hobby");
          height=rs.getDouble("height");
          family = rs.getString("family");
          child = rs.getString("child");
          spouse= rs.getString("spouse");
          // lia_applytime is written elsewhere with a time of day, so it is read back with its time.
          lia_applytime = rs.getTimestamp("lia_applytime");
          points = rs.getDouble("points");
          weight = rs.getDouble("weight");
          createdate = rs.getDate("createdate");
          lastupdatetime = rs.getTimestamp("lastupdatetime");

          // The statement is closed again in finally; calling close on a closed JDBC statement has
          // no effect, and closing it also closes rs.
          pstm.close();
          return true;
        }
        else{
          return false;
        }
    }catch(Exception e){
      System.out.println("!error com.norretia.pcus.PotentialCustomer method get_onePotentialCustomer=="+e);
      e.printStackTrace();
      return false;
    }  
    finally{
      try{
        if(rs!=null){
          rs.close();
        }
        if(pstm!=null){
          pstm.close();
        }
      }
      catch(Exception e){
        System.out.println("!error finally com.norretia.pcus.PotentialCustomer method get_onePotentialCustomer=="+e);
        e.printStackTrace();
      }
    }

  }
  
  /**
   * Matches on all three of name, cid_type and cid_number by equality and, on the first matching
   * row, copies every column into the fields and returns its id. It returns 0 when nothing matches
   * or on error. A null argument binds SQL NULL, and an equality test against NULL never matches,
   * so any null argument gives 0.
   */
  public int isHave_potentialcustomer(Connection conn, String name, String cid_type,String cid_number){//判断某个潜在客户信息是否已存在，且据姓名及证件信息查找 
     
      PreparedStatement pstm = null;
      ResultSet rs = null;
      try{
          String sql = "select pcus_id,type,mobile,email,name,gender,address,postcode,cid_number,cid_type,birthday,phone,province,city,age,worktype,commonaddress,mediaprefer,hobby,height,family,child,spouse,lia_applytime,points,weight,createdate,lastupdatetime   "+
          				"from p_potentialcustomer  where name=? and cid_type=? and cid_number=?";
          System.out.println("isHave_potentialcustomer-sql=="+ sql); 
          pstm = conn.prepareStatement(sql);
          pstm.setString(1, name);
          pstm.setString(2, cid_type);
          pstm.setString(3, cid_number);
          // Unlike get_onePotentialCustomer, the result set is taken straight from executeQuery's
          // return value.
          rs = pstm.executeQuery();
          if(rs.next()){
        	
        	  // No local variable is declared here, so this sets the field, and the method then
        	  // returns that field.
        	  pcus_id = rs.getInt("pcus_id");
              type = rs.getString("type");
              mobile = rs.getString("mobile");
              email = rs.getString("email");
              // The parameters name, cid_type and cid_number shadow the fields of the same name,
              // so this. is needed to store into the fields; without it the read would only
              // overwrite the parameter.
              this.name = rs.getString("name");
              gender=rs.getString("gender");
              address = rs.getString("address");
              postcode = rs.getString("postcode");
              this.cid_number = rs.getString("cid_number");
              this.cid_type = rs.getString("cid_type");
              birthday = rs.getDate("birthday");
              phone = rs.getString("phone");
              province = rs.getString("province");
              city= rs.getString("city");
              age = rs.getInt("age");
              worktype = rs.getString("worktype");
              commonaddress = rs.getString("commonaddress");
              mediaprefer = rs.getString("mediaprefer");
              hobby =rs.getString("hobby");
              height=rs.getDouble("height");
              family = rs.getString("family");
              child = rs.getString("child");
              spouse= rs.getString("spouse");
              lia_applytime = rs.getTimestamp("lia_applytime");
              points = rs.getDouble("points");
              weight = rs.getDouble("weight");
              createdate = rs.getDate("createdate");
              lastupdatetime = rs.getTimestamp("lastupdatetime");
        	  
        	  return pcus_id;
          }
          else{
              return 0;
          }

      }catch(Exception e){
          System.out.println("!error com.norretia.pcus.PotentialCustomer method isHave_potentialcustomer=="+e);
          e.printStackTrace();
          return 0;
      }   
      finally{
          try{
              if(rs!=null){
                  rs.close();
              }
              if(pstm!=null){
                  pstm.close();
              }
          }
          catch(Exception e){
              System.out.println("!error finally com.norretia.pcus.PotentialCustomer method isHave_potentialcustomer=="+e);
              e.printStackTrace();
          }
      }
  }
  //判断某个潜在客户信息是否已存在，且据姓名、证件信息查找 
  private static int isHavePotentialCustomer(Connection conn, String  name,String cid_type,String cid_number){
     
      // A static variant of isHave_potentialcustomer that returns only the id and touches no
      // fields; insert_OnePotentialCustomer uses it as its duplicate check. It selects every
      // column but reads only the first, so the rows still have to be fetched only to get pcus_id.
      PreparedStatement pstm = null;
      ResultSet rs = null;
      // Starts at 0, which callers take to mean no match.
      int pcus_id=0;
      try{
          String sql = "select pcus_id,type,mobile,email,name,gender,address,postcode,cid_number,cid_type,birthday,phone,province,city,age,worktype,commonaddress,mediaprefer,hobby,height,family,child,spouse,lia_applytime,points,weight,createdate,lastupdatetime   "+
          				"from p_potentialcustomer  where name=? and cid_type=? and cid_number=?";
          System.out.println("isHavePotentialCustomer-sql=="+ sql); 
          pstm = conn.prepareStatement(sql);
          pstm.setString(1, name);
          pstm.setString(2, cid_type);
          pstm.setString(3, cid_number);
          rs = pstm.executeQuery();
          if(rs.next()){
        	  // Column 1 of the select list is pcus_id. When several rows share the key, the first
        	  // one the database returns wins.
        	  pcus_id = rs.getInt(1);
        	  return pcus_id;
          }
          else{
              return 0;
          }

      }catch(Exception e){
          System.out.println("!error com.norretia.pcus.PotentialCustomer method isHavePotentialCustomer=="+e);
          e.printStackTrace();
          return 0;
      }   
      finally{
          try{
              if(rs!=null){
                  rs.close();
              }
              if(pstm!=null){
                  pstm.close();
              }
          }
          catch(Exception e){
              System.out.println("!error finally com.norretia.pcus.PotentialCustomer method isHavePotentialCustomer=="+e);
              e.printStackTrace();
          }
      }
  }
  //判断某个潜在客户信息是否已存在，且据手机、出生日期、性别 
  private static int isHavePotentialCustomer2(Connection conn, String  mobile,String birthday,String gender){
     
      // The match key is mobile, birthday and gender; insert_OnePotentialCustomer2 uses it for its
      // duplicate check and, like isHavePotentialCustomer, it returns only the id and changes no
      // fields.
      PreparedStatement pstm = null;
      ResultSet rs = null;
      int pcus_id=0;
      try{
          // birthday arrives as text and is turned into a date by to_date with the pattern
          // yyyy-mm-dd. Rows written by this class store birthday through the same pattern with no
          // time part, so they compare equal. A string in another layout makes the database raise
          // an error, which is caught and reported as 0.
          String sql = "select pcus_id,type,mobile,email,name,gender,address,postcode,cid_number,cid_type,birthday,phone,province,city,age,worktype,commonaddress,mediaprefer,hobby,height,family,child,spouse,lia_applytime,points,weight,createdate,lastupdatetime   "+
          				"from p_potentialcustomer  where mobile=? and birthday=to_date(?,'yyyy-mm-dd') and gender=?";
          System.out.println("isHavePotentialCustomer2-sql=="+ sql); 
          pstm = conn.prepareStatement(sql);
          pstm.setString(1, mobile);
          pstm.setString(2, birthday);
          pstm.setString(3, gender);
          rs = pstm.executeQuery();
          if(rs.next()){
        	  // Reads pcus_id by position, so it depends on pcus_id staying the first selected
        	  // column.
        	  pcus_id = rs.getInt(1);
        	  return pcus_id;
          }
          else{
              return 0;
          }

      }catch(Exception e){
          System.out.println("!error com.norretia.utils.PotentialCustomer2 method isHavePotentialCustomer=="+e);
          e.printStackTrace();
          return 0;
      }   
      finally{
          try{
              if(rs!=null){
                  rs.close();
              }
              if(pstm!=null){
                  pstm.close();
              }
          }
          catch(Exception e){
              System.out.println("!error finally com.norretia.utils.PotentialCustomer2 method isHavePotentialCustomer=="+e);
              e.printStackTrace();
          }
      }
  }

  /**
   * Finds the customer by name and certificate (isHavePotentialCustomer). If found, it updates
   * that row with every non-blank argument but name, gender and the certificate; if not, it
   * inserts a new row under a fresh sequence id. Returns the pcus_id that was updated or
   * inserted, or 0 on any exception. An exception after the sequence was read still returns 0,
   * and nothing here commits or rolls back, so any commit is left to the connection's settings.
   */
  public int insert_OnePotentialCustomer(Connection conn,String type,String mobile,String email,String name,String gender,String address,String postcode,String cid_number,String cid_type,String birthday,String phone,
      String province,String city,String age,String worktype,String commonaddress,String mediaprefer,String hobby,String height,String family,String child,String spouse,String lia_applytime,
      String points,String weight,String  lastupdatetime){
      if(test){
          System.out.println(" type="+type+"\n mobile="+mobile+"\n email="+email+ "\n name="+name+"\n gender="+gender+"\n address="+address+"\n postcode="+postcode+"\n cid_number="+cid_number+"\n cid_type="+cid_type+
        		  "\n birthday="+birthday+"\n phone="+phone+"\n province="+province+"\n city="+city+"\n age="+Integer.parseInt(age) + 
        		  "\n worktype="+worktype + "\n commonaddress="+commonaddress+"\n mediaprefer,="+mediaprefer+"\n hobby="+hobby+"\n height="+Double.parseDouble(height) + "\n family="+family+"\n child="+child+
        		  "\n spouse="+spouse+"\n lia_applytime="+lia_applytime + "\n points="+Double.parseDouble(points) + "\n weight="+Double.parseDouble(weight)+"\n lastupdatetime="+lastupdatetime);
      }
      // Both branches reuse pstm for more than one statement; each is closed before pstm is
      // reassigned, and finally closes whichever was last.
      PreparedStatement pstm = null;
      ResultSet rs = null;
      // Holds the found id, or after the sequence read the new id; it is also the return value, so
      // it must stay equal to the id that was actually written.
      int pcusIdResult=0;
      try{
          /* 1，判断潜在客户的信息是否已经存在? */
      	pcusIdResult = isHavePotentialCustomer(conn,name,cid_type,cid_number);
      	// Only one branch runs, so the list only ever holds that branch's values, in the order
      	// their placeholders are appended.
      	List<Object> params = new ArrayList<Object>();
	  	if(pcusIdResult>0){
    		// Null means no assignment has been added yet. The first non-blank field starts the
    		// text with a leading space and each later one is prefixed with a comma. For example,
    		// type "A" and email "b" with everything else blank give " type=?,email=?" and params
    		// [A, b].
    		String columnName = null;
            if (type != null && !isNullString(type)){
                columnName=" type=?";
                params.add(type);
            }
            if (mobile != null && !isNullString(mobile)) {
        		if (columnName != null) {
        			columnName += ",mobile=?";
        		} else {
        			columnName=" mobile=?";
                }
        		params.add(mobile);
        	}
    		if (email != null && !isNullString(email)) {
        		if (columnName != null) {
                    columnName += ",email=?";
                } else {
                	columnName=" email=?";
                }
        		params.add(email);
            }
    		if (address != null && !isNullString(address)){
                if (columnName != null) {
                    columnName += ",address=?";
                } else {
                	columnName=" address=?";
                }
                params.add(address);
            }
    		if (postcode != null && !isNullString(postcode)){
                if (columnName != null) {
                    columnName += ",postcode=?";
                } else {
                	columnName=" postcode=?";
                }
                params.add(postcode);
            }
    		// The value must match 'yyyy-MM-dd' for to_date to accept it; it is bound as text and
    		// converted by the database.
    		if (birthday != null && !isNullString(birthday)){
                if (columnName != null) {
                    columnName += ",birthday=to_date(?,'yyyy-MM-dd')";
                } else {
                	columnName=" birthday=to_date(?,'yyyy-MM-dd')";
                }
                params.add(birthday);
            }
    		if (phone != null && !isNullString(phone)){
                if (columnName != null) {
                    columnName += ",phone=?";
                } else {
                	columnName=" phone=?";
                }
                params.add(phone);
            }
    		if (province != null && !isNullString(province)) {
                if (columnName != null) {
                    columnName += ",province=?";
                } else {
                	columnName = " province=?";
                }
                params.add(province);
            }
    		if (city != null && !isNullString(city)) {
                if (columnName != null) {
                    columnName += ",city=?";
                } else {
                	columnName = " city=?";
                }
                params.add(city);
            }
    		if (age != null && !isNullString(age)){
                if (columnName != null) {
                    columnName += ",age=?";
                } else {
                	columnName=" age=?";
                }
                // age is parsed before binding, so a non-numeric value throws
                // NumberFormatException here. Because all parsing happens while the SET text is
                // still being built, such a failure returns 0 before any update reaches the
                // database.
                params.add(Integer.parseInt(age));
            }
    		if (worktype != null && !isNullString(worktype)){
                if (columnName != null) {
                    columnName += ",worktype=?";
                } else {
                	columnName=" worktype=?";
                }
                params.add(worktype);
            }
    		if (commonaddress != null && !isNullString(commonaddress)){
                if (columnName != null) {
                    columnName += ",commonaddress=?";
                } else {
                	columnName=" commonaddress=?";
                }
                params.add(commonaddress);
            }
    		if (mediaprefer != null && !isNullString(mediaprefer)) {
                if (columnName != null) {
                    columnName += ",mediaprefer=?";
                } else {
                	columnName=" mediaprefer=?";
                }
                params.add(mediaprefer);
            }
    		if (hobby != null && !isNullString(hobby)) {
                if (columnName != null) {
                    columnName += ",hobby=?";
                } else {
                	columnName=" hobby=?";
                }
                params.add(hobby);
            }
    		if (height != null && !isNullString(height)) {
                if (columnName != null) {
                    columnName += ",height=?";
                } else {
                	columnName=" height=?";
                }
                // Parsed to Double so the bound value reaches the driver as a number; points and
                // weight below are handled the same way.
                params.add(Double.parseDouble(height));
            }
    		if (family != null && !isNullString(family)){
                if (columnName != null) {
                    columnName += ",family=?";
                } else {
                	columnName=" family=?";
                }
                params.add(family);
            }
    		if (child != null && !isNullString(child)){
                if (columnName != null) {
                    columnName += ",child=?";
                } else {
                	columnName=" child=?";
                }
                params.add(child);
            }
    		if (spouse != null && !isNullString(spouse)) {
                if (columnName != null) {
                    columnName += ",spouse=?";
                } else {
                	columnName=" spouse=?";
                }
                params.add(spouse);
            }
    		// Bound as text and converted by to_date with a 24-hour pattern, so the value must
    		// carry hours, minutes and seconds.
    		if(lia_applytime != null && !isNullString(lia_applytime)) {
                if (columnName != null) {
                    columnName += ",lia_applytime=to_date(?,'yyyy-MM-dd HH24:mi:ss')";
                } else {
                	columnName=" lia_applytime=to_date(?,'yyyy-MM-dd HH24:mi:ss')";
                }
                params.add(lia_applytime);
    		}
    		if (points != null && !isNullString(points)) {
                if (columnName != null) {
                    columnName += ",points=?";
                } else {
                	columnName=" points=?";
                }
                params.add(Double.parseDouble(points));
            }
    		if(weight != null && !isNullString(weight)) {
    			if (columnName != null) {
    				columnName += ",weight=?";
    			} else {
    				columnName=" weight=?";
    			}
    			params.add(Double.parseDouble(weight));
    		} 
    		if(lastupdatetime != null && !isNullString(lastupdatetime)) {
    			if (columnName != null) {
    				columnName += ",lastupdatetime=to_date(?,'yyyy-MM-dd HH24:mi:ss')";
    			} else {
    				columnName=" lastupdatetime=to_date(?,'yyyy-MM-dd HH24:mi:ss')";
    			}
    			params.add(lastupdatetime);
    		}	
        		// 将有变化的内容更新到数据库
        		if(columnName != null){
        			// The id goes into the text directly while all the values stay bound. The
        			// WHERE clause has no placeholder, so binding starts at index 1.
        			String sql = "update p_potentialcustomer set " + columnName + " where pcus_id=" + pcusIdResult;
                    System.out.println("update-p_potentialcustomer-sql=="+ sql); 
              	    pstm= conn.prepareStatement(sql);
              	    setParameters(pstm, params, 1);
              	    pstm.executeUpdate();
              	    pstm.close();
        		}
    	}
    	else{
            // Reads the next value of seq_pcus_id; if the query returned no row, pcusIdResult
            // would keep the 0 from the lookup and the insert would use id 0.
            pstm = conn.prepareStatement("select seq_pcus_id.nextval from dual");
            pstm.executeQuery();
            rs= pstm.getResultSet();
            if(rs.next()){
             pcusIdResult = rs.getInt(1);
             }
            pstm.close();
        	// The column list names 28 columns and one value is appended for each, in the same
        	// order. The id is written into the text, while the other values are either '' or a
        	// placeholder.
        	String insertsql = "insert into p_potentialcustomer"
          +"(pcus_id,type,mobile,email,name,gender,address,postcode,cid_number,cid_type,birthday,phone,province,city,age,worktype,commonaddress,mediaprefer,hobby,height,family,child,spouse,lia_applytime,points,weight,createdate,lastupdatetime) values"
          +"("+pcusIdResult+",";
            // A blank value is written as the literal '' and adds no parameter, so the params list
            // holds only the non-blank values, in column order. For example, if only type and
            // mobile are given, the tail reads "?,?,'',..." with params [type, mobile].
            if(type==null || isNullString(type)){
              insertsql = insertsql + "'',";
            }
            else{
              insertsql = insertsql + "?,";
              params.add(type);
            }
            if(mobile==null || isNullString(mobile)){
    	        insertsql = insertsql + "'',";
    	    }
    	    else{
    	        insertsql = insertsql + "?,";
    	        params.add(mobile);
    	    }
    	    if(email==null || isNullString(email)){
        		insertsql = insertsql + "'',";
        	}
        	else{
            	insertsql = insertsql + "?,";
            	params.add(email);
            }
    		if(name==null || isNullString(name)){
        		insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(name);
            }
    		if(gender==null || isNullString(gender)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(gender);
           	}
    		if(address==null || isNullString(address)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(address);
            }
            if(postcode==null || isNullString(postcode)){
            	insertsql = insertsql + "'',";
        	}
            else{
            	insertsql = insertsql + "?,";
            	params.add(postcode);
            }
    		if(cid_number==null || isNullString(cid_number)){
            	insertsql = insertsql + "'',";
			}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(cid_number);
           	}
    		if(cid_type==null || isNullString(cid_type)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(cid_type);
        	}
    		// birthday, age, height, lia_applytime, points, weight and lastupdatetime are tested
    		// with "".equals rather than isNullString. A value made only of spaces therefore
    		// counts as present and is bound or handed to to_date.
    		if(birthday==null || "".equals(birthday)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "to_date(?,'yyyy-MM-dd'),";
            	params.add(birthday);
            }
    		if(phone==null || isNullString(phone)){
    			insertsql = insertsql + "'',";
    		}
    		else{
    			insertsql = insertsql + "?,";
    			params.add(phone);
    		}
    		if(province==null || isNullString(province)){
    			insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(province);
            }
    		if(city==null || isNullString(city)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(city);
            }
    		if(age==null || "".equals(age)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	// In this branch age is bound as the original String, unlike the update branch,
            	// which parses it. Any conversion to a number is left to the driver and database;
            	// height, points and weight below are the same.
            	params.add(age);
            }
    		if(worktype==null || isNullString(worktype)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(worktype);
           	}
    		if(commonaddress==null || isNullString(commonaddress)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(commonaddress);
            }
    		if(mediaprefer==null || isNullString(mediaprefer)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(mediaprefer);
            }
    		if(hobby==null || isNullString(hobby)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(hobby);
            }
    		if(height==null || "".equals(height)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(height);
            }
    		if(family==null || isNullString(family)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(family);
            }
    		if(child==null || isNullString(child)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(child);
            }
    		if(spouse==null || isNullString(spouse)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(spouse);
            }
    		if(lia_applytime==null || "".equals(lia_applytime)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "to_date(?,'yyyy-MM-dd HH24:mi:ss'),";
            	params.add(lia_applytime);
            }
    		if(points==null || "".equals(points)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(points);
            }
    		if(weight==null || "".equals(weight)){
            	insertsql = insertsql + "'',";
        	}
			else{
            	insertsql = insertsql + "?,";
            	params.add(weight);
			}
			// createdate is always the database time at insert, whatever the caller passes.
			insertsql = insertsql + "sysdate,";
			if(lastupdatetime==null || "".equals(lastupdatetime)){
            	// lastupdatetime is the last column, so both forms close the VALUES parenthesis
            	// here.
            	insertsql = insertsql + "'')";
    		}
    		else{
            	insertsql = insertsql + "to_date(?,'yyyy-MM-dd HH24:mi:ss'))";
            	params.add(lastupdatetime);
            }
    		System.out.println("insert-p_potentialcustomer-sql=="+insertsql);
    		pstm = conn.prepareStatement(insertsql);
    		setParameters(pstm, params, 1);
    		pstm.executeUpdate();
    		pstm.close();	     
    	}    
      }catch(Exception e){
          System.out.println("!error com.norretia.pcus.PotentialCustomer method insert_OnePotentialCustomer=="+e);
          e.printStackTrace();
          return 0;
      }
      finally{
      
        try{
          if(rs!=null){
            rs.close();
          }
          if(pstm!=null){
            pstm.close();
          }
        }catch (Exception e){
          System.out.println("!error finally com.norretia.pcus.PotentialCustomer method insert_OnePotentialCustomer=="+e);
          e.printStackTrace();
        }
      }

      // Reached only when no exception occurred; it returns the matched id after an update, or the
      // sequence id after an insert.
      return pcusIdResult;
    }
  
  
  /**
   * Always inserts a new row and never looks for an existing one, so calling it twice with the
   * same data yields two rows with different ids. Beyond the 28 columns of the other inserts, it
   * also writes form_id and member_id, for 30 columns. It returns the new id, or 0 on any
   * exception.
   */
  public int insert_OnePotentialCustomerNew(Connection conn,String type,String mobile,String email,String name,String gender,String address,String postcode,String cid_number,String cid_type,String birthday,String phone,
          String province,String city,String age,String worktype,String commonaddress,String mediaprefer,String hobby,String height,String family,String child,String spouse,String lia_applytime,
          String points,String weight,String  lastupdatetime,String form_id,String member_id){
          if(test){
              System.out.println(" type="+type+"\n mobile="+mobile+"\n email="+email+ "\n name="+name+"\n gender="+gender+"\n address="+address+"\n postcode="+postcode+"\n cid_number="+cid_number+"\n cid_type="+cid_type+
            		  "\n birthday="+birthday+"\n phone="+phone+"\n province="+province+"\n city="+city+"\n age="+Integer.parseInt(age) + 
            		  "\n worktype="+worktype + "\n commonaddress="+commonaddress+"\n mediaprefer,="+mediaprefer+"\n hobby="+hobby+"\n height="+Double.parseDouble(height) + "\n family="+family+"\n child="+child+
            		  "\n spouse="+spouse+"\n lia_applytime="+lia_applytime + "\n points="+Double.parseDouble(points) + "\n weight="+Double.parseDouble(weight)+"\n lastupdatetime="+lastupdatetime);
          }
          PreparedStatement pstm = null;
          ResultSet rs = null;
          int pcusIdResult=0;
          try{

            // The id comes from seq_pcus_id before the INSERT is built, so it can be written into
            // the SQL text and returned.
            pstm = conn.prepareStatement("select seq_pcus_id.nextval from dual");
            pstm.executeQuery();
            rs= pstm.getResultSet();
            if(rs.next()){
             pcusIdResult = rs.getInt(1);
             }
            pstm.close();
        	String insertsql = "insert into p_potentialcustomer"
          +"(pcus_id,type,mobile,email,name,gender,address,postcode,cid_number,cid_type,birthday,phone,province,city,age,worktype,commonaddress,mediaprefer,hobby,height,family,child,spouse,lia_applytime,points,weight,createdate,lastupdatetime,form_id,member_id) values"
          +"("+pcusIdResult+",";
            // Filled in the same column order as the VALUES text, and bound from index 1 because
            // the id is already in the text.
            List<Object> params = new ArrayList<Object>();
            if(type==null || isNullString(type)){
              insertsql = insertsql + "'',";
            }
            else{
              insertsql = insertsql + "?,";
              params.add(type);
            }
            if(mobile==null || isNullString(mobile)){
    	        insertsql = insertsql + "'',";
    	    }
    	    else{
    	        insertsql = insertsql + "?,";
    	        params.add(mobile);
    	    }
    	    if(email==null || isNullString(email)){
        		insertsql = insertsql + "'',";
        	}
        	else{
            	insertsql = insertsql + "?,";
            	params.add(email);
            }
    		if(name==null || isNullString(name)){
        		insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(name);
            }
    		if(gender==null || isNullString(gender)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(gender);
           	}
    		if(address==null || isNullString(address)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(address);
            }
            if(postcode==null || isNullString(postcode)){
            	insertsql = insertsql + "'',";
        	}
            else{
            	insertsql = insertsql + "?,";
            	params.add(postcode);
            }
    		if(cid_number==null || isNullString(cid_number)){
            	insertsql = insertsql + "'',";
			}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(cid_number);
           	}
    		if(cid_type==null || isNullString(cid_type)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(cid_type);
        	}
    		if(birthday==null || "".equals(birthday)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "to_date(?,'yyyy-MM-dd'),";
            	params.add(birthday);
            }
    		if(phone==null || isNullString(phone)){
    			insertsql = insertsql + "'',";
    		}
    		else{
    			insertsql = insertsql + "?,";
    			params.add(phone);
    		}
    		if(province==null || isNullString(province)){
    			insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(province);
            }
    		if(city==null || isNullString(city)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(city);
            }
    		if(age==null || "".equals(age)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(age);
            }
    		if(worktype==null || isNullString(worktype)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(worktype);
           	}
    		if(commonaddress==null || isNullString(commonaddress)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(commonaddress);
            }
    		if(mediaprefer==null || isNullString(mediaprefer)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(mediaprefer);
            }
    		if(hobby==null || isNullString(hobby)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(hobby);
            }
    		if(height==null || "".equals(height)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(height);
            }
    		if(family==null || isNullString(family)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(family);
            }
    		if(child==null || isNullString(child)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(child);
            }
    		if(spouse==null || isNullString(spouse)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(spouse);
            }
    		if(lia_applytime==null || "".equals(lia_applytime)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "to_date(?,'yyyy-MM-dd HH24:mi:ss'),";
            	params.add(lia_applytime);
            }
    		if(points==null || "".equals(points)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(points);
            }
    		if(weight==null || "".equals(weight)){
            	insertsql = insertsql + "'',";
        	}
			else{
            	insertsql = insertsql + "?,";
            	params.add(weight);
			}
			insertsql = insertsql + "sysdate,";
			if(lastupdatetime==null || "".equals(lastupdatetime)){
            	// lastupdatetime is not the last column here, so the empty case must end with ","
            	// for form_id and member_id to follow.
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "to_date(?,'yyyy-MM-dd HH24:mi:ss'),";
            	params.add(lastupdatetime);
            }
            //渠道
			if(form_id==null || form_id.equals("")){
				insertsql = insertsql + "'',";
			}else{
				insertsql = insertsql + "?,";
				params.add(form_id);
			}
			//会员编号
			if(member_id==null || "".equals(member_id)){
				// The last column closes the VALUES parenthesis.
				insertsql = insertsql + "'')";
			}
			else{
				insertsql = insertsql + "?)";
				// The blank test runs on the untrimmed value, so " " passes it and an empty string
				// is bound after trim.
				params.add(member_id.trim());
			}
			System.out.println("insert-p_potentialcustomer-sql=="+insertsql);
			pstm = conn.prepareStatement(insertsql);
			setParameters(pstm, params, 1);
			pstm.executeUpdate();
			pstm.close();	     
        }catch(Exception e){
            System.out.println("!error com.norretia.pcus.PotentialCustomer method insert_OnePotentialCustomerNew=="+e);
            e.printStackTrace();
            return 0;
        }
        finally{
        
          try{
            if(rs!=null){
              rs.close();
            }
            if(pstm!=null){
              pstm.close();
            }
          }catch (Exception e){
            System.out.println("!error finally com.norretia.pcus.PotentialCustomer method insert_OnePotentialCustomerNew=="+e);
            e.printStackTrace();
          }
        }
        return pcusIdResult;
      }

  /**
   * Same flow as insert_OnePotentialCustomer, but the duplicate lookup uses mobile, birthday and
   * gender (isHavePotentialCustomer2). The update branch never changes name, gender, the
   * certificate fields or lia_applytime. If birthday is null, the lookup finds nothing and a new
   * row is always inserted.
   */
  public int insert_OnePotentialCustomer2(Connection conn,String type,String mobile,String email,String name,String gender,String address,String postcode,String cid_number,String cid_type,String birthday,String phone,
	  String province,String city,String age,String worktype,String commonaddress,String mediaprefer,String hobby,String height,String family,String child,String spouse,String lia_applytime,
	  String points,String weight,String  lastupdatetime){
      // Unlike the other two insert methods, this print joins the raw strings without parsing
      // them, so a blank age or height does not throw here.
      if(test){
          System.out.println(" type="+type+"\n mobile="+mobile+"\n email="+email+ "\n name="+name+"\n gender="+gender+"\n address="+address+"\n postcode="+postcode+"\n cid_number="+cid_number+"\n cid_type="+cid_type+
        		  "\n birthday="+birthday+"\n phone="+phone+"\n province="+province+"\n city="+city+"\n age="+age + 
        		  "\n worktype="+worktype + "\n commonaddress="+commonaddress+"\n mediaprefer,="+mediaprefer+"\n hobby="+hobby+"\n height="+height + "\n family="+family+"\n child="+child+
        		  "\n spouse="+spouse+"\n lia_applytime="+lia_applytime + "\n points="+points + "\n weight="+weight+"\n lastupdatetime="+lastupdatetime);
      }
      PreparedStatement pstm = null;
      ResultSet rs = null;
      int pcusIdResult=0;
      try{
    	
    	// Returns 0 both for no match and for a failed lookup, and either leads to the insert
    	// branch.
    	pcusIdResult = isHavePotentialCustomer2(conn,mobile,birthday,gender);
    	List<Object> params = new ArrayList<Object>();
    	// Update branch. mobile and birthday were part of the match key, so rewriting them sets
    	// the same values again; gender is not written.
    	if(pcusIdResult>0){
    		String columnName = null;
            if (type != null && !isNullString(type)){
                columnName=" type=?";
                params.add(type);
            }
            if (mobile != null && !isNullString(mobile)) {
        		if (columnName != null) {
        			columnName += ",mobile=?";
        		} else {
        			columnName=" mobile=?";
                }
        		params.add(mobile);
        	}
    		if (email != null && !isNullString(email)) {
        		if (columnName != null) {
                    columnName += ",email=?";
                } else {
                	columnName=" email=?";
                }
        		params.add(email);
            }
    		if (address != null && !isNullString(address)){
                if (columnName != null) {
                    columnName += ",address=?";
                } else {
                	columnName=" address=?";
                }
                params.add(address);
            }
    		if (postcode != null && !isNullString(postcode)){
                if (columnName != null) {
                    columnName += ",postcode=?";
                } else {
                	columnName=" postcode=?";
                }
                params.add(postcode);
            }
    		if (birthday != null && !isNullString(birthday)){
                if (columnName != null) {
                    columnName += ",birthday=to_date(?,'yyyy-MM-dd')";
                } else {
                	columnName=" birthday=to_date(?,'yyyy-MM-dd')";
                }
                params.add(birthday);
            }
    		if (phone != null && !isNullString(phone)){
                if (columnName != null) {
                    columnName += ",phone=?";
                } else {
                	columnName=" phone=?";
                }
                params.add(phone);
            }
    		if (province != null && !isNullString(province)) {
                if (columnName != null) {
                    columnName += ",province=?";
                } else {
                	columnName = " province=?";
                }
                params.add(province);
            }
    		if (city != null && !isNullString(city)) {
                if (columnName != null) {
                    columnName += ",city=?";
                } else {
                	columnName = " city=?";
                }
                params.add(city);
            }
    		if (age != null && !isNullString(age)){
                if (columnName != null) {
                    columnName += ",age=?";
                } else {
                	columnName=" age=?";
                }
                // Parsing here runs before the UPDATE executes, so a bad number returns 0 without
                // changing the row.
                params.add(Integer.parseInt(age));
            }
    		if (worktype != null && !isNullString(worktype)){
                if (columnName != null) {
                    columnName += ",worktype=?";
                } else {
                	columnName=" worktype=?";
                }
                params.add(worktype);
            }
    		if (commonaddress != null && !isNullString(commonaddress)){
                if (columnName != null) {
                    columnName += ",commonaddress=?";
                } else {
                	columnName=" commonaddress=?";
                }
                params.add(commonaddress);
            }
    		if (mediaprefer != null && !isNullString(mediaprefer)) {
                if (columnName != null) {
                    columnName += ",mediaprefer=?";
                } else {
                	columnName=" mediaprefer=?";
                }
                params.add(mediaprefer);
            }
    		if (hobby != null && !isNullString(hobby)) {
                if (columnName != null) {
                    columnName += ",hobby=?";
                } else {
                	columnName=" hobby=?";
                }
                params.add(hobby);
            }
    		if (height != null && !isNullString(height)) {
                if (columnName != null) {
                    columnName += ",height=?";
                } else {
                	columnName=" height=?";
                }
                params.add(Double.parseDouble(height));
            }
    		if (family != null && !isNullString(family)){
                if (columnName != null) {
                    columnName += ",family=?";
                } else {
                	columnName=" family=?";
                }
                params.add(family);
            }
    		if (child != null && !isNullString(child)){
                if (columnName != null) {
                    columnName += ",child=?";
                } else {
                	columnName=" child=?";
                }
                params.add(child);
            }
    		if (spouse != null && !isNullString(spouse)) {
                if (columnName != null) {
                    columnName += ",spouse=?";
                } else {
                	columnName=" spouse=?";
                }
                params.add(spouse);
            }
    		if (points != null && !isNullString(points)) {
                if (columnName != null) {
                    columnName += ",points=?";
                } else {
                	columnName=" points=?";
                }
                params.add(Double.parseDouble(points));
            }
    		if(weight != null && !isNullString(weight)) {
    			if (columnName != null) {
    				columnName += ",weight=?";
    			} else {
    				columnName=" weight=?";
    			}
    			params.add(Double.parseDouble(weight));
    		} 
    		if(lastupdatetime != null && !isNullString(lastupdatetime)) {
    			if (columnName != null) {
    				columnName += ",lastupdatetime=to_date(?,'yyyy-MM-dd HH24:mi:ss')";
    			} else {
    				columnName=" lastupdatetime=to_date(?,'yyyy-MM-dd HH24:mi:ss')";
    			}
    			params.add(lastupdatetime);
    		}	
        		// 将有变化的内容更新到数据库
        		if(columnName != null){
        			// As in insert_OnePotentialCustomer, when no argument is non-blank no
        			// statement runs and the matched id is returned.
        			String sql = "update p_potentialcustomer set " + columnName + " where pcus_id=" + pcusIdResult;
                    System.out.println("update-p_potentialcustomer-sql=="+ sql); 
              	    pstm= conn.prepareStatement(sql);
              	    setParameters(pstm, params, 1);
              	    pstm.executeUpdate();
              	    pstm.close();
        		}
    	}
    	else{
            // Takes the next value of seq_pcus_id for the new row; the id is written into the
            // INSERT text below.
            pstm = conn.prepareStatement("select seq_pcus_id.nextval from dual");
            pstm.executeQuery();
            rs= pstm.getResultSet();
            if(rs.next()){
             pcusIdResult = rs.getInt(1);
             }
            pstm.close();
        	// Same 28 columns and blank rules as the insert in insert_OnePotentialCustomer, so the
        	// two must be kept in step if the table changes.
        	String insertsql = "insert into p_potentialcustomer"
          +"(pcus_id,type,mobile,email,name,gender,address,postcode,cid_number,cid_type,birthday,phone,province,city,age,worktype,commonaddress,mediaprefer,hobby,height,family,child,spouse,lia_applytime,points,weight,createdate,lastupdatetime) values"
          +"("+pcusIdResult+",";
            if(type==null || isNullString(type)){
              insertsql = insertsql + "'',";
            }
            else{
              insertsql = insertsql + "?,";
              params.add(type);
            }
            if(mobile==null || isNullString(mobile)){
    	        insertsql = insertsql + "'',";
    	    }
    	    else{
    	        insertsql = insertsql + "?,";
    	        params.add(mobile);
    	    }
    	    if(email==null || isNullString(email)){
        		insertsql = insertsql + "'',";
        	}
        	else{
            	insertsql = insertsql + "?,";
            	params.add(email);
            }
    		if(name==null || isNullString(name)){
        		insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(name);
            }
    		if(gender==null || isNullString(gender)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(gender);
           	}
    		if(address==null || isNullString(address)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(address);
            }
            if(postcode==null || isNullString(postcode)){
            	insertsql = insertsql + "'',";
        	}
            else{
            	insertsql = insertsql + "?,";
            	params.add(postcode);
            }
    		if(cid_number==null || isNullString(cid_number)){
            	insertsql = insertsql + "'',";
			}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(cid_number);
           	}
    		if(cid_type==null || isNullString(cid_type)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(cid_type);
        	}
    		if(birthday==null || "".equals(birthday)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "to_date(?,'yyyy-MM-dd'),";
            	params.add(birthday);
            }
    		if(phone==null || isNullString(phone)){
    			insertsql = insertsql + "'',";
    		}
    		else{
    			insertsql = insertsql + "?,";
    			params.add(phone);
    		}
    		if(province==null || isNullString(province)){
    			insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(province);
            }
    		if(city==null || isNullString(city)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(city);
            }
    		if(age==null || "".equals(age)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	// Bound as the original String here, while the update branch above parses age to
            	// Integer.
            	params.add(age);
            }
    		if(worktype==null || isNullString(worktype)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(worktype);
           	}
    		if(commonaddress==null || isNullString(commonaddress)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(commonaddress);
            }
    		if(mediaprefer==null || isNullString(mediaprefer)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(mediaprefer);
            }
    		if(hobby==null || isNullString(hobby)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(hobby);
            }
    		if(height==null || "".equals(height)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(height);
            }
    		if(family==null || isNullString(family)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(family);
            }
    		if(child==null || isNullString(child)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(child);
            }
    		if(spouse==null || isNullString(spouse)){
            	insertsql = insertsql + "'',";
    		}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(spouse);
            }
    		if(lia_applytime==null || "".equals(lia_applytime)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "to_date(?,'yyyy-MM-dd HH24:mi:ss'),";
            	params.add(lia_applytime);
            }
    		if(points==null || "".equals(points)){
            	insertsql = insertsql + "'',";
        	}
    		else{
            	insertsql = insertsql + "?,";
            	params.add(points);
            }
    		if(weight==null || "".equals(weight)){
            	insertsql = insertsql + "'',";
        	}
			else{
            	insertsql = insertsql + "?,";
            	params.add(weight);
			}
			// createdate is set by the database clock, never from the arguments.
			insertsql = insertsql + "sysdate,";
			if(lastupdatetime==null || "".equals(lastupdatetime)){
            	insertsql = insertsql + "'')";
    		}
    		else{
            	insertsql = insertsql + "to_date(?,'yyyy-MM-dd HH24:mi:ss'))";
            	params.add(lastupdatetime);
            }
    		System.out.println("insert-p_potentialcustomer-sql=="+insertsql);
    		pstm = conn.prepareStatement(insertsql);
    		setParameters(pstm, params, 1);
    		pstm.executeUpdate();
    		pstm.close();	     
    	}    
      }catch(Exception e){
          System.out.println("!error com.norretia.pcus.PotentialCustomer method insert_OnePotentialCustomer=="+e);
          e.printStackTrace();
          return 0;
      }
      finally{
      
        try{
          if(rs!=null){
            rs.close();
          }
          if(pstm!=null){
            pstm.close();
          }
        }catch (Exception e){
          System.out.println("!error finally com.norretia.pcus.PotentialCustomer method insert_OnePotentialCustomer=="+e);
          e.printStackTrace();
        }
      }

      return pcusIdResult;
    }
  
  /**
   * Deletes by id and returns true whenever the statement runs, whether it removed one row or
   * none; it returns false only when an exception is thrown. rs is never assigned, so only pstm is
   * closed in finally.
   */
  public boolean delete_OnePotentialCustomer(Connection conn, int pcus_id){
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try{
        // The int id is written into the text, so there is nothing to bind.
        String deletesql = "delete from p_potentialcustomer where pcus_id="+pcus_id;
        System.out.println("delete-OnePotentialCustomer-sql=="+deletesql);
        pstm = conn.prepareStatement(deletesql);
        pstm.executeUpdate();
        return true;
    }catch(Exception e){
      System.out.println("!error com.norretia.pcus.PotentialCustomer method delete_OnePotentialCustomer=="+e);
      e.printStackTrace();
      return false;
    }
    finally{      
        try{
          if(rs!=null){
            rs.close();
          }
          if(pstm!=null){
            pstm.close();
          }
        }
        catch(Exception e){
          System.out.println("!error finally com.norretia.pcus.PotentialCustomer method delete_OnePotentialCustomer=="+e);
          e.printStackTrace();
        }
    }
       
  } 
  /**
   * 根据潜在客户是否填写手机号进行保存
   * 1.有手机号的情况：
   * （1）、如果存在手机号与之相同的潜客，则更新其信息
   * （2）、如果不存在与之手机号相同的，则直接保存
   * 2.无手机号，有email的情况
   * （1）、查询是否存在相同邮箱且无手机号的潜客，若不存在则新增
   * */
   public int save_OnePotentialCustomer(Connection conn,String type,String mobile,String email,String name,String gender,String address,String postcode,String cid_number,String cid_type,String birthday,String phone,
	      String province,String city,String age,String worktype,String commonaddress,String mediaprefer,String hobby,String height,String family,String child,String spouse,String lia_applytime,
	      String points,String weight,String  lastupdatetime){
      
	   // Reused for the sequence query and the INSERT or UPDATE that follows; finally closes
	   // whichever was last assigned.
	   PreparedStatement pstm = null;
	   ResultSet rs = null;
	   // Returned as is, or 0 on any error. It stays 0 when neither mobile nor email is given,
	   // because neither branch runs and nothing is written.
	   int pcus_id=0;//潜客id
	   // The INSERT text and its values are built before the branch is chosen and are used only
	   // when no existing row is found. The id placeholder is bound separately, so these values
	   // start at index 2.
	   List<Object> insertParams = new ArrayList<Object>();
	   // Unlike the other insert methods, the id is a placeholder here, because the text is built
	   // before the sequence is read.
	   String insertsql = "insert into p_potentialcustomer"
       		+"(pcus_id,type,mobile,email,name,gender,address,postcode,cid_number,cid_type,birthday,phone,province,city,age,worktype,commonaddress,mediaprefer,hobby,height,family,child,spouse,lia_applytime,points,weight,createdate,lastupdatetime) values"
       		+"(?,";
       if(type==null || isNullString(type)){
         insertsql = insertsql + "'',";
       }
       else{
         insertsql = insertsql + "?,";
         insertParams.add(type);
       }
       if(mobile==null || isNullString(mobile)){
	        insertsql = insertsql + "'',";
	    }
	    else{
	        insertsql = insertsql + "?,";
	        insertParams.add(mobile);
	    }
	    if(email==null || isNullString(email)){
    		insertsql = insertsql + "'',";
    	}
    	else{
        	insertsql = insertsql + "?,";
        	insertParams.add(email);
        }
		if(name==null || isNullString(name)){
    		insertsql = insertsql + "'',";
    	}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(name);
        }
		if(gender==null || isNullString(gender)){
        	insertsql = insertsql + "'',";
		}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(gender);
       	}
		if(address==null || isNullString(address)){
        	insertsql = insertsql + "'',";
    	}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(address);
        }
        if(postcode==null || isNullString(postcode)){
        	insertsql = insertsql + "'',";
    	}
        else{
        	insertsql = insertsql + "?,";
        	insertParams.add(postcode);
        }
		if(cid_number==null || isNullString(cid_number)){
        	insertsql = insertsql + "'',";
		}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(cid_number);
       	}
		if(cid_type==null || isNullString(cid_type)){
        	insertsql = insertsql + "'',";
		}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(cid_type);
    	}
		// Only "".equals is used for birthday, age, height, lia_applytime, points, weight and
		// lastupdatetime, so a value of spaces counts as present.
		if(birthday==null || "".equals(birthday)){
        	insertsql = insertsql + "'',";
		}
		else{
        	insertsql = insertsql + "to_date(?,'yyyy-MM-dd'),";
        	insertParams.add(birthday);
        }
		if(phone==null || isNullString(phone)){
			insertsql = insertsql + "'',";
		}
		else{
			insertsql = insertsql + "?,";
			insertParams.add(phone);
		}
		if(province==null || isNullString(province)){
			insertsql = insertsql + "'',";
		}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(province);
        }
		if(city==null || isNullString(city)){
        	insertsql = insertsql + "'',";
    	}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(city);
        }
		if(age==null || "".equals(age)){
        	insertsql = insertsql + "'',";
		}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(age);
        }
		if(worktype==null || isNullString(worktype)){
        	insertsql = insertsql + "'',";
    	}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(worktype);
       	}
		if(commonaddress==null || isNullString(commonaddress)){
        	insertsql = insertsql + "'',";
    	}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(commonaddress);
        }
		if(mediaprefer==null || isNullString(mediaprefer)){
        	insertsql = insertsql + "'',";
		}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(mediaprefer);
        }
		if(hobby==null || isNullString(hobby)){
        	insertsql = insertsql + "'',";
    	}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(hobby);
        }
		if(height==null || "".equals(height)){
        	insertsql = insertsql + "'',";
		}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(height);
        }
		if(family==null || isNullString(family)){
        	insertsql = insertsql + "'',";
    	}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(family);
        }
		if(child==null || isNullString(child)){
        	insertsql = insertsql + "'',";
		}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(child);
        }
		if(spouse==null || isNullString(spouse)){
        	insertsql = insertsql + "'',";
		}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(spouse);
        }
		if(lia_applytime==null || "".equals(lia_applytime)){
        	insertsql = insertsql + "'',";
    	}
		else{
        	insertsql = insertsql + "to_date(?,'yyyy-MM-dd HH24:mi:ss'),";
        	insertParams.add(lia_applytime);
        }
		if(points==null || "".equals(points)){
        	insertsql = insertsql + "'',";
    	}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(points);
        }
		if(weight==null || "".equals(weight)){
        	insertsql = insertsql + "'',";
    	}
		else{
        	insertsql = insertsql + "?,";
        	insertParams.add(weight);
		}
		insertsql = insertsql + "sysdate,";
		if(lastupdatetime==null || "".equals(lastupdatetime)){
        	insertsql = insertsql + "'')";
		}
		else{
        	insertsql = insertsql + "to_date(?,'yyyy-MM-dd HH24:mi:ss'))";
        	insertParams.add(lastupdatetime);
        }
	   try{
         //1、有手机号
	     if(mobile!=null && !"".equals(mobile)){
	    	// Returns 0 both when no row has this mobile and when the lookup fails, and either
	    	// case leads to an insert.
	    	pcus_id = getpotentialcustomerByMobile(conn,mobile);
 			if(pcus_id==0){
 				//2、通过手机查询不存在,则保存
		        pstm = conn.prepareStatement("select seq_pcus_id.nextval from dual");
		        pstm.executeQuery();
		        rs= pstm.getResultSet();
		        if(rs.next()){
		        	pcus_id = rs.getInt(1);
		        }
		        pstm.close();
	        	System.out.println("insert-p_potentialcustomer-sql=="+insertsql);
	        	pstm = conn.prepareStatement(insertsql);
	        	// Binds the new id to the first placeholder, which is the pcus_id column in the
	        	// INSERT text.
	        	pstm.setInt(1, pcus_id);
	        	// Values start at 2 because index 1 is the id; for example insertParams [type,
	        	// mobile] are bound at indexes 2 and 3.
	        	setParameters(pstm, insertParams, 2);
		        pstm.executeUpdate();
		        pstm.close();
 			}else if(pcus_id>0){
 				//3、通过手机查询存在，则更新其他信息
 				 String columnname = null;
 				List<Object> params = new ArrayList<Object>();
 				if(type!=null && !isNullString(type)){
 					columnname = " type=? ";
 					params.add(type);
 				}
 				if(email!=null && !isNullString(email)){
 					if(columnname!=null){
 						columnname += " ,email=? ";
 					}else{
 						columnname = " email=? ";
 					}
 					params.add(email);
 				}
 				if(name!=null && !isNullString(name)){
 					if(columnname!=null){
 						columnname += " ,name=? ";
 					}else{
 						columnname = " name=? ";
 					}
 					params.add(name);
 				}
 				if(gender!=null && !isNullString(gender)){
 					if(columnname!=null){
 						columnname += " ,gender=? ";
 					}else{
 						columnname = " gender=? ";
 					}
 					params.add(gender);
 				}
 				if(address!=null && !isNullString(address)){
 					if(columnname!=null){
 						columnname += " ,address=? ";
 					}else{
 						columnname = " address=? ";
 					}
 					params.add(address);
 				}
 				if(postcode!=null && !isNullString(postcode)){
 					if(columnname!=null){
 						columnname += " ,postcode=? ";
 					}else{
 						columnname = " postcode=? ";
 					}
 					params.add(postcode);
 				}
 				
 				if(cid_number!=null && !isNullString(cid_number)){
 					if(columnname!=null){
 						columnname += " ,cid_number=? ";
 					}else{
 						columnname = " cid_number=? ";
 					}
 					params.add(cid_number);
 				}
 				if(cid_type!=null && !isNullString(cid_type)){
 					if(columnname!=null){
 						columnname += " ,cid_type=? ";
 					}else{
 						columnname = " cid_type=? ";
 					}
 					params.add(cid_type);
 				}
 				if(birthday!=null && !isNullString(birthday)){
 					if(columnname!=null){
 						columnname += " ,birthday=to_date(?,'yyyy-MM-dd') ";
 					}else{
 						columnname = " birthday=to_date(?,'yyyy-MM-dd') ";
 					}
 					params.add(birthday);
 				}
 				if(phone!=null && !isNullString(phone)){
 					if(columnname!=null){
 						columnname += " ,phone=? ";
 					}else{
 						columnname = " phone=? ";
 					}
 					params.add(phone);
 				}
 				if(province!=null && !isNullString(province)){
 					if(columnname!=null){
 						columnname += " ,province=? ";
 					}else{
 						columnname = " province=? ";
 					}
 					params.add(province);
 				}
 				if(city!=null && !isNullString(city)){
 					if(columnname!=null){
 						columnname += " ,city=? ";
 					}else{
 						columnname = " city=? ";
 					}
 					params.add(city);
 				}
 				if(age!=null && !isNullString(age)){
 					if(columnname!=null){
 						columnname += " ,age=? ";
 					}else{
 						columnname = " age=? ";
 					}
 					params.add(age);
 				}
 				if(worktype!=null && !isNullString(worktype)){
 					if(columnname!=null){
 						columnname += " ,worktype=? ";
 					}else{
 						columnname = " worktype=? ";
 					}
 					params.add(worktype);
 				}
 				if(commonaddress!=null && !isNullString(commonaddress)){
 					if(columnname!=null){
 						columnname += " ,commonaddress=? ";
 					}else{
 						columnname = " commonaddress=? ";
 					}
 					params.add(commonaddress);
 				}
 				if(mediaprefer!=null && !isNullString(mediaprefer)){
 					if(columnname!=null){
 						columnname += " ,mediaprefer=? ";
 					}else{
 						columnname = " mediaprefer=? ";
 					}
 					params.add(mediaprefer);
 				}
 				if(hobby!=null && !isNullString(hobby)){
 					if(columnname!=null){
 						columnname += " ,hobby=? ";
 					}else{
 						columnname = " hobby=? ";
 					}
 					params.add(hobby);
 				}
 				if(height!=null && !isNullString(height)){
 					if(columnname!=null){
 						columnname += " ,height=? ";
 					}else{
 						columnname = " height=? ";
 					}
 					params.add(height);
 				}
 				if(family!=null && !isNullString(family)){
 					if(columnname!=null){
 						columnname += " ,family=? ";
 					}else{
 						columnname = " family=? ";
 					}
 					params.add(family);
 				}
 				if(child!=null && !isNullString(child)){
 					if(columnname!=null){
 						columnname += " ,child=? ";
 					}else{
 						columnname = " child=? ";
 					}
 					params.add(child);
 				}
 				if(spouse!=null && !isNullString(spouse)){
 					if(columnname!=null){
 						columnname += " ,spouse=? ";
 					}else{
 						columnname = " spouse=? ";
 					}
 					params.add(spouse);
 				}
 				if(lia_applytime!=null && !isNullString(lia_applytime)){
 					if(columnname!=null){
 						columnname += " ,lia_applytime=to_date(?,'yyyy-MM-dd HH24:mi:ss') ";
 					}else{
 						columnname = " lia_applytime=to_date(?,'yyyy-MM-dd HH24:mi:ss') ";
 					}
 					params.add(lia_applytime);
 				}
 				if(points!=null && !isNullString(points)){
 					if(columnname!=null){
 						columnname += " ,points=? ";
 					}else{
 						columnname = " points=? ";
 					}
 					params.add(points);
 				}
 				if(weight!=null && !isNullString(weight)){
 					if(columnname!=null){
 						columnname += " ,weight=? ";
 					}else{
 						columnname = " weight=? ";
 					}
 					params.add(weight);
 				}
 				if(lastupdatetime!=null && !isNullString(lastupdatetime)){
 					if(columnname!=null){
 						columnname += " ,lastupdatetime=to_date(?,'yyyy-MM-dd HH24:mi:ss') ";
 					}else{
 						columnname = " lastupdatetime=to_date(?,'yyyy-MM-dd HH24:mi:ss') ";
 					}
 					params.add(lastupdatetime);
 				}
 				// The id is written into the text and the values are bound from index 1.
 				String sql="update p_potentialcustomer set "+columnname+" where pcus_id="+pcus_id;
 				System.out.println("updatePcustomerEmail--sql:"+sql);
 				pstm = conn.prepareStatement(sql);
 				setParameters(pstm, params, 1);
 				pstm.executeUpdate();
 				pstm.close();
 				
 			}
	     }else if((mobile==null || "".equals(mobile)) && email!=null && !"".equals(email)){
	 		// Matches only rows that have no mobile, so an email shared with a row that has a
	 		// mobile still leads to a new row.
	 		pcus_id = getpotentialcustomerByEmail(conn,email);
		 	if(pcus_id==0){
				//4、通过邮箱查询不存在,则保存
			        pstm = conn.prepareStatement("select seq_pcus_id.nextval from dual");
			        pstm.executeQuery();
			        rs= pstm.getResultSet();
			        if(rs.next()){
			        	pcus_id = rs.getInt(1);
			        }
			        pstm.close();
		        	System.out.println("insert-p_potentialcustomer-sql=="+insertsql);
		        	pstm = conn.prepareStatement(insertsql);
		        	pstm.setInt(1, pcus_id);
		        	setParameters(pstm, insertParams, 2);
			        pstm.executeUpdate();
			        pstm.close();
		 	}
	     }     	
      }catch(Exception e){
          System.out.println("!error PotentialCustomer method:save_OnePotentialCustomer--"+e);
          e.printStackTrace();
          return 0;
      }
      finally{
      
        try{
          // Closing the statement also closes any result set it produced, so rs needs no separate
          // close here.
          if(pstm!=null){
            pstm.close();
          }
        }catch (Exception e){
          System.out.println("!finally error PotentialCustomer method:save_OnePotentialCustomer--"+e);
          e.printStackTrace();
        }
      }

      // Holds the matched or new id, or 0 when neither mobile nor email was given.
      return pcus_id;
    }
  /**
   * 通过手机判断潜客是否存在，如果存在，则返回潜客id，否则返回0
   * @param conn
   * @param mobile
   * @return
   */
  public static int getpotentialcustomerByMobile(Connection conn, String  mobile){
    // Used by save_OnePotentialCustomer as the match step for callers that supply a mobile. A null
    // mobile binds SQL NULL and never matches. Errors are printed and reported as 0, the same as
    // no match.
    PreparedStatement pstm = null;
    ResultSet rs = null;
    int pcus_id=0;
    try{
    	String sql = "select pcus_id,name,mobile,email from p_potentialcustomer where mobile=?";
        System.out.println("getPcustomerByMobile--sql:"+sql);
        pstm = conn.prepareStatement(sql);
        pstm.setString(1, mobile);
        rs = pstm.executeQuery();
        // Only the first row is read, so when several rows share a mobile the one the database
        // returns first is used. name, mobile and email are selected but not read.
        if(rs.next()){
     	   pcus_id =rs.getInt(1);
        }
    }catch(Exception e){
      System.out.println("!error PotentialCustomer method:getpotentialcustomerByMobile--"+e);
      e.printStackTrace();
    }
    finally{
      try{
        if(rs!=null){
          rs.close();
        }
        if(pstm!=null){
          pstm.close();
        }
      }
      catch(Exception e){
        System.out.println("!finally error PotentialCustomer method:getpotentialcustomerByMobile--"+e);
        e.printStackTrace();
      }
    }
    return pcus_id;
  }
  /**
   * 通过email判断潜客是否存在，如果存在，则返回潜客id，否则返回0
   * @param conn
   * @param email
   * @return
   */
  public static int getpotentialcustomerByEmail(Connection conn, String  email){
    // Works like getpotentialcustomerByMobile but matches on email among rows that have no mobile;
    // it returns 0 on no match or error.
    PreparedStatement pstm = null;
    ResultSet rs = null;
    int pcus_id=0;
    try{
    	//只匹配无手机号的相同邮箱记录
 	    String sql = "select pcus_id,name,mobile,email from p_potentialcustomer where email=? and mobile is null ";
        System.out.println("getPcustomerByEmail--sql:"+sql);
        pstm = conn.prepareStatement(sql);
        pstm.setString(1, email);
        rs = pstm.executeQuery();
        if(rs.next()){
     	   pcus_id = rs.getInt(1);
        }
    }catch(Exception e){
      System.out.println("!error PotentialCustomer method:getpotentialcustomerByEmail--"+e);
      e.printStackTrace();
    }
    finally{
      try{
        if(rs!=null){
          rs.close();
        }
        if(pstm!=null){
          pstm.close();
        }
      }
      catch(Exception e){
        System.out.println("!finally error PotentialCustomer method:getpotentialcustomerByEmail--"+e);
        e.printStackTrace();
      }
    }
    return pcus_id;
  }
  
  /**
   * Binds params.get(i) at position startIndex + i, so the list order must match the order of the
   * "?" marks from startIndex on. For example, a list of three values with startIndex 2 fills
   * positions 2, 3 and 4. setObject leaves the SQL type to the driver, based on the Java type:
   * String, Integer or Double here. Binding errors propagate as SQLException into the caller's
   * catch.
   */
  private static void setParameters(PreparedStatement pstm, List<Object> params, int startIndex) throws SQLException {
    for (int i = 0; i < params.size(); i++) {
      pstm.setObject(startIndex + i, params.get(i));
    }
  }
  
  /**
   * Returns true for an empty string or one made only of characters that trim removes, such as
   * spaces. It throws NullPointerException on null, so every caller tests for null first, relying
   * on short-circuit && or ||.
   */
  private static boolean isNullString(String str){
    return str.trim().equals("");
  }
  
  /**
   * Prints a line and obtains a connection from a new ConnPool; it calls no method of this class.
   */
  public static void main(String args[]){
    
    System.out.println("测试!");
    Connection conn=null;
    ConnPool pool = new ConnPool();
    conn= pool.createConnection();
    
  }
}
