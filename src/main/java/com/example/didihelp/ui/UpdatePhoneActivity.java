/*
 * Lets a logged-in user replace the stored account phone number after confirming an SMS code.
 * getCode validates both numbers, starts a 60-second resend countdown and a 300-second validity
 * timer on two Handlers, then asks the server for a code for the new number and keeps the reply in
 * mCode. postData repeats the checks, compares the typed code with mCode and the timer, then posts
 * the update. Both HTTP callbacks report through message codes on one Handler, which updates the
 * flag, shows toasts and saves the account. onDestroy removes both timers.
 */
package com.example.didihelp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * update phone activity
 */
public class UpdatePhoneActivity extends BaseActivity {

	private TextView mTitleTextView;
	private ImageView mBackButton;
	private Button mOtherButton;

	private EditText mPhoneOldEdittext;
	private EditText mPhoneNewEdittext;
	private EditText mCodeEdittext;
	private TextView mGetCodeTextview;
	/**
	 * Holds the raw server reply from the code request; postData requires the typed code to equal
	 * it exactly.
	 */
	private String mCode = "";
	private String moldTel;
	private String mnewTel;
	private Button mSureButton;
	/**
	 * Set true by a failed code request (message 600); the next countdown tick sees it, stops
	 * counting and re-enables the view. It is reset to false before each new request.
	 */
	private boolean ifCloseGetCodetag;

	/**
	 * 短信重新发送时间
	 */
	private static final int NUMBER = 60;
	/**
	 * Code lifetime in seconds, 60 * 5 = 300, consumed one tick per second by VaildCodeRunnable.
	 */
	private static final int NUMBER1 = 60 * 5;
	private int mCountDownTime = NUMBER;;
	/**
	 * Starts at 300, so it is non-zero before any code has been requested; postData treats 0 as
	 * expired.
	 */
	private int mVaildTime = NUMBER1;;

