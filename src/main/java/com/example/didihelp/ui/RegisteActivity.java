/*
 * Handles both account registration (from extra 1) and password recovery (from extra 2) on one
 * form. getCode checks the phone number, starts a 60-second resend countdown and a 5-minute
 * code-validity countdown, then asks the server for a code; jobCallback keeps the returned code in
 * mCode. register checks every field locally, including the entered code against mCode, then posts
 * either a register or a reset-password request. registerjobCallback stores the returned user in
 * preferences. Both callbacks report only through handler, which updates the UI and chooses the
 * next screen from curRole.
 */
package com.example.didihelp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import cn.jpush.android.api.JPushInterface;

import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.UserBean;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.ui.driver.DriverMainActivity;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页
 */
public class RegisteActivity extends BaseActivity {

	private TextView mTitleTextView;
	private ImageView mBackButton;
	private Button mOtherButton;

	private EditText mTelEditText, mCodeEditText, mNewPswEditText,
			mSurePswEditText;
	private TextView mGetCodeTextView, mLoginTextview, mAgreementTextview;
	private Button mSureButton;
	/**
	 * Written by both getCode and register, so each reads the phone number as it was at its own
	 * click.
	 */
	private String tel, psw;
	/**
	 * Empty until a code request succeeds; register rejects an empty entry first, so no typed code
	 * can match before then.
	 */
	private String mCode = "";
	private int mCountDownTime = 60;

	/**
	 * Number of seconds the resend button stays disabled; mCountDownTime is reset to it each time
	 * a countdown ends.
	 */
	private final static int NUMBER = 60;

	/**
	 * Seconds left in which the last requested code counts as valid; register refuses any code
	 * once this reaches 0.
	 */
	private int mVaildTime = 5 * 60;
	private final static int NUMBER1 = 5 * 60;

	/**
	 * 1 means register and 2 means recover the password; it picks the title, the request URL and
	 * the parameters. Any other value leaves the layout's own title.
	 */
	private int mType;

	private int mRole;
	/**
	 * Action string sent as a broadcast after a successful register or recovery when the current
	 * role is not 2.
	 */
	public static String close="LoginActivity.close";

	/**
	 * Set true by a failed code request (message 600), so the next countdown tick re-enables the
	 * get-code button at once.
	 */
	private boolean ifCloseGetCodetag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ActivityStackControlUtil.add(this);
		// Missing extra gives 0, which matches neither branch below.
		mType = getIntent().getIntExtra("from", 0);
		mRole = PreferencesUtils.getIntPreferences(getApplicationContext(),
				"curRole");
		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		if (mType == 1) {
			mTitleTextView.setText("注册");
		} else if (mType == 2) {
			mTitleTextView.setText("找回密码");
		}
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mOtherButton = (Button) findViewById(R.id.top_other_button);
		mBackButton.setOnClickListener(this);
		mOtherButton.setOnClickListener(this);
		mOtherButton.setVisibility(View.GONE);

		mTelEditText = (EditText) findViewById(R.id.tel_edittext);
		mCodeEditText = (EditText) findViewById(R.id.code_edittext);
		mNewPswEditText = (EditText) findViewById(R.id.new_psw_edittext);
		mSurePswEditText = (EditText) findViewById(R.id.sure_psw_edittext);

		mGetCodeTextView = (TextView) findViewById(R.id.get_code_textview);
		mSureButton = (Button) findViewById(R.id.sure_button);
		mAgreementTextview = (TextView) findViewById(R.id.agreement_textview);
		mLoginTextview = (TextView) findViewById(R.id.register_textview);

