/*
 * Common base for the screens. It records which activity class is in front through
 * Tool.sTopActivity, owns one progress dialog per activity that is created on first use, wraps
 * starting and finishing with fixed slide animations, and wraps job callbacks so each result
 * carries a request number. The dialog is dismissed on destroy if it is still showing.
 */
package com.example.didihelp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.util.Tool;

/**
 * 界面基类：进度框、界面切换动画、记录前台界面
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	private ProgressDialog mProgressDialog;

	@Override
	protected void onResume() {
		super.onResume();
		Tool.sTopActivity = getClass().getName();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The marker is cleared only when it still names this class, so another screen's entry is
		// never erased.
		if (getClass().getName().equals(Tool.sTopActivity)) {
			Tool.sTopActivity = null;
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 显示进度框
	 */
	public void show(Context context, String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(message);
		// Showing is skipped while the activity is finishing, because its window may be going
		// away.
		if (!isFinishing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * 关闭进度框，未显示时无操作
	 */
	public void cancle(Context context) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 进入界面
	 */
	public void enterActivity(Intent intent) {
		startActivity(intent);
		// This must follow startActivity for the animation to apply to that transition.
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
	}

	public void enterForResultActivity(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
	}

	/**
	 * 返回上一界面
	 */
	public void exitActivity() {
		finish();
		overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
	}

	public void exitActivitySetResult(int resultCode) {
		setResult(resultCode);
		exitActivity();
	}

	public void exitActivitySetResult(int resultCode, Intent data) {
		setResult(resultCode, data);
		exitActivity();
	}

	/**
	 * 结果带上请求序号（放在 job.page），列表界面据此丢掉换标签、刷新前迟到的旧结果
	 */
	public JobCallback numbered(final JobCallback callback, final int requestNo) {
		return new JobCallback() {
			@Override
			public void asyncJobForResult(BaseJob job) {
				// This overwrites job.page, so a callback wrapped here cannot rely on the page the
				// job originally carried. For example, a list that sends request 3 and then
				// request 4 sees page 3 on the late reply and can drop it.
				job.page = requestNo;
				callback.asyncJobForResult(job);
			}
		};
	}

	@Override
	protected void onDestroy() {
		cancle(this);
		super.onDestroy();
	}
}
