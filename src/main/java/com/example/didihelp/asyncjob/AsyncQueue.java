/*
 * Process-wide front end for background jobs: submitted jobs go into the shared JobQueue, and the
 * one consumer thread started in the constructor takes them off and runs them. A static flag
 * records whether work was submitted since the last clear, and consumers run jobs only while it is
 * set. Shutdown stops and joins the thread, cancels queued jobs and drops the singleton, so the
 * next getInstance builds a fresh thread on the same JobQueue.
 */
package com.example.didihelp.asyncjob;

import android.util.Log;

import com.example.didihelp.util.MyLog;

/**
 * 异步任务队列
 */
public class AsyncQueue {
	private static final String TAG = "AsyncQueue";
	private static final int NUM_THREADS = 1;

	private JobQueue q = null;
	private Thread[] threads = null;
	private static boolean validRequest = false;
	private static volatile AsyncQueue instance = null;

	public static AsyncQueue getInstance() {
		if (instance == null) {
			synchronized (AsyncQueue.class) {
				if (instance == null) {
					instance = new AsyncQueue();
				}
			}
		}

		return instance;
	}
	
	public static boolean isValidRequest() {
		return validRequest;
	}

	public void removeAllJobFromQueue() {
		q.removeAllJobs();
		validRequest = false;
	}

	/**
	 * Only flags the job; it stays queued, the consumer skips running it, and no callback is made.
	 */
	public void cancelJob(AsyncJob paramJob) {
		if (paramJob != null) {
			paramJob.setCancel(true);
		}
	}

	public void shutdown() {
		for (int i = 0; i < NUM_THREADS; ++i) {
			((JobConsumerThread) threads[i]).setCanceled(true);
			threads[i].interrupt();
			try {
				threads[i].join();
			} catch (Exception localException) {
			}
			this.threads[i] = null;
		}
		removeAllJobFromQueue();
		instance = null;
	}


	public void submitJob(AsyncJob paramJob) {
		if (paramJob != null) {
			MyLog.d(TAG, " submit job id "+paramJob.getJobId());
			if (!validRequest){
				validRequest = true;
			}
			q.addJob(paramJob);
		}
	}

	public AsyncQueue() {
		this.q = JobQueue.getInstance();
		this.threads = new Thread[NUM_THREADS];
		for (int i = 0; i < NUM_THREADS; ++i) {
			this.threads[i] = new JobConsumerThread(this.q);
			this.threads[i].start();
		}
	}

	public void status() {
		MyLog.d(TAG, " there have total " + NUM_THREADS);
		for (int i = 0; i < NUM_THREADS; i++) {
			Log.d(TAG, "Thread " + i + " threadid=" + threads[i].getId() + " isidle "
					+ ((JobConsumerThread) threads[i]).isIdle());
		}
	}
}
