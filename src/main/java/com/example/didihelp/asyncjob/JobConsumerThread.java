/*
 * Worker loop that blocks on the JobQueue for the next job, runs it only when it is not cancelled
 * and AsyncQueue reports a valid request, then calls the job's callback hook even if it was
 * skipped. The cancel flag is checked once per pass, before each wait.
 */
package com.example.didihelp.asyncjob;

import com.example.didihelp.util.MyLog;

/**
 * 队列处理流程 
 * 获取队列 波阻塞
 * 先处理异常情况
 * 执行任务 然后执行回调（正常 异常） 唤醒接口返回
 * 完毕,等待队列有任务通知，此时任务线程唤醒
 */
public class JobConsumerThread extends Thread {
	private static final String TAG = "JobConsumerThread";

	private boolean isCanceled = false;
	private boolean isIdle = false;
	private JobQueue queue;

	public JobConsumerThread(JobQueue paramQueue) {
		queue = paramQueue;
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	public void setCanceled(boolean canceled) {
		isCanceled = canceled;
	}

	public boolean isIdle() {
		return isIdle;
	}

	@Override
	public void run() {
		for (;;) {

			if (isCanceled) {
				MyLog.d(TAG, "thread " + Thread.currentThread().getId()
						+ " canceled");
				return;
			}

			isIdle = true;

			AsyncJob localAsyncJob = null;
			try {
				// Returns null when the thread is interrupted, sending the loop back to the cancel
				// check at the top.
				localAsyncJob = queue.getJob();

				if ((localAsyncJob != null) && (!localAsyncJob.isCancel())) {
					if (AsyncQueue.isValidRequest()) {
						isIdle = false;
						localAsyncJob.execute();
					}
				}

			} catch (Exception localException) {
				// Marks the job failed; the callback still follows in finally and the loop goes
				// on.
				localException.printStackTrace();
				MyLog.d(TAG, "thread " + Thread.currentThread().getId()
						+ " exception " + localException.getMessage());
				if (localAsyncJob != null) {
					localAsyncJob.setSuccess(false);
				}

			} finally {
				if (localAsyncJob != null) {
					localAsyncJob.asyncJobForResult();
				}
			}
		}
	}
}
