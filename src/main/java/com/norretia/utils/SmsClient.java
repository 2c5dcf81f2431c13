/*
 * Sends one SMS request over a plain TCP socket. sendMsg reloads the host and port from
 * data/config/ipconfig.properties and opens a socket. It encodes the mobile, message and trace id
 * with XmlEncoder, then writes a 32-byte header followed by that body. No reply is read, and the
 * socket and streams are closed after every attempt, so each call uses its own connection.
 */
package com.norretia.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Title:        SmsClient
 *
 * This class send SMS MSG to remote server.
 */

public class  SmsClient {
	/**
	 * These are static but assigned through this, so every instance shares whatever values were
	 * loaded last.
	 */
	private static String host="";
	private static int PORT=0;
  private OutputStream  Out;
  private InputStream   Is;
  private DataInputStream DIS;
  String strCommand,strResponse;

  //** Socket
  Socket socket;

  String code="";

  /**
   * If the property is missing or not a number, the error is only printed and host and PORT keep
   * their earlier values, initially "" and 0.
   */
  public SmsClient() {
	  try{
		  this.host=FileFunc.getProValue("data/config/ipconfig.properties", "sms_ip");
		  this.PORT=Integer.parseInt(FileFunc.getProValue("data/config/ipconfig.properties", "sms_port"));
      }catch(Exception e){
    	  System.out.println("---smsclient exception="+e);
      }
  }

  //*----- Socket initialization
  private void socketInit(String hostName, int port)
      throws UnknownHostException, IOException {
	  System.out.println("s="+hostName);
	  System.out.println("i="+port);
	  socket = new Socket(hostName,port);

    Is = socket.getInputStream();
    Out = socket.getOutputStream();
    System.out.println("init end");
    DIS = new DataInputStream(Is);
  }

  //*-----------------------------------Connect to remote host:port
  public void connect(String Host, int port) throws Exception {
System.out.println("---connect begin");
	  socketInit(Host, port);
System.out.println("---connect end");
  }

  //*-----------------------------------Disconnect from host
  public void disconnect() throws Exception{
    if (socket != null)	socket.close();
  }

/**
 * Streams are closed before the socket. The first close that throws skips the remaining ones and
 * is only printed.
 */
public void closeAll() {
	try{
		if (Out!=null) Out.close();
      if (DIS!=null)	DIS.close();
      if (Is!=null) Is.close();
      if (socket!=null) socket.close();
    }catch(Exception e){
    	System.out.println("closeAll error" +e );
    }
}

private void send( String fcode,XmlEncoder xml )
throws IOException, Exception
{
	byte[] body = xml.encode();

	// The header is 4+4+4+2+2+16 = 32 bytes, while the length field carries only the body length;
	// a 100-byte body gives allLen 132.
	int allLen = 32 + body.length;
  ByteArrayOutputStream buf = new ByteArrayOutputStream(allLen);
  buf.write("<<<<".getBytes());
  buf.write(Tools.int2b(body.length));  //报文长度      4 bytes
  // substring(0,4) throws if fcode is shorter than four characters, and anything after the fourth
  // is dropped.
  buf.write(fcode.substring(0,4).getBytes());   //功能代码    4 bytes
  buf.write("10".getBytes());           //发送流水号  2 bytes
  buf.write("00".getBytes());           //接收流水号  2 bytes
  buf.write("<=== M=AA=C ===>".getBytes());   //报文校验码  16 bytes
  buf.write(body);
  buf.flush();
  // Locking on Out keeps the whole frame in one write if another thread shares this stream.
  synchronized(Out) {
    buf.writeTo(Out);
    Out.flush();
  }
	System.out.println("send()..." + allLen);
}

  /**
   * 发送短信，成功返回0，失败返回-1
   */
  public int sendMsg(String SEN_Destination,String SEN_Content,String traceid)
  throws Exception{
    // ret becomes 0 only after send has written and flushed the frame; a failed connect or send is
    // printed and leaves -1.
    int ret = -1;
    try {
System.out.println("---1.0");
    	// Host and port are read again on each send, so an edited properties file takes effect
    	// without a new instance.
    	this.host=FileFunc.getProValue("data/config/ipconfig.properties", "sms_ip");
		 this.PORT=Integer.parseInt(FileFunc.getProValue("data/config/ipconfig.properties", "sms_port"));
    	connect(host, PORT);
       XmlEncoder req=new XmlEncoder();
       req.put("mobile", SEN_Destination);
       req.put("message", SEN_Content);
       req.put("taikangid", traceid);
       send("0001",req);
       ret=0;//success
    }
    catch (Exception ex) {
       System.out.println("submit message:" + ex.getMessage());
    }
    finally{
      // disconnect closes the socket first, then closeAll closes the streams and the socket again.
      // An exception from disconnect skips the return and reaches the caller.
      disconnect();
      closeAll();
      return ret;
    }
  }

}
