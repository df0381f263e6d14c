package com.example.didihelp.asyncjob;

/**
 * 任务回调通知借口
 */
public interface JobCallback {
	/**
	 * 回调通知异步结果
	 */
	public void asyncJobForResult(BaseJob paramAsyncJob);
	
}