	Handler mCcountDownHandler = new Handler();
	Handler mVaildCodeHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_phone);
		ActivityStackControlUtil.add(this);

		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText("更换手机号");
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mOtherButton = (Button) findViewById(R.id.top_other_button);

		mBackButton.setOnClickListener(this);
		mOtherButton.setOnClickListener(this);

		mOtherButton.setVisibility(View.GONE);
		mPhoneOldEdittext = (EditText) findViewById(R.id.phone_old_edittext);
		mPhoneNewEdittext = (EditText) findViewById(R.id.phone_new_edittext);
		mCodeEdittext = (EditText) findViewById(R.id.code_edittext);
		mGetCodeTextview = (TextView) findViewById(R.id.get_code_textview);
		mSureButton = (Button) findViewById(R.id.sure_button);

		mGetCodeTextview.setOnClickListener(this);
		mSureButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_button: {
			exitActivity();
		}
			break;
		case R.id.sure_button: {
			// 提交
			postData();
		}
			break;
		case R.id.get_code_textview: {
			// 获取验证码
			getCode();
		}
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// These checks match postData. The old number must be present, valid and equal to the
		// saved account, and the new number must be present and valid. The first failing check
		// shows its toast, and nothing else happens.
		moldTel = mPhoneOldEdittext.getText().toString();
		mnewTel = mPhoneNewEdittext.getText().toString();
		if (TextUtils.isEmpty(moldTel)) {
			Toast.makeText(getApplicationContext(), "原手机号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (!Tool.isMobileNO(moldTel)) {
			Toast.makeText(getApplicationContext(), "手机号无效",
					Toast.LENGTH_SHORT).show();
		} else if (!moldTel.equals(PreferencesUtils.getStringPreferences(
				getApplicationContext(), "account"))) {
			Toast.makeText(getApplicationContext(), "原手机号错误", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(mnewTel)) {
			Toast.makeText(getApplicationContext(), "新手机号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (!Tool.isMobileNO(mnewTel)) {
			Toast.makeText(getApplicationContext(), "新手机号无效",
					Toast.LENGTH_SHORT).show();
		} else {
			mVaildTime = NUMBER1;
			ifCloseGetCodetag = false;// 上次获取失败的标识不能停掉这次倒计时
			// 避免上一次的有效期计时仍在运行导致重复递减
			mVaildCodeHandler.removeCallbacks(VaildCodeRunnable);
			// Both timers are started before the network check, so the view locks and the lifetime
			// restarts even when no request is sent.
			mVaildCodeHandler.post(VaildCodeRunnable);
			mCcountDownHandler.post(countDownRunnable);
			if (!Tool.getNetworkState(this)) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.nonetwork),
						Toast.LENGTH_SHORT).show();
				cancle(this);
			} else {
				HttpClient httpClient = new HttpClient();
				Map<String, String> params = new HashMap<String, String>();
				params.put("phoneNo", mnewTel);
				// The code request names the new number, not the old one.
				params.put("type", "1");
				httpClient.postRequest(jobCallback, params, Contants.GET_CODE);
			}

		}
	}

	/**
	 * re send code
	 */
	Runnable countDownRunnable = new Runnable() {

		@Override
		public void run() {

			// A failed request ends the countdown at the next tick. The text returns to get_code,
			// the view becomes clickable and the counter resets to 60.
			if (ifCloseGetCodetag) {
				mCountDownTime = 0;
				if (mCountDownTime == 0) {
					mGetCodeTextview.setText(R.string.get_code);
					mGetCodeTextview.setClickable(true);
					mCountDownTime = NUMBER;
				}

			} else {
				// Trace: the first tick, posted by getCode, turns 60 into 59 and shows it. One
				// tick follows each second until the value reaches 0, about 59 seconds later, when
				// refresh_code is shown and clicks are allowed again.
				mCountDownTime--;
				if (mCountDownTime > 0) {
					mGetCodeTextview.setText(getString(R.string.refresh_code1,
							mCountDownTime));
					mGetCodeTextview.setClickable(false);
					mCcountDownHandler.postDelayed(this, 1000);
				} else {
					mGetCodeTextview.setText(R.string.refresh_code);
					mGetCodeTextview.setClickable(true);
					mCountDownTime = NUMBER;
				}

			}

		}
	};
	/**
	 * 验证码有效期倒计时
	 */
	Runnable VaildCodeRunnable = new Runnable() {

		@Override
		public void run() {
			// Same shape as the countdown: 300 becomes 299 at once, then drops by one each second
			// and reaches 0 about 299 seconds after the request. It stays 0 until getCode sets it
			// back to 300.
			mVaildTime--;
			if (mVaildTime > 0) {
				mVaildCodeHandler.postDelayed(this, 1000);
			} else {
				mVaildTime = 0;
			}
		}
	};

	private JobCallback jobCallback = new JobCallback() {
		@Override
		public void asyncJobForResult(BaseJob job) {
			// The callback does no UI work itself; it only posts message 500 or 600 to handler,
			// which was created with the activity and so runs its messages on the main thread.
			if (job.isSuccess) {

				try {

					mCode = job.jsonString;
					Message msg = handler.obtainMessage(500);
					msg.sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage(600);
					msg.obj = job.errorMsg;
					msg.sendToTarget();

				}

			} else {

				Message msg = handler.obtainMessage(600);
				msg.obj = job.errorMsg;
				msg.sendToTarget();
			}
		}

	};

	private void postData() {
		moldTel = mPhoneOldEdittext.getText().toString();
		mnewTel = mPhoneNewEdittext.getText().toString();
		// Runs the same checks as getCode, then requires a non-empty code, an unexpired timer and
		// an exact match with mCode. They are tested in that order, so the first failure decides
		// the toast.
		String code = mCodeEdittext.getText().toString();
		if (TextUtils.isEmpty(moldTel)) {
			Toast.makeText(getApplicationContext(), "原手机号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (!Tool.isMobileNO(moldTel)) {
			Toast.makeText(getApplicationContext(), "手机号无效",
					Toast.LENGTH_SHORT).show();
		} else if (!moldTel.equals(PreferencesUtils.getStringPreferences(
				getApplicationContext(), "account"))) {
			Toast.makeText(getApplicationContext(), "原手机号错误",Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(mnewTel)) {
			Toast.makeText(getApplicationContext(), "新手机号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (!Tool.isMobileNO(mnewTel)) {
			Toast.makeText(getApplicationContext(), "新手机号无效",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(getApplicationContext(), "验证码不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (mVaildTime == 0) {
			Toast.makeText(getApplicationContext(), "验证码无效",
					Toast.LENGTH_SHORT).show();
		} else if (!code.equals(mCode)) {
			Toast.makeText(getApplicationContext(), "验证码错误",
					Toast.LENGTH_SHORT).show();
		} else {
			// show() and cancle() bracket the upload; the offline path and both handler results,
			// 100 and 200, call cancle().
			show(this, "正在上传信息");
			if (!Tool.getNetworkState(this)) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.nonetwork),
						Toast.LENGTH_SHORT).show();
				cancle(this);
			} else {
				HttpClient httpClient = new HttpClient();
				Map<String, String> params = new HashMap<String, String>();
				// The user is identified by the saved id preference, not by the old number.
				params.put("userId", PreferencesUtils.getStringPreferences(
						getApplicationContext(), "id"));
				params.put("newAccount", mnewTel);
				httpClient.postRequest(updatejobCallback, params,
						Contants.UPDATE_PHONE);
			}
		}

	}

	private JobCallback updatejobCallback = new JobCallback() {
		@Override
		public void asyncJobForResult(BaseJob job) {
			// 100 reports an accepted change; 200 carries job.errorMsg to be shown as a toast.
			if (job.isSuccess) {

				try {
					Message msg = handler.obtainMessage(100);
					msg.sendToTarget();

				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage(200);
					msg.obj = job.errorMsg;
					msg.sendToTarget();

				}

			} else {

				Message msg = handler.obtainMessage(200);
				msg.obj = job.errorMsg;
				msg.sendToTarget();
			}
		}

	};
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Saving the new number as account makes later old-number checks on this screen
				// compare against it.
				cancle(UpdatePhoneActivity.this);
				PreferencesUtils.setStringPreferences(getApplicationContext(),
						"account", mnewTel);
				Toast.makeText(getApplicationContext(), "手机号更换成功",
						Toast.LENGTH_SHORT).show();
				exitActivity();
				break;
			case 200:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				cancle(UpdatePhoneActivity.this);
				break;

			// 600 only flags the countdown to stop and shows the error; mCode and the validity
			// timer are left unchanged.
			case 600:
				ifCloseGetCodetag = true;
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();

				break;
			// 500 clears the flag, so a running countdown continues to its end.
			case 500:
				ifCloseGetCodetag = false;

				break;

			}

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开时停掉倒计时
		mCcountDownHandler.removeCallbacks(countDownRunnable);
		mVaildCodeHandler.removeCallbacks(VaildCodeRunnable);
	}

}
