/*
 * Starts a loopback HTTP server before each test and points the app's HTTP and image helpers at
 * it. The one handler branches on the path: /echo records the request in mSeen, /big returns
 * 100000 characters, and .png paths return a small PNG, with b delayed. Every other path returns
 * hello. All replies are chunked without a Content-Length. The tests check cookie forwarding,
 * downloads that finish without a length, delivery of images only to a view's newest request, and
 * trimming of the image cache.
 */
package com.example.didihelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.example.didihelp.http.FileDownloadAsync;
import com.example.didihelp.http.HttpClientUtil;
import com.example.didihelp.image.DownloadImage;
import com.example.didihelp.image.DownloadImageMode;
import com.example.didihelp.image.ImageFileCache;
import com.example.didihelp.util.Contants;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * 界面暂未用到的网络与图片工具：对本机回环上的小服务器直接调用
 */
@RunWith(RobolectricTestRunner.class)
public class HttpToolsTest {

	private HttpServer mServer;
	private String mBase;
	/** 服务器最近收到的请求：方法、Cookie 头、正文 */
	private volatile String mSeen;

	private static byte[] png(int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Before
	public void start() throws Exception {
		// A 1x1 and a 2x2 PNG, so a bitmap's width tells which image reached a callback.
		byte[] a = png(1);
		byte[] b = png(2);
		// Port 0 lets the system choose a free port, and mBase is built from the real port once
		// the server has started.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] body = "hello".getBytes("UTF-8");
			// Only /echo records a request; mSeen is volatile because the server thread writes it
			// and the test thread reads it.
			if (path.equals("/echo")) {
				mSeen = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Cookie") + " "
						+ new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			} else if (path.equals("/big")) {
				// Five characters repeated 20000 times give a 100000-character body.
				body = "hello".repeat(20000).getBytes("UTF-8");
			} else if (path.endsWith(".png")) {
				body = path.endsWith("a.png") ? a : b;
				// a.png is answered at once and b.png after 300 ms, so the image requested first
				// also arrives first.
				try {
					// b.png 晚些到
					Thread.sleep(path.endsWith("a.png") ? 0 : 300);
				} catch (InterruptedException e) {
				}
			}
			// 长度 0：分块发送，不给 Content-Length
			ex.sendResponseHeaders(200, 0);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			// Closing the body ends the chunked reply, and the download helpers rely on that end
			// because there is no length.
			os.close();
		});
		mServer.start();
		mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	@After
	public void stop() {
		// stop(0) closes the server without waiting for open exchanges.
		mServer.stop(0);
	}

	/**
	 * Checks that httpPost sends the cookie store as one Cookie header with the JSON as the body,
	 * and that a URL it cannot parse gives an empty string. Also checks that downloadFile and
	 * FileDownloadAsync both read a chunked body to its end.
	 */
	@Test
	public void postSendsCookiesAndDownloadsFinishWithoutALength() throws Exception {
		BasicCookieStore store = new BasicCookieStore();
		store.addCookie(new BasicClientCookie("JSESSIONID", "abc"));
		store.addCookie(new BasicClientCookie("role", "2"));
		// HttpClientUtil reads the cookie store from a static field, so the field is set back to
		// null before the next post.
		Contants.COOKIESTORE = store;
		HttpClientUtil http = new HttpClientUtil();
		// The trailing newline comes from httpPost itself, since the server sends hello without
		// one.
		assertEquals("hello\n", http.httpPost(mBase + "/echo", new JSONObject().put("a", 1)));
		// Cookies appear in the order they were added, joined by a semicolon and a space.
		assertEquals("POST JSESSIONID=abc; role=2 {\"a\":1}", mSeen);
		Contants.COOKIESTORE = null;
		assertEquals("hello\n", http.httpPost(mBase + "/echo", new JSONObject().put("a", 2)));
		assertEquals("POST  {\"a\":2}", mSeen);
		assertEquals("", http.httpPost("不是网址", new JSONObject()));

		assertEquals(100000, EntityUtils.toString(HttpClientUtil.downloadFile(mBase + "/big", null, null)).length());

		List<Integer> progress = new ArrayList<Integer>();
		File[] done = new File[1];
		FileDownloadAsync task = new FileDownloadAsync();
		task.setDownloadListener(new FileDownloadAsync.download() {
			public void startDownload(String fileId) {
			}

			public void downloadFinish(String fileId, File file) {
				done[0] = file;
			}

			public void updateProgress(String fileId, int curSize) {
				progress.add(curSize);
			}

			public void errPauseDownload(String fileId) {
			}
		});
		// The arguments are the URL, the file name and the target directory, which ends in a
		// slash.
		task.execute(mBase + "/f", "f.txt", RuntimeEnvironment.getApplication().getCacheDir() + "/");
		// get limits the wait to ten seconds and rethrows any failure from the task.
		task.get(10, TimeUnit.SECONDS);
		assertNotNull(done[0]);
		assertEquals("hello", new String(Files.readAllBytes(done[0].toPath()), "UTF-8"));
		// The list serves as the failure message; with no length given, the test asks only for at
		// least one non-negative progress value.
		assertTrue(progress.toString(), !progress.isEmpty() && progress.get(0) >= 0);
	}

	@Test
	public void imagesGoToTheViewsNewestRequestAndTheCacheTrims() {
		List<Bitmap> forA = new ArrayList<Bitmap>();
		List<Bitmap> forB = new ArrayList<Bitmap>();
		DownloadImage loader = new DownloadImage();
		View view = new View(RuntimeEnvironment.getApplication());
		// Both requests target the same view, and only the callback of the latest request for it
		// may fire.
		loader.addTask(mBase + "/img/a.png", view, callback(forA));
		loader.doTask(0, 0, "1");
		// 同一个 View 换成新地址
		loader.addTask(mBase + "/img/b.png", view, callback(forB));
		loader.doTask(0, 0, "1");
		// Waits for a 2 px wide bitmap, then checks that b was delivered once and that a, though
		// it arrived first, never was.
		TestSupport.waitUntil(() -> !forB.isEmpty() && forB.get(forB.size() - 1).getWidth() == 2);
		assertEquals(1, forB.size());
		assertTrue(forA.isEmpty());

		// 存下的图片在空间不足时按旧到新清理
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String sd = Environment.getExternalStorageDirectory().getPath();
		// Plenty of free blocks, so the save succeeds and the image can be read back.
		ShadowStatFs.registerStats(sd, 100000, 100000, 100000);
		ImageFileCache cache = new ImageFileCache();
		String url = mBase + "/img/c.png";
		cache.saveBmpToSd(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888), url);
		assertNotNull(cache.getImage(url));
		// Free space drops to 100 blocks; building another cache is expected to delete stored
		// images oldest first, so c.png is gone.
		ShadowStatFs.registerStats(sd, 100000, 100, 100);
		new ImageFileCache();
		assertNull(cache.getImage(url));
	}

	/**
	 * Both overloads append to the same list, so the test sees a delivery whichever overload the
	 * loader calls.
	 */
	private DownloadImage.ImageCallback callback(List<Bitmap> got) {
		return new DownloadImage.ImageCallback() {
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				got.add(bitmap);
			}

			public void imageLoaded(Bitmap bitmap, DownloadImageMode mode) {
				got.add(bitmap);
			}
		};
	}
}
