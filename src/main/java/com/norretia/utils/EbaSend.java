/*
 * Posts a function code and an XML content string to an endpoint, and returns true only when the
 * reply status is 200. The endpoint URL and the timeout are read from
 * data/config/ebaconfig.properties on every call. The three parameters are GBK form-encoded into
 * the query string of a POST. The request goes through a one-off HttpClient that is torn down
 * before returning.
 */
package com.norretia.utils;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.util.EncodingUtil;

/**
 * eba消息发送类[信函、传真、邮件、短信]
 */
public class EbaSend {

	/**
	 * 发送EBA -Demo
	 * @param func 业务功能--如自动核保：INSURE_AUTO
	 * @param content --详细信息[XML格式字符串]
	 * @return
	 */
	public boolean send(String func,String content){
		String revResult ="";
		boolean ret =false;
		MultiThreadedHttpConnectionManager connectionManager = null;
		PostMethod postMethod = null;
	    try{
	    	String eba_url = FileFunc.getProValue("data/config/ebaconfig.properties","ebainsure");
	    	// A missing or non-numeric ebatimeout makes Integer.parseInt throw
	    	// NumberFormatException, and the catch below turns that into a false result.
	    	// HttpClient 3 reads both timeouts as milliseconds.
	    	int timeOut =	Integer.parseInt(FileFunc.getProValue("data/config/ebaconfig.properties","ebatimeout"));
			HttpClientParams httpClientParams = new HttpClientParams();
			httpClientParams.setConnectionManagerTimeout(timeOut);
			httpClientParams.setSoTimeout(timeOut);
			// A new manager and client are built on every call, so no connection is shared between
			// sends; finally releases the connection and shuts the manager down.
			connectionManager = new MultiThreadedHttpConnectionManager();
			HttpClient httpClient = new HttpClient(httpClientParams, connectionManager);
			postMethod = new PostMethod(eba_url);
			// Retries up to three times on recoverable I/O errors; false means a request whose
			// body was already fully sent is not retried.
			postMethod.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(3, false));
			postMethod.getParams().setContentCharset("GBK");
			NameValuePair[] nameValuePair = new NameValuePair[3];
			
			
			nameValuePair[0] = new NameValuePair("func", func);
			nameValuePair[1] = new NameValuePair("content", content);
			nameValuePair[2] = new NameValuePair("xml", "");
				
			// The parameters travel in the URL query string, not a form body, and xml is always
			// sent empty.
			postMethod.setQueryString(EncodingUtil.formUrlEncode(nameValuePair, "GBK"));
			// 定义HTTP Status 状态： 如请求正常已完成：HttpStatus.SC_OK 
			int statusCode = httpClient.executeMethod(postMethod);
			
			// Any other status is only logged and leaves ret false.
			if (statusCode != HttpStatus.SC_OK) { 
				System.out.println("Method failed: " + postMethod.getStatusLine());
			} else{
				revResult = postMethod.getResponseBodyAsString();
				ret = true;
			}
	    }
	    catch(Exception e)
	    {
	    	System.out.println("---send exception="+e);
	    	e.printStackTrace();
	    }
	    finally{
	       if (postMethod != null) postMethod.releaseConnection();
	       if (connectionManager != null) connectionManager.shutdown();
	       // Returning from finally also discards any exception not caught above.
	       return ret;
	    }
	}
	
}
