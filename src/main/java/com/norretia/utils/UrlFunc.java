/*
 * Fetches a URL with GET and returns the whole body decoded as GBK.
 */
package com.norretia.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 读取URL内容
 */
public class UrlFunc {

	/** 以GET方式访问url，返回内容，出错时返回"" */
	public static String getNewURLContent(String url) {
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			// Reading stops when read returns -1 at the end of the stream.
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			// The body is decoded only after it is fully buffered, so a two-byte GBK character
			// split across reads stays whole.
			return buf.toString("GBK");
		} catch (Exception e) {
			System.out.println("getNewURLContent error:" + e);
			// Gives "" on any failure, the same value an empty page would give.
			return "";
		}
	}
}
