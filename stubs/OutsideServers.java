// Stand-in for the outside servers that cannot be had here: the SMS HTTP gateway, the old SMS URL
// gateway, the SMS socket server, the EBA endpoint and the host of SocketService. Plain JDK, no
// arguments: java stubs/OutsideServers.java (from the project root). It listens on 127.0.0.1 at the
// ports named in data/config/ipconfig.properties, ebaconfig.properties and socket.properties, prints
// what each server received, decoded, one line a message, and answers from what it received.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OutsideServers {

	static final PrintStream out = new PrintStream(System.out, true, java.nio.charset.StandardCharsets.UTF_8);
	static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

	public static void main(String[] args) throws Exception {
		Properties ip = load("data/config/ipconfig.properties");
		Properties eba = load("data/config/ebaconfig.properties");
		Properties socket = load("data/config/socket.properties");

		// SMS HTTP gateway (SmsNewFunc.sendMsg3): POST, GBK query string; result=0 when phoneNo and content are given
		http("sms-http", ip.getProperty("emsnew_url_new"), false, "phoneNo", "content");
		// old SMS URL gateway (SmsNewFunc.sendMsg2): GET ?userid=apisend&phone=...&message=... (GB2312)
		http("sms-url", ip.getProperty("ems_url"), false, "phone", "message");
		// EBA endpoint (EbaSend.send): POST, GBK query func, content, xml; 200 when func is given, else 400
		http("eba", eba.getProperty("ebainsure"), true, "func");
		// SMS socket server (SmsClient): one frame, no answer (the client reads none)
		tcp("sms-socket", Integer.parseInt(ip.getProperty("sms_port")), OutsideServers::smsFrame);
		// host of SocketService: every <app>_port and <app>_portbak
		for (String key : socket.stringPropertyNames()) {
			if (key.endsWith("_port") || key.endsWith("_portbak")) {
				tcp("host " + key, Integer.parseInt(socket.getProperty(key)), OutsideServers::hostMessage);
			}
		}
		out.println("ready");
	}

	static Properties load(String file) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		return p;
	}

	/**
	 * An HTTP server at the URL's port and path. When a required parameter is missing or empty it
	 * answers 400 (byStatus) or "result=1&missing=...", else 200 with "result=0".
	 */
	static void http(String name, String url, boolean byStatus, String... required) throws Exception {
		URI uri = new URI(url);
		HttpServer server = HttpServer.create(new InetSocketAddress(LOOPBACK, uri.getPort()), 0);
		server.createContext(uri.getPath(), ex -> {
			Map<String, String> q = query(ex);
			String lack = "";
			for (String n : required) {
				if (q.getOrDefault(n, "").isEmpty()) lack += (lack.isEmpty() ? "" : ",") + n;
			}
			int status = byStatus && !lack.isEmpty() ? 400 : 200;
			String answer = lack.isEmpty() ? "result=0" : "result=1&missing=" + lack;
			out.println(name + " :" + uri.getPort() + " " + ex.getRequestMethod() + " " + q + " -> " + status + " " + answer);
			byte[] body = answer.getBytes("GBK");
			ex.sendResponseHeaders(status, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
	}

	/** The request's query string, decoded from GBK (a superset of GB2312). */
	static Map<String, String> query(HttpExchange ex) throws java.io.UnsupportedEncodingException {
		Map<String, String> q = new LinkedHashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				q.put(URLDecoder.decode(k, "GBK"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "GBK"));
			}
		}
		return q;
	}

	interface Handler {
		void handle(String name, Socket s) throws Exception;
	}

	/** A TCP server taking one connection at a time. */
	static void tcp(String name, int port, Handler handler) throws Exception {
		ServerSocket server = new ServerSocket(port, 50, LOOPBACK);
		Thread t = new Thread(() -> {
			while (true) {
				try (Socket s = server.accept()) {
					handler.handle(name + " :" + port, s);
				} catch (Exception e) {
					out.println(name + " :" + port + " error " + e);
				}
			}
		});
		t.start();
	}

	/** SmsClient's frame: "<<<<", body length (4-byte big-endian), function (4), send and receive serials (2+2), check (16), GBK XML body. */
	static void smsFrame(String name, Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] head = new byte[32];
		in.readFully(head);
		int len = ByteBuffer.wrap(head, 4, 4).getInt();
		byte[] body = new byte[len];
		in.readFully(body);
		String xml = new String(body, "GBK");
		StringBuilder fields = new StringBuilder();
		Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(xml);
		while (m.find()) {
			fields.append(' ').append(m.group(1)).append('=')
					.append(m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		}
		out.println(name + " start=" + new String(head, 0, 4, "GBK") + " length=" + len + " function=" + new String(head, 8, 4, "GBK")
				+ " sendSerial=" + new String(head, 12, 2, "GBK") + " recvSerial=" + new String(head, 14, 2, "GBK")
				+ " check=" + new String(head, 16, 16, "GBK") + fields);
	}

	/**
	 * One message with a zero-padded decimal length prefix (GBK), its width w the one for which the
	 * first w bytes give the number of bytes after them. The answer has the same framing:
	 * "0|<bytes received>|<message received>".
	 */
	static void hostMessage(String name, Socket s) throws Exception {
		InputStream in = s.getInputStream();
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int w = 0;
		for (int n; w == 0 && (n = in.read(b)) > 0; ) {
			got.write(b, 0, n);
			w = width(got.toByteArray());
		}
		byte[] all = got.toByteArray();
		if (w == 0) {
			out.println(name + " received no whole message: " + new String(all, "GBK"));
			return;
		}
		String msg = new String(all, w, all.length - w, "GBK");
		String answer = "0|" + (all.length - w) + "|" + msg;
		byte[] body = answer.getBytes("GBK");
		String prefix = String.format("%0" + w + "d", body.length);
		out.println(name + " received " + new String(all, 0, w, "GBK") + "+" + msg + " -> " + prefix + "+" + answer);
		OutputStream os = s.getOutputStream();
		os.write(prefix.getBytes("GBK"));
		os.write(body);
		os.flush();
	}

	static int width(byte[] a) {
		for (int w = 1; w < a.length && w <= 18 && Character.isDigit(a[w - 1]); w++) {
			if (Long.parseLong(new String(a, 0, w)) == a.length - w) return w;
		}
		return 0;
	}
}
