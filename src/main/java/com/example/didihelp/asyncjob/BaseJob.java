/*
 * Base unit of background work with an id and generic slots that a job fills and its callback
 * reads. Each construction bumps a static counter and takes it as the id, so ids start at 1 and
 * rise by one per job until setCount resets the counter, after which ids may repeat.
 */
package com.example.didihelp.asyncjob;

import com.example.didihelp.bean.RankBean;
import com.example.didihelp.util.MyLog;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 任务
 */
public class BaseJob {
	private final String TAG = "BaseJob";
	private static int count = 0;

	private boolean isCancel;
	public boolean isSuccess;

	private int jobId;

	public String userId;
	public String month;
	public String finish;
	public String resultJsonString;
	public String jsonString;
	public String checked;
	public String current;
	public String doing;
	public String before;
	public String countString;

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public BaseJob() {
		super();
		count++;
		jobId = count;
	}

	public boolean isCancel() {
		return isCancel;
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public static int getCount() {
		return count;
	}

	public static void setCount(int count) {
		BaseJob.count = count;
	}

	public int getJobId() {
		return jobId;
	}

	// 用户返回对象
	public Object obj;

	// 查询term 记录数量等范围参数
	public int total;
	public int page;
	public String errorMsg;
	public int rank;
	public double amount;
	public double account;

	public Vector<Object> vector;

	public ArrayList<RankBean> awardList = new ArrayList<RankBean>();

	/**
	 * Only logs; the consumer thread calls this, so subclasses override it to do the work and set
	 * isSuccess.
	 */
	public void execute() {
		MyLog.d(TAG, " job id=" + jobId + " end");
	}
}
