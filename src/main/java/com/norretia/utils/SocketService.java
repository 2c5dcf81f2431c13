/*
 * Exchanges length-prefixed GBK text messages with a remote server over a TCP socket and records
 * each exchange in database tables. A caller sets host and port, either from the properties file
 * or through the setters, and then calls connect, which falls back to the backup address if the
 * primary fails. After that, send and recv share the socket and the streams held in fields. Each
 * message carries a zero-padded decimal length header of byte_num bytes that counts only the body.
 * Sent and received text is appended to a log file, getMessageID draws an id from a database
 * sequence, and saveDataExchange writes the matching row.
 */
package com.norretia.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.StringTokenizer;

public class SocketService {

	Socket socket;

	private String host = "";

	private int port;

	private String hostBak = "";

	private int portBak;

	/**
	 * Both streams are taken from socket on each connect; send refetches Out from the socket, and
	 * recv locks on Is.
	 */
	private OutputStream Out;

	private InputStream Is;

	/**
	 * A new wrapper around Is replaces this on every recv call, and closeAll closes it.
	 */
	private DataInputStream DIS;

	String strCommand;

	String strResponse;

	public SocketService() {
	}

	/**
	 * Reads keys built from app, e.g. app abc reads abc_server, abc_port, abc_serverbak and
	 * abc_portbak. A missing port key becomes 0, and any failure is only printed, so the object is
	 * still built with whatever was set before the failure.
	 */
	public SocketService(String app) {

		try (FileInputStream is = new FileInputStream(new File(
					"data/config/socket.properties"))) {
			Properties props = new Properties();
			props.load(is);
			host = props.getProperty(app + "_server");
			System.out.println("hhh:" + host);
			String po = props.getProperty(app + "_port");
			if (po == null) {
				po = "0";
			}
			port = Integer.parseInt(po);
			System.out.println("ppp:" + port);
			hostBak = props.getProperty(app + "_serverbak");
			String pb = props.getProperty(app + "_portbak");
			if (pb == null) {
				pb = "0";
			}
			portBak = Integer.parseInt(pb);
		} catch (Exception e) {
			System.out.println("SocketService:" + e.toString());
		}
	}

	public void setHost(String sHost) {
		host = sHost;
	}

	public void setHostBak(String sHostBak) {
		hostBak = sHostBak;
	}

	public String getHost() {
		return host;
	}

	public String getHostBak() {
		return hostBak;
	}

	public void setPort(int iPort) {
		port = iPort;
	}

	public void setPortBak(int iPortBak) {
		portBak = iPortBak;
	}

	/**
	 * Tries the primary address with a 90 second read timeout; any failure hands over to
	 * connectBak, and nothing is thrown to the caller.
	 */
	public void connect() {

		try {
			socket = new Socket(host, port);
			socket.setSoTimeout(90000);
			Is = socket.getInputStream();
			Out = socket.getOutputStream();
		} catch (Exception e) {
			System.out.println("connect:" + e.toString());
			connectBak();
		}
	}

	/**
	 * Uses a shorter 60 second read timeout. If this also fails, the error is only printed and
	 * socket and streams keep their earlier values, which may be null.
	 */
	private void connectBak() {
		try {
			socket = new Socket(hostBak, portBak);
			socket.setSoTimeout(60000);
			Is = socket.getInputStream();
			Out = socket.getOutputStream();
			System.out.println("connect to bak");
		} catch (Exception e) {
			System.out.println("connectBak:" + e.toString());
		}
	}

	/**
	 * Unlike connect, this has no fallback, and the failure is thrown to the caller.
	 */
	public void connect(String sHost, int iPort) throws Exception {

		socket = new Socket(sHost, iPort);
		socket.setSoTimeout(90000);
		Is = socket.getInputStream();
		Out = socket.getOutputStream();
	}

	/**
	 * Closes only the socket; closeAll closes the streams.
	 */
	public void disconnect() throws Exception {
		if (socket != null) {
			socket.close();
		}
	}

	/**
	 * Closes in the order Out, DIS, Is; an exception from one skips the rest and is only printed.
	 */
	public void closeAll() {
		try {
			if (Out != null)
				Out.close();
			if (DIS != null)
				DIS.close();
			if (Is != null)
				Is.close();
		} catch (Exception e) {
			System.out.println("closeAll error" + e);
		}
	}

