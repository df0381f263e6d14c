/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection. Each text parameter becomes a
 * plain part, each file becomes an octet-stream part streamed in 4 KB chunks, and a closing
 * boundary ends the body. The status code always goes into the returned ResultBean, but the body
 * is read as UTF-8 only on HTTP 200. postFiles names a list of files file0, file1 and so on, then
 * calls post.
 */
package com.example.didihelp.http;

import com.example.didihelp.bean.ResultBean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 上传文本参数和文件
 */
public class HttpFileUpTool {

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/**
	 * 文件按表单字段名上传
	 */
	public static ResultBean post(String url, Map<String, String> params,
			Map<String, File> files) throws IOException {
		// A random UUID serves as the boundary, which makes it unlikely to appear inside any value
		// or file content.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Each part starts with two dashes and the boundary, then its headers, a blank
				// line and the value, all encoded as UTF-8.
				out.write((PREFIX + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
						+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
						+ entry.getValue() + LINE_END).getBytes("UTF-8"));
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				out.write((PREFIX + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"; filename=\"" + entry.getValue().getName() + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
				InputStream is = new FileInputStream(entry.getValue());
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				is.close();
				// This CRLF ends the file part before the next boundary line.
				out.write(LINE_END.getBytes("UTF-8"));
			}
		}
		// The final boundary carries two trailing dashes, marking the end of the body for the
		// server.
		out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
		out.flush();
		out.close();

		ResultBean result = new ResultBean();
		result.setResponse(conn.getResponseCode());
		// Any status other than 200 leaves jsonStr null, so callers must check getResponse first.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			result.setJsonStr(bos.toString("UTF-8"));
		}
		conn.disconnect();
		return result;
	}

	/**
	 * 文件依次以 file0、file1… 为字段名上传
	 */
	public static ResultBean postFiles(String url, Map<String, String> params,
			List<File> files) throws IOException {
		Map<String, File> fileMap = new LinkedHashMap<String, File>();
		// A list of two files yields the fields file0 and file1; a null list sends no file parts.
		for (int i = 0; files != null && i < files.size(); i++) {
			fileMap.put("file" + i, files.get(i));
		}
		return post(url, params, fileMap);
	}
}
