/*
 * Fetches an image over HTTP into memory and decodes it, returning null on a non-200 status or on
 * any exception.
 */
package com.example.didihelp.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络下载图片
 */
public class ImageGetForHttp {

	/**
	 * 下载并解码图片；noscale 为空时按 width、height 缩小采样，失败返回 null
	 */
	public static Bitmap downloadBitmap(String url, int width, int height, String noscale) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Scaling happens only when noscale is empty and both targets are positive; otherwise
			// the image is decoded at full size.
			if (TextUtils.isEmpty(noscale) && width > 0 && height > 0) {
				// 先读尺寸，再按目标宽高取采样率
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				int sample = 1;
				// The sample doubles while one more halving would still keep both sides at or
				// above the target. For example, a 1600x1200 image with a 300x300 target stops at
				// 4, which gives 400x300.
				while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
					sample *= 2;
				}
				options.inSampleSize = sample;
				options.inJustDecodeBounds = false;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