	// 接收数据
	public String recv(int byte_num) throws Exception {
		byte[] body = null;
		String lenStr = null;

		try {

			// Locking on Is keeps threads sharing this object from interleaving one message's
			// header and body reads.
			synchronized (Is) {
				DIS = new DataInputStream(Is);
				byte[] head = new byte[byte_num]; // 接收消息体长度

				// readFully blocks until exactly byte_num header bytes arrive, or throws on
				// timeout or end of stream.
				DIS.readFully(head);

				// The header is decoded with the platform charset and parsed as plain decimal,
				// e.g. byte_num 4 and header 0012 mean a 12-byte body; spaces or other non-digits
				// make parseInt throw.
				lenStr = new String(head);

				if (lenStr == null && lenStr.equals("")) {
					lenStr = "0";
				}
				int size = Integer.parseInt(lenStr);
				// Negative lengths are rejected before any buffer is sized.
				if (size < 0) {
					throw new IOException("invalid message length: " + size);
				}
				// 消息体保存在body中，按实际收到的数据逐块读取
				ByteArrayOutputStream bodyBuf = new ByteArrayOutputStream(
						Math.min(size, 8192));
				byte[] chunk = new byte[8192];
				int remaining = size;
				// read may return fewer bytes than asked, so the loop counts down remaining until
				// the whole body is in; an end of stream before that becomes an EOFException.
				while (remaining > 0) {
					int n = DIS.read(chunk, 0, Math.min(chunk.length, remaining));
					if (n < 0) {
						throw new EOFException();
					}
					bodyBuf.write(chunk, 0, n);
					remaining -= n;
				}
				body = bodyBuf.toByteArray();

			}
		} catch (Exception e) {
			// Any failure closes the streams and the socket before rethrowing, so the caller must
			// connect again before the next exchange.
			System.err.print("receive exception");
			e.printStackTrace();
			closeAll();
			disconnect();
			throw e;
		}
		// The body is decoded as GBK, logged with a blank line after it, and returned without the
		// header.
		String str = new String(body, "GBK");
		FileFunc.logInfo("bas_message.txt", str + "\r\n\r\n", true);
		return str;

	}

	/**
	 * 在字符串尾部补空格，使其达到固定的GBK字节数
	 * 
	 * @param str
	 *            传递进来的字符串信息
	 * @param width
	 *            要求获取的该字符串信息要占的长度
	 */
	private String getFixString(String str, int width) {
		if (str == null) {
			str = "";
		}
		StringBuffer bf = new StringBuffer();
		try {
			bf.append(str);
			// Width counts GBK bytes, so a Chinese character takes two. For example, ab with width
			// 5 gains three spaces, and a string already at or over width comes back unchanged,
			// never cut.
			for (int i = 0; i < width - str.getBytes("GBK").length; i++) {
				bf.append(' ');
			}

		} catch (Exception e) {
			System.out.println("------getFixstring error" + e);
		}
		return bf.toString();
	}

	public void send(String send_message, int byte_num)
			throws IOException, Exception {

		// The header counts the GBK bytes of the body only, e.g. hello with byte_num 4 goes out as
		// 0005hello; a length with more digits than byte_num is not cut, so the header widens.
		int len = send_message.getBytes("GBK").length;
		send_message = this.getFixString(len, byte_num, 1) + send_message;

		FileFunc.logInfo("bas_message.txt", send_message + "\r\n", true);

		byte[] body = send_message.getBytes("GBK");

		// Requires a connected socket; Out is refetched from it on every send.
		Out = socket.getOutputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream(len);

		buf.write(body);
		buf.flush();
		// Writing under a lock on Out keeps a whole message together when threads share this
		// object.
		synchronized (Out) {
			buf.writeTo(Out);
			Out.flush();

		}

	}

	public String[] getResponseArray(String strResponse) {
		StringTokenizer token;
		String tokenValue = "";
		String[] arrayResponse = null;

		try {
			if ((strResponse != null) && (!strResponse.equals(""))) {
				// StringTokenizer skips empty tokens, so empty fields are first marked NULL to
				// hold their place and are then turned back into empty strings; e.g. a||b gives
				// null, a, empty, b. A field that really reads NULL also becomes empty.
				strResponse = StringFunc.replaceString(strResponse, "||",
						"|NULL|");
				token = new StringTokenizer(strResponse, "|");
				int count = 1;
				// Fields start at index 1 and index 0 stays null; null or empty input returns
				// null.
				arrayResponse = new String[token.countTokens() + 1];
				while (token.hasMoreTokens()) {
					tokenValue = token.nextToken();
					if (tokenValue.equals("NULL")) {
						tokenValue = "";
					}
					arrayResponse[count] = tokenValue;
					count++;
				}
			}
		} catch (Exception ex) {
			System.out.println("getResponseArray:" + ex);
		}
		return arrayResponse;
	}

