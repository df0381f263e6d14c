/*
 * Blocking FIFO of jobs shared by producers and the consumer thread, guarded by this object's
 * monitor. The backing Vector is static, so every JobQueue instance sees the same jobs.
 */
package com.example.didihelp.asyncjob;

import com.example.didihelp.util.MyLog;

import java.util.Iterator;
import java.util.Vector;

/**
 * 任务队列
 * @TODO 可修改成加入 开始 执行 完毕 标记
 */
public class JobQueue {

	private static final String TAG = "JobQueue";
	private static Vector<AsyncJob> queue = new Vector<AsyncJob>();
	private static JobQueue instance = null;

	public static JobQueue getInstance() {
		if (instance == null) {
			instance = new JobQueue();
		}

		return instance;
	}

	public synchronized void addJob(AsyncJob paramAsyncJob) {
		queue.addElement(paramAsyncJob);
		// Wakes one waiting consumer; with several consumers only one is woken per added job.
		this.notify();
		MyLog.d(TAG, "Thread " + Thread.currentThread().getId() + " is notify job queue");
	}

	public synchronized AsyncJob getJob() {
		AsyncJob localAsyncJob = null;
		// Loops rather than testing once so a consumer woken with nothing to take waits again.
		while (queue.isEmpty()) {
			try {
				MyLog.d(TAG, "Thread " + Thread.currentThread().getId()
						+ " is waiting for job queue");
				this.wait();
			} catch (InterruptedException localInterruptedException) {
				// let an interrupted consumer return and check its cancel flag
				return null;
			}
		}
		if (!queue.isEmpty()) {
			localAsyncJob = queue.elementAt(0);
			queue.removeElementAt(0);
		}
		return localAsyncJob;
	}

	/**
	 * Cancels each queued job before clearing, so anyone still holding one sees it as cancelled.
	 */
	public synchronized void removeAllJobs() {
		Iterator<AsyncJob> localIterator = queue.iterator();
		while (localIterator.hasNext()) {
			AsyncJob localAsyncJob = localIterator.next();
			if (localAsyncJob != null) {
				localAsyncJob.setCancel(true);
			}
		}
		queue.removeAllElements();
	}
}
