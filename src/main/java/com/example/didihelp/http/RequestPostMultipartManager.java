/*
 * Posts a caller-built MultipartEntity with its own DefaultHttpClient and reads the JSON reply the
 * same way the map-based uploader does. A new client is created for each call and set to a UTF-8
 * content charset with 30-second connect and read timeouts. The finally block releases it whether
 * the request succeeds or throws. Network failures are mapped to errorMsg texts: timeouts get one
 * message, and other protocol or I/O errors get another.
 */
package com.example.didihelp.http;

import android.util.Log;

import com.example.didihelp.asyncjob.AsyncJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.ResultBean;
import com.example.didihelp.util.MyLog;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestPostMultipartManager extends AsyncJob {

	private static final String TAG = "RequestManager";

	private String url;
	Map<String, String> params = new HashMap<String, String>();
	private MultipartEntity mulentity;

	public RequestPostMultipartManager(JobCallback jobcallback,
			MultipartEntity mulentity, String url) {
		super(jobcallback);
		this.url = url;
		this.mulentity = mulentity;
	}

	@Override
	public void execute() {
		super.execute();
		ResultBean resultBean = new ResultBean();
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
		// Both timeouts are in milliseconds, so 30000 waits at most 30 seconds to connect and at
		// most 30 seconds between received packets.
		httpclient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30000);  
		httpclient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 30000);  

		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(mulentity);
		try {
			HttpResponse response = httpclient.execute(httpPost);
			// The body is read fully as UTF-8 before the status is checked, so a non-200 reply
			// still has its entity consumed.
			String jsonStr = EntityUtils.toString(response.getEntity(), "utf-8");
			resultBean.setResponse(response.getStatusLine().getStatusCode());
			resultBean.setJsonStr(jsonStr);
			MyLog.i(TAG, "response:" + resultBean.getResponse());
			MyLog.i(TAG, "jsonStr:" + resultBean.getJsonStr());

			jsonString = resultBean.getJsonStr();
			Log.d("jsonString", "jsonString==" + jsonString);
			// errorMsg is preset only after a response arrives; the catch blocks below set their
			// own texts.
			errorMsg = "操作失败";

			if (resultBean.getResponse() == HttpStatus.SC_OK) {
				JSONObject jso;
				try {
					jso = new JSONObject(jsonString);
					if (jso.has("success")) {
						if (!jso.getBoolean("success")) {
							isSuccess = false;
							errorMsg = jso.getString("message");
						} else {
							isSuccess = true;
							if (jso.has("result")) {
								jsonString = jso.getString("result");
								if (jsonString.startsWith("{")) {
									resultJsonString = jso.getString("result");
								}
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					isSuccess = false;
				}
			} else {
				isSuccess = false;
			}

		} catch (ConnectTimeoutException e) {
			isSuccess = false;
			errorMsg = "网络超时";
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			isSuccess = false;
			errorMsg = "网络超时";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			isSuccess = false;
			errorMsg = "异常";
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
			errorMsg = "异常";
		} finally {
			// 每次新建的客户端用完即关闭
			HttpClientUtil.abortConnection(httpPost, httpclient);
		}
	}

}
