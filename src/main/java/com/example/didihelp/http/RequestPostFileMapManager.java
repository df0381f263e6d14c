/*
 * Uploads form fields plus named files through HttpFileUpTool.post and turns the reply into the
 * result fields that AsyncJob declares. The reply must be HTTP 200 with a JSON object whose
 * "success" flag sets isSuccess. On failure "message" becomes errorMsg; on success "result"
 * replaces jsonString.
 */
package com.example.didihelp.http;

import com.example.didihelp.asyncjob.AsyncJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.ResultBean;
import com.example.didihelp.util.MyLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestPostFileMapManager extends AsyncJob {

	private static final String TAG = "RequestManager";

	private String url;
	Map<String, String> params = new HashMap<String, String>();
	Map<String, File> files = new HashMap<String, File>();

	public RequestPostFileMapManager(JobCallback jobcallback,
			Map<String, String> params, Map<String, File> files, String url) {
		super(jobcallback);
		this.url = url;
		this.params = params;
		this.files = files;
	}

	@Override
	public void execute() {
		super.execute();
		HttpFileUpTool tool = new HttpFileUpTool();
		ResultBean resultBean = new ResultBean();
		// If the upload throws IOException, resultBean stays the fresh instance built above, and
		// its status decides the branch below.
		try {
			resultBean = HttpFileUpTool.post(url, params, files);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		MyLog.i(TAG, "response:" + resultBean.getResponse());
		MyLog.i(TAG, "jsonStr:" + resultBean.getJsonStr());

		// errorMsg is preset so that every failure path without a "message" key still reports the
		// default text.
		jsonString = resultBean.getJsonStr();
		errorMsg = "操作失败";

		if (resultBean.getResponse() == HttpStatus.SC_OK) {
			JSONObject jso;
			try {
				jso = new JSONObject(jsonString);

				// A body without a "success" key leaves isSuccess as it was.
				if (jso.has("success")) {
					if (!jso.getBoolean("success")) {
						isSuccess = false;
						errorMsg = jso.getString("message");
					} else {
						isSuccess = true;
						if (jso.has("result")) {
							jsonString = jso.getString("result");
							// Only object text reaches resultJsonString: a result of "[1,2]" sets
							// jsonString to "[1,2]" but leaves resultJsonString unchanged.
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
	}

}
