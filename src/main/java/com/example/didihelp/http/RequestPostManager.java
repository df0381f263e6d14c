/*
 * Sends a form POST through HttpClientUtil with UTF-8 encoding and decodes the reply into the many
 * result fields that AsyncJob holds. The bare bodies "yes" and "no" are accepted as plain
 * verdicts. Anything else must be a JSON object whose "success" flag controls whether the optional
 * keys are read. Each optional key is copied only when present, so fields for absent keys keep
 * their earlier values.
 */
package com.example.didihelp.http;

import android.util.Log;

import com.example.didihelp.asyncjob.AsyncJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.RankBean;
import com.example.didihelp.bean.ResultBean;
import com.example.didihelp.util.MyLog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestPostManager extends AsyncJob {

	private static final String TAG = "RequestManager";

	private String url;
	Map<String, String> params = new HashMap<String, String>();

	public RequestPostManager(JobCallback jobcallback,
			Map<String, String> params, String url) {
		super(jobcallback);
		this.url = url;
		this.params = params;
	}

	@Override
	public void execute() {
		super.execute();
		HttpClientUtil httpClientUtil = new HttpClientUtil();

		ResultBean resultBean = httpClientUtil.post(url, params, "UTF-8");

		MyLog.i(TAG, "response:" + resultBean.getResponse());
		MyLog.i(TAG, "jsonStr:" + resultBean.getJsonStr());

		jsonString = resultBean.getJsonStr();
		Log.d("jsonString", "jsonString==" + jsonString);
		// This is the default failure text for every path below that does not read a "message".
		errorMsg = "连接失败";

		if (resultBean.getResponse() == HttpStatus.SC_OK) {
			JSONObject jso;
			try {
				// The literal bodies are checked before JSON parsing because "yes" or "no" would
				// make the JSONObject constructor throw.
				if (jsonString.equals("yes")) {
					isSuccess = true;
				} else if (jsonString.equals("no")) {
					isSuccess = false;
				} else {
					jso = new JSONObject(jsonString);
					if (jso.has("success")) {
						if (!jso.getBoolean("success")) {
							isSuccess = false;
							errorMsg = jso.getString("message");
						} else {
							isSuccess = true;
							if (jso.has("userId")) {
								userId = jso.getString("userId");
							}
							if (jso.has("total")) {
								total = jso.getInt("total");
							}
							if (jso.has("result")) {
								jsonString = jso.getString("result");
								// As in the other managers, only a result that starts with "{" is
								// also kept in resultJsonString.
								if (jsonString.startsWith("{")) {
									resultJsonString = jso.getString("result");
								}
							}
							if (jso.has("count")) {
								countString = jso.getString("count");
							}
							if (jso.has("rank")) {
								rank = jso.getInt("rank");
							}
							if (jso.has("amount")) {
								amount = jso.getDouble("amount");
							}
							if (jso.has("account")) {
								account = jso.getDouble("account");
							}
							if (jso.has("month")) {
								month = jso.getString("month");
							}
							// Each award entry is serialised back to text and mapped to a RankBean
							// by Gson, then appended to awardList, which this method never clears.
							if (jso.has("award")) {
								JSONArray jsarray = jso.getJSONArray("award");
								for (int i = 0; i < jsarray.length(); i++) {
									JSONObject jsonObject = (JSONObject) jsarray
											.get(i);
									RankBean rankbean = new RankBean();
									Gson gson = new Gson();
									rankbean = gson.fromJson(
											jsonObject.toString(),
											RankBean.class);
									awardList.add(rankbean);
								}
							}
						}
					}
				}

			} catch (JSONException e) {
				// A malformed body or a key of the wrong type ends up here. Any fields already set
				// before the exception keep their values.
				e.printStackTrace();
				isSuccess = false;
			}
		} else {
			isSuccess = false;
		}
	}
}
