/*
 * A servlet filter that checks each request parameter for SQL and script keywords and for refused
 * characters. It logs every hit to sqlAttack.log and answers such a request with a fixed message
 * instead of passing it on. If the ignore init parameter is missing, true or yes, no checks run
 * and each request goes straight down the chain. For each parameter, isExistGroup first looks for
 * a keyword standing as a whole word. If none is found, getAuth_level looks up the servlet path,
 * and unless it returns key_group, isExistRefuseGroup looks for any refused substring. The path's
 * IP allow list is also read through getUriInfo and compared with the client address by ipCompare.
 */
package com.norretia.filters;

import com.norretia.utils.ConnPool;
import com.norretia.utils.JdbcUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class AttackFilter implements Filter
{
    // ----------------------------------------------------- Instance Variables

    /**
     * The filter configuration object we are associated with.  If this value
     * is null, this filter instance is not currently configured.
     */
    protected FilterConfig filterConfig = null;
    /**
     * Starts as true, so checks stay off until init reads the ignore parameter; only init changes
     * this field.
     */
    protected boolean ignore = true;
    
    public void destroy()
    {
        this.filterConfig = null;
    }

    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException,
            ServletException
    {
        // When x-forwarded-for is present and not empty, its whole value is used as the client
        // address; otherwise the socket's remote address is used. The result feeds ipCompare and
        // the log lines.
        String ipaddr=((HttpServletRequest)request).getHeader("x-forwarded-for") ;
        if(ipaddr == null || ipaddr.length() == 0)
        {
            ipaddr=request.getRemoteAddr();
        }
        
        boolean logon=false;
        HttpSession session=((HttpServletRequest)request).getSession();
        session.getId();
        
        if (session!=null)
        {
            if (session.getAttribute("user")!=null)
            {
                logon=true;
            }
        }
     
        String uri = ((HttpServletRequest)request).getServletPath(); 
        
        if( uri.equals("/logon/check.js")
        		 ||uri.equals("/logon/changepwd.jsp")
        		 ||uri.equals("/logon/image")
        		 ||uri.equals("/")
				 ||uri.equals("/logon/logon.jsp")
				 ||uri.equals("/logon/index.jsp")
				 ||uri.equals("/logon/login_004.gif")		)
        {
              logon=true;
        }
        
        // getUriInfo returns a two-element array whose entries are null when the path has no
        // d_function row, so a missing or empty allow list counts as allowed below.
        String [] funcInfo=getUriInfo(uri); 
        String ipAllow=funcInfo[0];
        boolean ipAllowed=false;
        if (ipAllow!=null && !ipAllow.equals(""))
        {
            StringTokenizer st = new StringTokenizer(ipAllow, ",");
            while (st.hasMoreTokens())
            { 
                if (ipCompare(ipaddr,st.nextToken()))
                {
                    ipAllowed=true;
                }    
            }            
        }
        else
        {
            ipAllowed=true;         
        }  
        
        boolean find=false;
        // Keywords count only as whole words (see isExistGroup). Both sides are lowercased, so
        // upper-case entries such as SYSTABLES match in any case. The entry like keeps its
        // trailing space as part of the keyword.
        String []key_group={"javascript","script","%3C%73%63%72%69%70%74%3E",
                "insert","update","delete","exec","declare","char","chr","CHAR(","object","applet",
                "select","execute","join","SYSTABLES","like ","drop","creat","rename", "SUBSTR","DUAL", "truncate", "alter", "cast", "exists", "call","and","or","iframe"};
        String [] ok_group={"-","_","@",".","#","*","/*","\"","&","<",">"};
        // Refused characters match as plain substrings anywhere in a value, with no word-boundary
        // rule.
        String[] refuse_group={"'","/*","\"","&","#","<",">",";"};

        if (!this.ignore)
        {
	        // Each parameter name is checked once, against the first value that getParameter
	        // returns for it.
	        Enumeration em = request.getParameterNames();        
            
	        while (em.hasMoreElements())
	        {
	            String paraName = (String)em.nextElement();
	            String paraValue = request.getParameter(paraName);
	            // A keyword hit is logged and ends the scan of parameters at once.
	            if (isExistGroup(key_group,paraValue,ok_group))
	            {         
	                String info="ip:[" + ipaddr + 
			        "] url:["+getRequestFullUrl((HttpServletRequest)request)+
			        "] para:["+paraName+"]"+ "["+paraValue+"]"+
			        "\r\n";
	                logInfo("sqlAttack.log", info, true);
	                find=true;
	                break;
	            }
	            
	            // Runs only while nothing has been found. After a refused character sets find,
	            // later parameters are still checked for keywords, and such a hit adds a second
	            // log line.
	            if(!find){
	            	// The lookup uses the servlet path, so all parameters of one request share the
	            	// same exemption. A null from the database is treated as an empty string.
	            	String result = getAuth_level(uri);
	            	if(result == null){
	            		result ="";
	            	}
	            	// urls whose auth_level is "key_group" skip the refuse check
	            	if("key_group".equals(result.trim())){
	            		continue;
	            	}
	            	find=isExistRefuseGroup(refuse_group,paraValue);
					
					if(find){
						String info="ip:[" + ipaddr +"] url:["+getRequestFullUrl((HttpServletRequest)request)+"] para:["+paraName+"]"+ "["+paraValue+"]"+"\r\n";
						logInfo("sqlAttack.log", info, true);
					}
					
				}
	        }
		
	        // A blocked request gets a GB2312 text reply and the chain is not called, so no later
	        // filter or servlet sees it.
	        if (find)
	        {  	
	        	response.setContentType("text/html;charset=GB2312");
	            PrintWriter out = response.getWriter();
	        	out.println("URL\u5b58\u5728\u975e\u6cd5\u5b57\u7b26\uff01");
	        	return;
	        }
            chain.doFilter(request, response);  
            return;
        }
		// Reached only when ignore is set, and the request passes through unchecked.
		chain.doFilter(request, response);  
    }  

	
    public void init(FilterConfig filterConfig) throws ServletException
    {
        this.filterConfig = filterConfig;
        // Any value other than true or yes, compared without case (for example false), turns
        // checking on. A missing parameter leaves it off.
        String value = filterConfig.getInitParameter("ignore");
        if (value == null)
        {
            this.ignore = true;
        }
        else if (value.equalsIgnoreCase("true"))
        {
            this.ignore = true;
        }
        else if (value.equalsIgnoreCase("yes"))
        {
            this.ignore = true;
        }
        else
        {
            this.ignore = false;
        }
    }
    
    
    // true once a keyword stands alone; one found inside a longer word does not stop the search
    private boolean isExistGroup(String [] elem_group,String element,String[]ok_group)
    {
        // For each keyword, only its first occurrence is examined, and a character in
        // [a-zA-Z_.0-9] on either side makes it part of a longer word. For example, 23!chr gives
        // true because chr follows ! and ends the value, chr898 gives false because 8 follows, and
        // drop gives true.
        boolean find=false;
        boolean before=false;
        boolean after=false;
        for (int i=0;i<elem_group.length;i++)
        {
            String s_elem=element.toLowerCase();
            String s_group=elem_group[i].toLowerCase();
            String b_before=null;
            String b_after=null;
            if (s_elem.indexOf(s_group)!=-1)
            {
                 int start=s_elem.indexOf(s_group);
                 int end=s_elem.indexOf(s_group)+s_group.length();
                 if (start==0)
                 {
                     if (end<s_elem.length() )
                     {
                         b_after=s_elem.substring(end,end+1);
                         if (b_after.matches("[a-zA-Z_.0-9]"))
                         {
                             find=false;
                         }
                         else
                         {
                             find=true;
                         }
                     }
                     else
                     {
                         find=true;
                     }
                }
                else
                {
                    // A keyword that does not start the value needs a non-word character both
                    // before it and after it, or it must end the value.
                    b_before=s_elem.substring(start-1,start);
                    
                    if (b_before.matches("[a-zA-Z_.0-9]"))
                    {
                        before=false;
                    }
                    else
                    {
                        before=true;
                    }
                    
                    
                    if (end<s_elem.length())
                    {
                        b_after=s_elem.substring(end,end+1);
                        
                        if (b_after.matches("[a-zA-Z_.0-9]"))
                        {
                            after=false;
                        }
                        else
                        {
                            after=true;
                        }
                    }
                    else
                    {
                        after=true;
                    }
                 
                    if (before && after)
                    {
                        find=true;
                    }
                    else
                    {
                        find=false;
                    }
                }
                if (find) break;
            }
        }
        return find;
    }
    
    /**
     * Lowercases the value and reports, through ismatch, whether any entry of the group occurs in
     * it.
     */
    private boolean isRefuseGroup(String element,String[]refuse_group)
    {
        boolean find=false;
        String s_elem=element.toLowerCase();
        
        if (ismatch(s_elem,refuse_group))
        {
            find=true;
        }
        return find;
    }
    
    /**
     * A case-sensitive substring test that is true as soon as any entry of group occurs in str,
     * and false for an empty group.
     */
    public boolean ismatch(String str, String[] group) {
		boolean ret = false;
		for (int i = 0; i < group.length; i++) {
			if (str.indexOf(group[i]) > -1) {
				ret = true;
				break;
			}
		}
		return ret;
	}
    
    
    /**
     * Prints the isExistGroup result for one sample value, using a keyword list that also holds
     * the refused characters. DUAL1 gives false because 1 follows dual.
     */
    public static void main(String[] args)
    {
        String []key_group={"javascript","script","%3C%73%63%72%69%70% 74%3E",
                "insert","update","delete","exec","declare","char","chr","CHAR(","object","applet",
                "select","execute","join","SYSTABLES","like ","drop","creat","rename", "SUBSTR","DUAL", "truncate", "alter", "cast", "exists", "call","and","or","iframe",
                "'","/*","\"","&","#","<",">",";"};
                String [] refuse={"'"};
                String [] ok_group={"-","_","@",".","#","*","/*","\"","&","<",">"};
                
                String paraValue1="DUAL1";
                String paraValue2="'chr";
                String paraValue3="chr898";
                String paraValue4="23!.chr8~FD98";
                String paraValue5="23~chr898";
                String paraValue6="23!chr";
                String paraValue7="23!chr!rori";
                String paraValue8="23chr!rori";
                String paraValue9="23chr";
                String paraValue10="'9kl";
                String paraValue11="9=kl";
                String paraValue12="drop";
                
        AttackFilter af = new AttackFilter();  
        System.out.println(af.isExistGroup(key_group,paraValue1,ok_group));
    }
    
    
    /**
     * Writes the GBK-encoded text to a file named relative to the process working directory,
     * appending when append is true. Any failure is printed and not rethrown, so the filter
     * carries on.
     */
    private void logInfo(String filename,String info,boolean append)
    {
        try
        {
            FileOutputStream out=new FileOutputStream(filename,append);
            byte [] bt_prompt =info.getBytes("GBK");
            out.write(bt_prompt);
            out.close();            
        }
        catch (Exception e)
        {
            System.out.println("logInfo:"+e); 
        }
        
    }
    
    private String getRequestFullUrl(HttpServletRequest req)
    {
        String protocol=req.getScheme()+"://";//协议
        String servername=req.getServerName()+":";//服务器名
        String port=""+req.getServerPort();    //端口号
        String uri=req.getRequestURI();
        String queryString=req.getQueryString();
        return protocol+servername+port+uri+"?"+queryString;
        
    }
    
    /**
     * Reads ipaddress and function_name from the first d_function row whose function_authurl
     * equals the path. With no row, or after an SQLException, both entries stay null. Each call
     * makes a new ConnPool and connection, which are closed in finally.
     */
    private String[] getUriInfo(String strUrl)
    {        
        String query="select ipaddress,function_name from d_function where function_authurl=?";
        Connection conn =null ;
        ResultSet rs=null;
        PreparedStatement stmt =null;
        String [] ret=new String[2];
        try
        {
            ConnPool pool=new ConnPool();
            conn =pool.createConnection();          
            stmt = conn.prepareStatement(query);
            stmt.setString(1, strUrl);
            rs = stmt.executeQuery();
            if (rs.next())
            {
                ret[0]=rs.getString(1);
                ret[1]=rs.getString(2);
            }
            else
            {
                ret[0]=null;  
                ret[1]=null;
            }
                
        }
        catch(SQLException e) 
        {
            System.out.println("Error getUriInfo ") ;
            e.printStackTrace();
        }finally{
	        try
	        {
	            if(rs != null)rs.close();
	            if(stmt != null)stmt.close();
	            if(conn != null)conn.close();
	        }
	        catch (SQLException e)
	        {
	            System.out.println("error getUriInfo finally ") ;
	            e.printStackTrace();
	        }
	        return ret;
        }
       
    }
    
    /**
     * Returns function_name for the path, or an empty string when no row matches or the query
     * fails.
     */
    private String getFunctionName(String strUrl)
    {        
        String query="select function_name from d_function where function_authurl=?";
        Connection conn =null ;
        ResultSet rs=null;
        PreparedStatement stmt =null;
        String functionName="";
        
        try
        {
            ConnPool pool=new ConnPool();
            conn =pool.createConnection();          
            stmt = conn.prepareStatement(query);
            stmt.setString(1, strUrl);
            rs = stmt.executeQuery();
            if (rs.next())
            {
                functionName=rs.getString(1);
            }
               
        }
        catch(SQLException e) 
        {
            System.out.println("Error getFunctionName ") ;
            e.printStackTrace();
        }finally{
	        try
	        {
	            if(rs != null)rs.close();
	            if(stmt != null)stmt.close();
	            if(conn != null)conn.close();
	        }
	        catch (SQLException e)
	        {
	            System.out.println("error getFunctionName finally ") ;
	            e.printStackTrace();
	        }
	        return functionName;
        }
       
    }
    
    private boolean ipCompare(String ip,String pattern)
    {
        StringTokenizer st1 = new StringTokenizer(ip, ".");
        StringTokenizer st2 = new StringTokenizer(pattern, ".");
        String ip1="";
        String ip2="";
        boolean ret=true;
        
        while (st1.hasMoreTokens() && st2.hasMoreTokens() )
        {
            ip1=st1.nextToken();
            ip2=st2.nextToken();
            
            if (ip2.equals("*"))
            {
                break;
            }
            if (ip1.equals(ip2))
            {
            }
            else
            {
                ret=false;
                break;
            }
        }
        return ret;
    }
    /**
     * Returns auth_level from the first d_functiondetail row whose url_name equals the path. It
     * returns an empty string when no row matches or any exception occurs, and null when the
     * column itself is null.
     */
    public String getAuth_level(String auth_url)
    {
    	Connection conn = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String result="";
        
        try
        {
        	ConnPool pool = new ConnPool();
            conn = pool.createConnection();
            
            String sql=" select auth_level from d_functiondetail where url_name=? ";
            pstm=conn.prepareStatement(sql);
            
            pstm.setString(1, auth_url);
            
            rs = pstm.executeQuery();
            
            if(rs.next())
            {
                result=rs.getString("auth_level");
            }
        }
        catch(Exception e)
        {
            System.out.println("查询当前url是否需要过滤特殊字符出错："+e.toString());
            e.printStackTrace();
        }finally
        {
            JdbcUtil.release(rs, pstm, conn);

        }
		return result;
    	
    }
    /**
     * A substring test after lowercasing both sides. For example, '9kl contains the quote and
     * returns true, while 9=kl contains no refused character and returns false.
     */
    public boolean isExistRefuseGroup(String[] refuse_group,String param)
	{
		boolean find = false;
		param= param.toLowerCase();
		for(int i = 0; i < refuse_group.length; i++)
		{
			String r_group=refuse_group[i].toLowerCase();
			if(param.indexOf(r_group) != -1)
			{
				find = true;
				break;
			}
		}
		return find;
	}	


}
