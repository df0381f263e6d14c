/*
 * Runs a GET through HttpClientUtil.get and marks the job successful when the status is 200 and
 * the body is non-empty, keeping the raw body in jsonString without parsing it.
 */
package com.example.didihelp.http;

import android.text.TextUtils;
import android.util.Log;

import com.example.didihelp.asyncjob.AsyncJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.ResultBean;
import com.example.didihelp.util.MyLog;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;

public class RequestPayManager extends AsyncJob {

	private static final String TAG = "RequestManager";
	private String url;
	Map<String, String> params = new HashMap<String, String>();

	public RequestPayManager(JobCallback jobcallback, Map<String, String> params, String url) {
		super(jobcallback);
		this.url = url;
		this.params = params;
	}

	@Override
	public void execute() {
		super.execute();
		ResultBean resultBean = HttpClientUtil.get(url, params, "UTF-8");
		MyLog.i(TAG, "response:" + resultBean.getResponse());
		Log.d(TAG, "jsonStr:" + resultBean.getJsonStr());
		jsonString = resultBean.getJsonStr();
		errorMsg = "操作失败";
		if (resultBean.getResponse() == HttpStatus.SC_OK) {
			// A 200 with a null or empty body counts as a failure and leaves errorMsg at its
			// default.
			if (TextUtils.isEmpty(jsonString)) {
				this.isSuccess = false;
			} else {
				this.isSuccess = true;
			}

		} else {
			this.isSuccess = false;
		}
	}

}