	// 从序列取得messageid
	public int getMessageID(StringBuffer id) {
		// Takes the next value of the database sequence, returns it and also appends it to id; on
		// any failure it returns 0 and leaves id unchanged.
		ConnPool pool = new ConnPool();
		Connection conn = pool.createConnection();
		ResultSet rs = null;
		PreparedStatement pst = null;
		String strSql = null;
		int msgid = 0;
		try {

			strSql = "select p_bi_dataexchange_seq.nextval from dual";

			pst = conn.prepareStatement(strSql);

			rs = pst.executeQuery();
			if (rs.next()) {
				msgid = rs.getInt(1);
				id.append(msgid + "");

			}

		} catch (Exception e) {
			System.out.println("Error in Bas.getMessageID:" + e);

		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pst != null)
					pst.close();
				if (conn != null)
					conn.close();
			} catch (Exception e) {
				System.out.println("Error in Bas.getMessageID:close connection:"
						+ e);
			}
		}

		return msgid;

	}

	/**
	 * 获得一个固定字节数的数字字符串，在头部补0,如0001，0002
	 * 
	 * @param num
	 *            传递进来的数字
	 * @param width
	 *            要求获取的该字符串信息要占的长度
	 * @param align
	 *            1 表示将0填充在头部，其他值返回空串
	 */

	public String getFixString(int num, int width, int align) {
		// For example, num 12, width 4, align 1 gives 0012; a number already width digits or
		// longer gets no zeros and is not cut.
		String str = num + "";
		StringBuffer bf = new StringBuffer();

		try {

			if (align == 1) {
				for (int i = 0; i < width - str.getBytes("GBK").length; i++) {
					bf.append("0");
				}
				bf.append(str);
			}

		} catch (Exception e) {
			System.out.println("------getFixstring error" + e);
		}
		return bf.toString();

	}

	// 保存数据交换流水表(p_bi_dataexchange)
	public int saveDataExchange(int msgid, String policyNo, String msg,
			String msgType, String tranType, int confirmId) {
		PreparedStatement pst = null;

		ConnPool pool = new ConnPool();
		Connection conn = pool.createConnection();
		int succ = 0;
		String strsql = "";
		boolean bindPolicyNo = false;
		try {

			// msgType picks the statement. SEND_TRAN inserts the row with flag N, and RECV_TRAN
			// stores the reply plus the policy number when one is given. SEND_CF stores the sent
			// receipt with confirmId, and RECV_CF stores the received receipt and sets flag Y.
			if (msgType.equals("SEND_TRAN")) {
				strsql = " insert into p_bi_dataexchange (BI_DATAEX_ID,LIA_POLICYNO,BI_DATAEX_SENDMSG,BI_DATAEX_FLAG,BI_DATAEX_TYPE,BI_DATAEX_SENDDATE)"
						+ " values(?,?,?,'N',?,sysdate)";

			}

			if (msgType.equals("RECV_TRAN")) {

				if ((policyNo == null) || (policyNo.equals(""))) {

					strsql = " update p_bi_dataexchange set BI_DATAEX_RECEIVEMSG=?,BI_DATAEX_RECEIVEDATE=sysdate where BI_DATAEX_ID=?";
				} else {

					strsql = " update p_bi_dataexchange set BI_DATAEX_RECEIVEMSG=?,BI_DATAEX_RECEIVEDATE=sysdate "
							+ ",LIA_POLICYNO=?"
							+ " where BI_DATAEX_ID=?";
					bindPolicyNo = true;

				}

			}

			// 发送回执
			if (msgType.equals("SEND_CF")) {
				strsql = " update p_bi_dataexchange set BI_DATAEX_CF_SENDMSG=?,BI_DATAEX_CF_DATE=sysdate,BI_DATAEX_CF_ID=? where BI_DATAEX_ID=?";

			}
			// 接收回执
			if (msgType.equals("RECV_CF")) {

				strsql = " update p_bi_dataexchange set BI_DATAEX_CF_RECEIVEMSG=?,BI_DATAEX_CF_RECEIVEDATE=sysdate,BI_DATAEX_FLAG='Y' where BI_DATAEX_ID=?";

			}
			// Bindings must match the chosen SQL; the last branch serves both RECV_TRAN without a
			// policy number and RECV_CF, whose statements both take msg then msgid.
			pst = conn.prepareStatement(strsql);
			if (msgType.equals("SEND_TRAN")) {

				pst.setInt(1, msgid);
				pst.setString(2, policyNo);
				pst.setString(3, msg);
				pst.setString(4, tranType);

			} else if (msgType.equals("SEND_CF")) {
				pst.setString(1, msg);
				// Placeholders are set by index, so binding 3 before 2 still puts msgid in the
				// where clause.
				pst.setInt(3, msgid);
				pst.setInt(2, confirmId);

			} else if (bindPolicyNo) {
				pst.setString(1, msg);
				pst.setString(2, policyNo);
				pst.setInt(3, msgid);

			} else {

				pst.setString(1, msg);

				pst.setInt(2, msgid);

			}
			// Returns the affected row count, or 0 if anything failed, since the exception is only
			// printed.
			succ = pst.executeUpdate();
			pst.close();
		} catch (Exception e) {

			System.out.println("saveDataExchange : " + e);
			e.printStackTrace();
		} finally {
			try {

				if (pst != null) {
					pst.close();
				}
				if (conn != null)
					conn.close();
			} catch (Exception e) {
				System.out.println("saveDataExchange : " + e);
			}
		}
		return succ;

	}

}
