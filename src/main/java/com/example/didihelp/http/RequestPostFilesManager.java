/*
 * Uploads form fields and a list of files through HttpFileUpTool.postFiles and maps the reply onto
 * the job's result fields. Unlike the map-based uploader, this reply is judged by a numeric
 * "status", where 0 means success, and its payload sits under "data".
 */
package com.example.didihelp.http;

import com.example.didihelp.asyncjob.AsyncJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.ResultBean;
import com.example.didihelp.util.MyLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestPostFilesManager extends AsyncJob {

	private static final String TAG = "RequestManager";

	private String url;
	Map<String, String> params = new HashMap<String, String>();
	List<File> files = new ArrayList<File>();

	public RequestPostFilesManager(JobCallback jobcallback,
			Map<String, String> params, List<File> files, String url) {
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
		try {
			// On IOException the ResultBean built above is kept, and its status chooses the branch
			// below.
			resultBean = HttpFileUpTool.postFiles(url, params, files);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		MyLog.i(TAG, "response:" + resultBean.getResponse());
		MyLog.i(TAG, "jsonStr:" + resultBean.getJsonStr());

		jsonString = resultBean.getJsonStr();
		errorMsg = "操作失败";

		if (resultBean.getResponse() == HttpStatus.SC_OK) {
			JSONObject jso;
			try {
				jso = new JSONObject(jsonString);

				if (jso.has("status")) {
					// Any non-zero status, such as 1, is a failure that takes its text from
					// "message". getString throws if that key is absent, which lands in the catch
					// and sets isSuccess to false.
					if (jso.getInt("status") != 0) {
						isSuccess = false;
						errorMsg = jso.getString("message");
					} else {
						isSuccess = true;
						// A successful reply without "data" also throws here, so isSuccess goes
						// back to false in the catch.
						jsonString = jso.getString("data");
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
