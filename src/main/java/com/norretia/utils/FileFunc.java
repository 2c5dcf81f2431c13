/*
 * Reads single values from properties files and writes text to files in GBK.
 */
package com.norretia.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 文件实用函数：读取配置文件，记录日志
 */
public class FileFunc {

	/** 读取properties文件中key的值，没有时返回null */
	public static String getProValue(String file, String key) throws IOException {
		Properties props = new Properties();
		// A relative path resolves against the working directory. A missing file throws
		// IOException to the caller instead of returning null.
		InputStream in = new FileInputStream(file);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		// Returns null when the key is absent.
		return props.getProperty(key);
	}

	/** 以GBK编码把info写入文件 */
	public static void logInfo(String file, String info, boolean append) {
		try {
			// append false replaces the file's contents, and true adds to the end.
			FileOutputStream out = new FileOutputStream(file, append);
			// Readers of the file must decode it as GBK.
			out.write(info.getBytes("GBK"));
			out.close();
		} catch (Exception e) {
			System.out.println("logInfo:" + e);
		}
	}
}
