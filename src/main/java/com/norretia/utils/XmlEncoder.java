/*
 * Builds a GBK XML message by appending name/value elements, in call order, inside a message root
 * element.
 */
package com.norretia.utils;

import java.io.UnsupportedEncodingException;

/**
 * 生成短信报文的XML报文体（GBK），字段按put的顺序排列
 */
public class XmlEncoder {
	/**
	 * Holds the elements appended so far; encode can be called repeatedly and adds the declaration
	 * and root each time.
	 */
	private StringBuffer fields = new StringBuffer();

	public void put(String name, String value) {
		// Only the value is escaped, so the name must already be a valid element name.
		fields.append("<").append(name).append(">").append(escape(value)).append("</").append(name).append(">");
	}

	public byte[] encode() throws UnsupportedEncodingException {
		return ("<?xml version=\"1.0\" encoding=\"GBK\"?><message>" + fields + "</message>").getBytes("GBK");
	}

	private static String escape(String value) {
		// A null value becomes an empty element. The & is replaced first so that the entities
		// added afterwards are not escaped again, as when "a<b" becomes "a&lt;b".
		if (value == null) return "";
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