		mGetCodeTextView.setOnClickListener(this);
		mAgreementTextview.setOnClickListener(this);
		mLoginTextview.setOnClickListener(this);
		mSureButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_button:
			exitActivity();
			break;
		case R.id.sure_button:
			register();
			break;
		case R.id.register_textview:
			exitActivity();
			break;
		case R.id.get_code_textview:
			getCode();
			break;
		case R.id.agreement_textview:
			Intent intent = new Intent();
			intent.setClass(this, AgreementActivity.class);
			enterActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Both countdowns start before the network check, so the button is disabled even when the
	 * request is never sent.
	 */
	private void getCode() {
		tel = mTelEditText.getText().toString();
		if (TextUtils.isEmpty(tel)) {
			Toast.makeText(getApplicationContext(), "手机号不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (!Tool.isMobileNO(tel)) {
				Toast.makeText(getApplicationContext(), "手机号无效",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Restarts the validity window at 300 seconds for the new code.
		mVaildTime = NUMBER1;
		ifCloseGetCodetag = false;// 上次获取失败的标识不能停掉这次倒计时
		// 避免上一次的有效期计时仍在运行导致重复递减
		mVaildCodeHandler.removeCallbacks(VaildCodeRunnable);
		mVaildCodeHandler.post(VaildCodeRunnable);
		// The first tick runs at once and drops 60 to 59, so the button shows 59 and counts down
		// from there.
		mCcountDownHandler.post(countDownRunnable);

		if (!Tool.getNetworkState(this)) {
			Toast.makeText(getApplicationContext(), getResources()
					.getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
			cancle(this);
		} else {
			HttpClient httpClient = new HttpClient();
			Map<String, String> params = new HashMap<String, String>();
			params.put("phoneNo", tel);
			// The server gets the same type number as mType, so it knows whether this code is for
			// registration or recovery.
			params.put("type", mType + "");
			httpClient.postRequest(jobCallback, params, Contants.GET_CODE);
		}
	}

	/**
	 * Both handlers are created with the activity on the UI thread, so their runnables can change
	 * views directly.
	 */
	Handler mCcountDownHandler = new Handler();
	Handler mVaildCodeHandler = new Handler();

	/**
	 * With the flag clear it counts down by one each second: 59 ticks show 59 down to 1, and the
	 * 60th tick reaches 0, shows the refresh text, re-enables the button and resets the count to
	 * 60 without posting again.
	 */
	Runnable countDownRunnable = new Runnable() {

		@Override
		public void run() {
			// On a failed request it shows the get-code text, re-enables the button and stops
			// rescheduling, so the countdown ends early.
			if (ifCloseGetCodetag) {
				mCountDownTime = 0;
				if (mCountDownTime == 0) {
					mGetCodeTextView.setText(R.string.get_code);
					mGetCodeTextView.setClickable(true);
					mCountDownTime = NUMBER;
				}
			}else{
				mCountDownTime--;
				if (mCountDownTime > 0) {
					mGetCodeTextView.setText(getString(R.string.refresh_code1,
							mCountDownTime));
					mGetCodeTextView.setClickable(false);
					mCcountDownHandler.postDelayed(this, 1000);
				} else {
					mGetCodeTextView.setText(R.string.refresh_code);
					mGetCodeTextView.setClickable(true);
					mCountDownTime = NUMBER;
				}
			}
		}
	};

	/**
	 * Ticks once a second from 300; the first tick runs at once, so the code expires about 299
	 * seconds after the request. It stops posting at 0.
	 */
	Runnable VaildCodeRunnable = new Runnable() {

		@Override
		public void run() {
			mVaildTime--;
			if (mVaildTime > 0) {
				mVaildCodeHandler.postDelayed(this, 1000);
			} else {
				mVaildTime = 0;
			}
		}
	};

	/**
	 * Both outcomes are sent through handler as messages 500 and 600, so the flag is only changed
	 * on the UI thread.
	 */
	private JobCallback jobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			if (job.isSuccess) {
				try {
					mCode = job.jsonString;
					// For recovery the server's user id is stored under "id"; register later reads
					// it as userId, so a code must be fetched before a reset can work.
					if (mType == 1) {
					} else if (mType == 2) {
						PreferencesUtils.setStringPreferences(
								getApplicationContext(), "id", job.userId);
					}
					Message msg = handler
							.obtainMessage(500);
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

	@SuppressLint("NewApi")
	public void register() {
		tel = mTelEditText.getText().toString();
		String code = mCodeEditText.getText().toString();
		psw = mNewPswEditText.getText().toString();
		String surePsw = mSurePswEditText.getText().toString();
		if (TextUtils.isEmpty(tel)) {
			Toast.makeText(getApplicationContext(), "手机号不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (!Tool.isMobileNO(tel)) {
				Toast.makeText(getApplicationContext(), "手机号无效",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		if (TextUtils.isEmpty(code)) {
			Toast.makeText(getApplicationContext(), "验证码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Before any getCode call mVaildTime is still 300, so that case falls through to the
			// mCode comparison.
			if (mVaildTime == 0) {
				Toast.makeText(getApplicationContext(), "验证码无效",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (!code.equals(mCode)) {
					Toast.makeText(getApplicationContext(), "验证码错误",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}

		if (TextUtils.isEmpty(psw)) {
			Toast.makeText(getApplicationContext(), "密码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (psw.length() < 6) {
				Toast.makeText(getApplicationContext(), "密码不能小于6个字符",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Tool.passwordFormat decides the allowed characters beyond the 6-character
				// minimum checked above.
				if (Tool.passwordFormat(psw)) {

				} else {
					Toast.makeText(getApplicationContext(), "密码是6-12位字母和数字的组合", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}

		}

		if (TextUtils.isEmpty(surePsw)) {
			Toast.makeText(getApplicationContext(), "确认密码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (!psw.equals(surePsw)) {
				Toast.makeText(getApplicationContext(), "确认密码与密码不一致",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		if (mType == 1) {
			show(this, "正在注册");
		} else if (mType == 2) {
			show(this, "正在找回密码");
		}

		if (!Tool.getNetworkState(this)) {
			Toast.makeText(getApplicationContext(), getResources()
					.getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
			cancle(this);
		} else {
			HttpClient httpClient = new HttpClient();
			Map<String, String> params = new HashMap<String, String>();
			// The registration roleId comes from the curRole that SelectRoleActivity stored.
			if (mType == 1) {
				params.put("account", tel);
				params.put("password", psw);
				params.put("clientId",
						JPushInterface.getRegistrationID(getApplicationContext()));
				params.put(
						"roleId",
						PreferencesUtils.getIntPreferences(
								getApplicationContext(), "curRole") + "");

				httpClient
						.postRequest(registerjobCallback, params, Contants.REGISTER);
			} else if (mType == 2) {
				// Reads the "id" saved by jobCallback on a successful recovery code request.
				params.put("userId",
						PreferencesUtils.getStringPreferences(
								getApplicationContext(), "id"));
				params.put("newPwd", psw);

				httpClient.postRequest(registerjobCallback, params,
						Contants.FORGET_PSW);
			}
		}
	}

	/**
	 * Parses resultJsonString into a UserBean and saves it before sending 100; a parse failure
	 * sends 200 with job.errorMsg.
	 */
	private JobCallback registerjobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			if (job.isSuccess) {
				try {
					UserBean userBean = new UserBean();
					Gson gson = new Gson();
					userBean = gson.fromJson(job.resultJsonString,
							UserBean.class);
					saveUserInfo(userBean);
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

	/**
	 * Marks the user as logged in and copies the profile, identity-card and role fields into
	 * preferences under fixed keys. "isVoice" is always set true here.
	 */
	private void saveUserInfo(UserBean userbean) {
		PreferencesUtils.setBooleanPreferences(getApplicationContext(),
				"islogin", true);
		PreferencesUtils.setStringPreferences(getApplicationContext(), "id",
				userbean.getId() + "");
		PreferencesUtils.setStringPreferences(getApplicationContext(),
				"account", userbean.getAccount());
		// 不在本地保存明文密码（清掉以前存下的）
		PreferencesUtils.setStringPreferences(getApplicationContext(),
				"password", "");
		PreferencesUtils.setStringPreferences(getApplicationContext(),
				"lastLoginDate", userbean.getLastLoginDate() + "");
		PreferencesUtils.setStringPreferences(getApplicationContext(),
				"username", userbean.getUsername());
		PreferencesUtils.setStringPreferences(getApplicationContext(),
				"clientId", userbean.getClientId());
		PreferencesUtils.setStringPreferences(getApplicationContext(), "state",
				userbean.getPic());
		//-----身份信息字段
		PreferencesUtils.setStringPreferences(getApplicationContext(), "cardNo",
				userbean.getCardNo());
		PreferencesUtils.setStringPreferences(getApplicationContext(), "idPositive",
				userbean.getCardFront());
		PreferencesUtils.setStringPreferences(getApplicationContext(), "idNegative",
				userbean.getCardNegative());
		PreferencesUtils.setStringPreferences(getApplicationContext(), "personNegative",
				userbean.getCardPerson());

		PreferencesUtils.setIntPreferences(getApplicationContext(), "roleId",
				userbean.getRoleId());
		PreferencesUtils.setIntPreferences(getApplicationContext(),
				"creditDegree", userbean.getCreditDegree());
		// Overwrites curRole with the server's value, and handler's message 100 reads it just
		// after this.
		PreferencesUtils.setIntPreferences(getApplicationContext(), "curRole",
				userbean.getCurRole());
		PreferencesUtils.setIntPreferences(getApplicationContext(),
				"checkState", userbean.getCheckState());

		PreferencesUtils.setBooleanPreferences(getApplicationContext(), ""
				+ "onWork", userbean.getOnWork());

		PreferencesUtils.setBooleanPreferences(getApplicationContext(),
				"isVoice", true);
	}

	/**
	 * Codes 100 and 200 answer register or recovery (success or failure); 500 and 600 answer the
	 * code request.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				cancle(RegisteActivity.this);
				if (mType == 1) {
					Toast.makeText(getApplicationContext(), "注册成功",
							Toast.LENGTH_SHORT).show();
				} else if (mType == 2) {
					Toast.makeText(getApplicationContext(), "密码成功找回", Toast.LENGTH_SHORT).show();
				}
				// A role of 2 opens the driver main screen and closes this one; any other role
				// broadcasts close and leaves through exitActivity.
				if (PreferencesUtils.getIntPreferences(getApplicationContext(),
						"curRole") == 2) {
					Intent intent = new Intent();
					intent.setClass(RegisteActivity.this,
							DriverMainActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.setAction(close);
					sendBroadcast(intent);
					exitActivity();
				}
				break;
			case 200:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				cancle(RegisteActivity.this);
				break;
			case 500:
				// A successful code request leaves the countdown running to its normal end.
				ifCloseGetCodetag = false;
				break;
			case 600:
				// Makes the next countdown tick stop and reset the get-code button.
				ifCloseGetCodetag = true;
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Removing both runnables stops further ticks from touching the views after the activity
		// is destroyed.
		super.onDestroy();
		// 离开时停掉倒计时
		mCcountDownHandler.removeCallbacks(countDownRunnable);
		mVaildCodeHandler.removeCallbacks(VaildCodeRunnable);
	}

}
