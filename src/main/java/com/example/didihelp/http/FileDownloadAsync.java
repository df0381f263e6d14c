/*
 * Downloads a file over HTTP on a background thread into a local file and reports start, progress,
 * completion and errors to an optional listener. doInBackground reads the address, file name and
 * directory from params[0], params[1] and params[2], adds an id query parameter and issues a GET
 * through HttpClientUtil. It then copies the response body in 102400-byte chunks through a
 * RandomAccessFile that starts at mStartPosition. While mPaused is true it waits in 500 ms steps.
 * The listener must be registered with setDownloadListener before execute for any callback to
 * fire.
 */
package com.example.didihelp.http;

import android.content.Context;
import android.os.AsyncTask;

import com.example.didihelp.util.MyLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloadAsync extends AsyncTask<String, Integer, String>
{

	private static final String TAG = "FileDownloadAsync";
	// 下载网址
	private String url;
	private String mFileName;
	private String mFileId;
	// 开始下载的位置
	private int mStartPosition = 0;
	private Context mContext;
	// 输入流
	private InputStream mInputStream;
	// 随机输出流
	private RandomAccessFile mOutputStream = null;
	// 完成标志
	private boolean mFinished = false;
	// 暂停标志
	private boolean mPaused = false;
	// 当前下载长度
	private long mCurSize = 0;
	// 文件长度
	private long mLength = 0;
	// 下载监听接口
	private download mDownload;

	/**
	 * Every callback is invoked from doInBackground, so each one runs on the worker thread rather
	 * than the UI thread.
	 */
	public interface download
	{
		void startDownload(String fileId);

		void downloadFinish(String fileId, File apkFile);

		/**
		 * curSize receives a percentage from 0 to 100, not a byte count.
		 */
		void updateProgress(String fileId, int curSize);

		void errPauseDownload(String fileId);

	}

	@Override
	protected String doInBackground(String... params)
	{
		int bufferSize = 102400;//缓存大小
		int len = -1;
		// 保存文件路径
		String saveFilePath;
		byte[] buf = new byte[bufferSize];

		url = params[0];
		// The id sent in the query and passed to every callback is params[0], the same string as
		// the address.
		mFileId = params[0];
		if (mDownload != null)
		{
			mDownload.startDownload(mFileId);
		}
		// This directory is joined to fileName by plain string concatenation, so it needs a
		// trailing separator.
		saveFilePath = params[2];
		File dirFile = new File(saveFilePath);
		if (!dirFile.exists())
		{
			dirFile.mkdirs();
		}
		String fileName = params[1];
		HttpGet request = null;
		DefaultHttpClient httpclient = null;
		try
		{
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", mFileId);
			List<NameValuePair> nvps = HttpClientUtil.getParamsList(map);
			if (nvps != null && nvps.size() > 0)
			{
				String query = URLEncodedUtils.format(nvps, "UTF-8");
				// With no '?', the query is appended. Otherwise everything after the first '?' is
				// replaced, so "a?x=1" becomes "a?id=...".
				if (url.indexOf("?") < 0)
					url += ("?" + query);
				else
				{
					url = url.substring(0, url.indexOf("?") + 1) + query;
				}
			}

			httpclient = HttpClientUtil.getDefaultHttpClient("UTF-8");
			request = new HttpGet(url);
			HttpResponse response = httpclient.execute(request);

			mInputStream = response.getEntity().getContent();
			mLength = response.getEntity().getContentLength();

			File file = new File(saveFilePath + fileName);
			mOutputStream = new RandomAccessFile(file, "rw");
			// Mode "rw" does not truncate the file, so bytes past the newly written length stay in
			// place.
			mOutputStream.seek(mStartPosition);

			while (!mFinished)
			{
				// No read is issued while paused. The flag is only checked between chunks.
				while (mPaused)
				{
					Thread.sleep(500);
				}
				// 从输入流中读取数据
				len = mInputStream.read(buf);
				if (len == -1)
				{
					// 没有给出长度（-1 或 0）时，读到流末尾即下载完成
					if (mLength <= 0 && mDownload != null)
					{
						mDownload.downloadFinish(mFileId, file);
					}
					break;
				}
				mOutputStream.write(buf, 0, len);
				// 当前进度
				mCurSize += len;
				// For example, 51200 of 102400 bytes gives 50; 0 while the length is unknown.
				int curPro = mLength > 0 ? (int) (mCurSize * 100 / mLength) : 0;

				if (mDownload != null)
				{
					mDownload.updateProgress(mFileId, curPro);
				}
				// With a reported length, only an exact match calls downloadFinish. End of stream
				// before that leaves the loop with no callback.
				if (mCurSize == mLength)
				{
					if (mDownload != null)
					{
						try
						{
							mDownload.downloadFinish(mFileId, file);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					break;
				}
				// This pause after each chunk caps throughput near one 102400-byte buffer per 500
				// ms, roughly 200 KB/s.
				Thread.sleep(500);
			}

		} catch (MalformedURLException e)
		{
			// All three failure cases report errPauseDownload and then print the stack trace.
			if (mDownload != null)
			{
				mDownload.errPauseDownload(mFileId);
			}
			e.printStackTrace();
		} catch (IOException e)
		{
			if (mDownload != null)
			{
				mDownload.errPauseDownload(mFileId);
			}
			e.printStackTrace();
		} catch (InterruptedException e)
		{
			if (mDownload != null)
			{
				mDownload.errPauseDownload(mFileId);
			}
			e.printStackTrace();
		} finally
		{
			// This runs on success and failure, so the connection and the file are always released.
			HttpClientUtil.abortConnection(request, httpclient);
			try
			{
				if (mOutputStream != null)
				{
					mOutputStream.close();
				}
			} catch (IOException e)
			{
			}
		}
		// The URL with the appended query is returned and becomes the result passed to
		// onPostExecute.
		return url;
	}

	public void setContext(Context context)
	{
		this.mContext = context;
	}

	public Context getContext()
	{
		return mContext;
	}

	// 获取文件长度
	private int getContentLength(String urlStr)
	{
		try
		{
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			return conn.getContentLength();
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return 0;
	}

	// 设置下载监听接口
	public void setDownloadListener(download download)
	{
		this.mDownload = download;
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);

		MyLog.d(TAG, "onPostExecute");

	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		MyLog.d(TAG, "onPreExecute");
	}
}
