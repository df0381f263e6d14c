/*
 * Runs a GET through HttpClientUtil.get and turns the reply into the job's result fields. Plain
 * 'yes' and 'no' bodies map straight to success or failure. Any other body is parsed as a JSON
 * envelope whose 'success', 'message', 'userId', 'total', 'result' and 'count' fill isSuccess,
 * errorMsg, userId, total, jsonString, resultJsonString and countString.
 */
package com.example.didihelp.http;

import android.util.Log;

import com.example.didihelp.asyncjob.AsyncJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.ResultBean;
import com.example.didihelp.util.MyLog;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestGetManager extends AsyncJob {

	private static final String TAG = "RequestManager";
	private String url;
	Map<String, String> params = new HashMap<String, String>();

	public RequestGetManager(JobCallback jobcallback, Map<String, String> params, String url) {
		super(jobcallback);
		this.url = url;
		this.params = params;
	}

	@Override
	public void execute() {
		super.execute();
		ResultBean resultBean = HttpClientUtil.get(url, params, "UTF-8");
		MyLog.i(TAG, "response:" + resultBean.getResponse());
		MyLog.i(TAG, "jsonStr:" + resultBean.getJsonStr());
		jsonString = resultBean.getJsonStr();
		Log.d("jsonString", "jsonString==" + jsonString);
		// This default message is replaced only by the server's 'message' when 'success' is false.
		errorMsg = "操作失败";
		if (resultBean.getResponse() == HttpStatus.SC_OK) {
			if (jsonString.equals("yes")) {
				this.isSuccess = true;
			} else if (jsonString.equals("no")) {
				this.isSuccess = false;
			} else {
				try {
					JSONObject jsonO = new JSONObject(jsonString);
					// A JSON body without 'success' leaves isSuccess as it was before parsing.
					if (jsonO.has("success")) {
						if (jsonO.getBoolean("success") == false) {
							this.isSuccess = false;
							errorMsg = jsonO.getString("message");
						}else{
							this.isSuccess = true;
							if(jsonO.has("userId")){
								userId = jsonO.getString("userId");
							}
							if (jsonO.has("total")) {
								total = jsonO.getInt("total");
							}
							// A present 'result' replaces jsonString with its string form, and
							// only an object-shaped one, starting with '{', is also copied to
							// resultJsonString.
							if(jsonO.has("result")){
								jsonString = jsonO.getString("result");
								if(jsonString.startsWith("{")){
									resultJsonString = jsonO.getString("result");
								}
							}
							if(jsonO.has("count")){
								countString = jsonO.getString("count");
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					this.isSuccess = false;
				}
			}

		} else {
			this.isSuccess = false;
		}

	}

}
