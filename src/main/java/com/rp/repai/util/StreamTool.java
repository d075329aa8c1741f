/*
 * Reads streams to their end. copyStream moves bytes in 4096-byte chunks, and
 * inputStream2JSONObject buffers a whole stream through it in memory before parsing it as JSON.
 */
package com.rp.repai.util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流处理工具
 */
public class StreamTool {

	/**
	 * 把输入流的内容全部写入输出流，两个流都不关闭
	 */
	public static void copyStream(InputStream is, OutputStream os) throws Exception {
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
		os.flush();
	}

	/**
	 * 以UTF-8读取输入流并解析成JSONObject，读完后关闭输入流
	 */
	public static JSONObject inputStream2JSONObject(InputStream is) throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			copyStream(is, os);
		} finally {
			// Closing in finally releases the input even when a read fails; the error still
			// propagates to the caller.
			is.close();
		}
		return new JSONObject(new String(os.toByteArray(), "UTF-8"));
	}
}
