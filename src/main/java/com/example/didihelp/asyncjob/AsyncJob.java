/*
 * Job that reports back through an optional JobCallback once run; the callback is skipped when
 * none is set or the job was cancelled.
 */
package com.example.didihelp.asyncjob;

/**
 * 实现异步任务线程处理
 */
public class AsyncJob extends BaseJob{

	
	private JobCallback callback;

	public AsyncJob(JobCallback jobcallback) {
		callback = jobcallback;
	}
	/**
	 * 回调通知
	 */
	public void asyncJobForResult (){
		if (callback != null && !isCancel()){
			callback.asyncJobForResult(this);
		}
	}
	
	public JobCallback getCallback() {
		return callback;
	}

	public void setCallback(JobCallback callback) {
		this.callback = callback;
	}
}
