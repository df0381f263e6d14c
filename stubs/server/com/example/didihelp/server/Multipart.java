// 后台服务的替身（stand-in），不是真正的服务器：最简单的 multipart/form-data 解析
package com.example.didihelp.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Multipart {
	public final Map<String, String> mFields = new HashMap<String, String>();// 文本字段
	public final Map<String, byte[]> mFiles = new HashMap<String, byte[]>();// 文件内容
	public final Map<String, String> mFileNames = new HashMap<String, String>();// 原文件名

	public static Multipart parse(byte[] body, String contentType) {
		Multipart m = new Multipart();
		String boundary = null;
		for (String s : contentType.split(";")) {
			s = s.trim();
			if (s.toLowerCase().startsWith("boundary=")) {
				boundary = s.substring(9).replace("\"", "");
			}
		}
		byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEndMark = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, first, 0);
		if (pos < 0) {
			return m;
		}
		pos += first.length;
		while (pos + 2 <= body.length) {
			// "--" 表示结束
			if (body[pos] == '-' && body[pos + 1] == '-') {
				break;
			}
			int headStart = pos + 2;// 跳过 \r\n
			int headEnd = indexOf(body, headEndMark, headStart);
			if (headEnd < 0) {
				break;
			}
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			int dataStart = headEnd + headEndMark.length;
			int next = indexOf(body, delim, dataStart);
			if (next < 0) {
				break;
			}
			byte[] data = Arrays.copyOfRange(body, dataStart, next);
			String name = attr(head, "name");
			String fileName = attr(head, "filename");
			if (fileName != null) {
				m.mFiles.put(name, data);
				m.mFileNames.put(name, fileName);
			} else {
				m.mFields.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next + delim.length;
		}
		return m;
	}

	// 取 Content-Disposition 里 key="..." 的值
	private static String attr(String head, String key) {
		Matcher mt = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return mt.find() ? mt.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
