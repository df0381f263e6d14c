/*
 * Downloads the whole body of a URL as a UTF-8 string, returning null on any failure.
 */
package com.example.didihelp.http;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class HttpGetFromUrl {
	public static String getTextFromUrl(String address) {
		String myString = null;
		BufferedInputStream bis = null;

		try {
			URL myURL = new URL(address);

			URLConnection ucon = myURL.openConnection();

			// Only the connect timeout is bounded, at 1.5 s; no read timeout is set.
			ucon.setConnectTimeout(1500);

			InputStream is = ucon.getInputStream();

			bis = new BufferedInputStream(is);

			ByteArrayBuffer baf = new ByteArrayBuffer(50);

			int current = 0;

			// Reads one byte at a time from the buffered stream into a growable buffer that starts
			// at 50 bytes.
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}

			myString = EncodingUtils.getString(baf.toByteArray(), "UTF-8");

		} catch (Exception e) {

		} finally {
			// 成功或读到一半出错都关闭输入流
			try {
				bis.close();
			} catch (Exception e) {
			}
		}
		return myString;
	}
}
