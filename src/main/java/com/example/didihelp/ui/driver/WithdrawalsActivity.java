/*
 * Runs a two-step withdrawal screen for drivers: first the user picks a payout type (bank,
 * zhifubao or weixin), then fills in that type's form and submits. The button label doubles as the
 * step state: "下一步" means the chooser is shown and "确定" means a form is shown, and clickNextOrSure
 * and clickBack both branch on it. Field values are checked against a maximum passed in the
 * launching intent, sent with HttpClient, and the async result comes back through jobCallback,
 * which posts a message to handler so the outcome is shown on the main thread.
 */
package com.example.didihelp.ui.driver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.ui.BaseActivity;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */
public class WithdrawalsActivity extends BaseActivity {

	private ImageView mBackButton;
	private TextView mTitleTextView;

	private LinearLayout mSelectTypeLinearlayout;
	private ImageView mBankImageview;
	private ImageView mZhifubaoImageview;
	private ImageView mWeixinImageview;
	private LinearLayout mBankLinearlayout;
	private EditText mBankNameEdittext;
	private EditText mBankBranchNameEdittext;
	private EditText mNameEdittext;
	private EditText mBankCodeEdittext;
	private EditText mMoneryEdittext;
	private LinearLayout mZhifubaoLinearlayout;
	private EditText mZhifubaoCodeEdittext;
	private EditText mZhifuMoneryEdittext;
	private LinearLayout mWeixinLinearlayout;
	private EditText mWeixinCodeEdittext;
	private EditText mWeixinMoneryEdittext;
	private Button mSureButton;

	/**
	 * Selected payout type, sent as the "type" parameter: 3 for the bank option, 1 for zhifubao
	 * and 2 for weixin, set by the radio images in onClick.
	 */
	private int mType;
	private String mBankName;
	private String mBankBranchName;
	private String mName;
	/**
	 * Holds the bank card number for type 3, and is reused for the zhifubao or weixin account for
	 * types 1 and 2.
	 */
	private String mBankCode;
	private String mMonery;
	/**
	 * Upper limit read from the "withdrawals_max" intent extra; each form's amount is compared
	 * against it as a double.
	 */
	private String mMoneryMax;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawals);
		ActivityStackControlUtil.add(this);
		initView();
		// The limit must be read before any submit, because every branch of clickNextOrSure parses
		// it with Double.valueOf.
		mMoneryMax = getIntent().getExtras().getString("withdrawals_max");
		mSureButton.setOnClickListener(this);
		mBankImageview.setOnClickListener(this);
		mZhifubaoImageview.setOnClickListener(this);
		mWeixinImageview.setOnClickListener(this);
		mSureButton.setText("下一步");
		mSelectTypeLinearlayout.setVisibility(View.VISIBLE);
		mBankLinearlayout.setVisibility(View.GONE);
		mZhifubaoLinearlayout.setVisibility(View.GONE);
		mWeixinLinearlayout.setVisibility(View.GONE);
		// Starts on the bank type so that mType agrees with the selected radio image set just
		// below.
		mType = 3;
		mBankImageview.setImageResource(R.drawable.radio_button_select);
		mZhifubaoImageview.setImageResource(R.drawable.radio_button_default);
		mWeixinImageview.setImageResource(R.drawable.radio_button_default);
	}

	public void initView() {
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mBackButton.setOnClickListener(this);
		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText("选择提现方式");
		mSelectTypeLinearlayout = (LinearLayout) findViewById(R.id.select_type_linearlayout);
		mBankImageview = (ImageView) findViewById(R.id.bank_imageview);
		mZhifubaoImageview = (ImageView) findViewById(R.id.zhifubao_imageview);
		mWeixinImageview = (ImageView) findViewById(R.id.weixin_imageview);
		mBankLinearlayout = (LinearLayout) findViewById(R.id.bank_linearlayout);
		mBankNameEdittext = (EditText) findViewById(R.id.bank_name_edittext);
		mBankBranchNameEdittext = (EditText) findViewById(R.id.bank_branch_name_edittext);
		mNameEdittext = (EditText) findViewById(R.id.name_edittext);
		mBankCodeEdittext = (EditText) findViewById(R.id.bank_code_edittext);
		mMoneryEdittext = (EditText) findViewById(R.id.monery_edittext);
		mZhifubaoLinearlayout = (LinearLayout) findViewById(R.id.zhifubao_linearlayout);
		mZhifubaoCodeEdittext = (EditText) findViewById(R.id.zhifubao_code_edittext);
		mZhifuMoneryEdittext = (EditText) findViewById(R.id.zhifu_monery_edittext);
		mWeixinLinearlayout = (LinearLayout) findViewById(R.id.weixin_linearlayout);
		mWeixinCodeEdittext = (EditText) findViewById(R.id.weixin_code_edittext);
		mWeixinMoneryEdittext = (EditText) findViewById(R.id.weixin_monery_edittext);
		mSureButton = (Button) findViewById(R.id.sure_button);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_button:
			clickBack();
			break;
		case R.id.bank_imageview:
			// Each radio case sets mType and redraws all three images, so exactly one shows as
			// selected.
			mType = 3;
			mBankImageview.setImageResource(R.drawable.radio_button_select);
			mZhifubaoImageview
					.setImageResource(R.drawable.radio_button_default);
			mWeixinImageview.setImageResource(R.drawable.radio_button_default);
			break;
		case R.id.zhifubao_imageview:
			mType = 1;
			mBankImageview.setImageResource(R.drawable.radio_button_default);
			mZhifubaoImageview.setImageResource(R.drawable.radio_button_select);
			mWeixinImageview.setImageResource(R.drawable.radio_button_default);
			break;
		case R.id.weixin_imageview:
			mType = 2;
			mBankImageview.setImageResource(R.drawable.radio_button_default);
			mZhifubaoImageview.setImageResource(R.drawable.radio_button_default);
			mWeixinImageview.setImageResource(R.drawable.radio_button_select);
			break;
		case R.id.sure_button:
			clickNextOrSure();
			break;
		}
	}

	/**
	 * 点击返回
	 */
	public void clickBack() {
		// In the form step, going back returns to the chooser rather than leaving the screen.
		if (mSureButton.getText().toString().equals("确定")) {
			mSureButton.setText("下一步");
			mTitleTextView.setText("选择提现方式");
			mSelectTypeLinearlayout.setVisibility(View.VISIBLE);
			mBankLinearlayout.setVisibility(View.GONE);
			mZhifubaoLinearlayout.setVisibility(View.GONE);
			mWeixinLinearlayout.setVisibility(View.GONE);
			// Writes the values saved by the last submit attempt back into the form for the
			// current type, so reopening the form shows the last checked input.
			if (mType == 3) {
				mBankNameEdittext.setText(mBankName);
				mBankBranchNameEdittext.setText(mBankBranchName);
				mBankCodeEdittext.setText(mBankCode);
				mNameEdittext.setText(mName);
				mMoneryEdittext.setText(mMonery);
			} else if (mType == 1) {
				mZhifubaoCodeEdittext.setText(mBankCode);
				mZhifuMoneryEdittext.setText(mMonery);
			} else if (mType == 2) {
				mWeixinCodeEdittext.setText(mBankCode);
				mWeixinMoneryEdittext.setText(mMonery);
			}
		} else if (mSureButton.getText().toString().equals("下一步")) {
			// In the chooser step there is no earlier step, so back leaves the activity.
			exitActivity();
		}
	}

	/**
	 * 点击下一步或确定
	 */
	public void clickNextOrSure() {
		// In the form step, the current type's fields are trimmed into the shared string fields
		// and checked in order; the first failing check shows a toast and returns, so postData
		// runs only when all checks pass.
		if (mSureButton.getText().toString().equals("确定")) {
			mTitleTextView.setText("填写信息");
			if (mType == 3) {
				mBankName = mBankNameEdittext.getText().toString().trim();
				mBankBranchName = mBankBranchNameEdittext.getText().toString()
						.trim();
				mBankCode = mBankCodeEdittext.getText().toString().trim();
				mName = mNameEdittext.getText().toString().trim();
				mMonery = mMoneryEdittext.getText().toString().trim();
				if (TextUtils.isEmpty(mBankName)) {
					Toast.makeText(getApplicationContext(), "请填写银行名称",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(mBankBranchName)) {
					Toast.makeText(getApplicationContext(), "请填写银行支行的名称",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(mBankCode)) {
					Toast.makeText(getApplicationContext(), "请填写银行卡号",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(mName)) {
					Toast.makeText(getApplicationContext(), "请填写持卡人姓名",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 金额框只收数字和小数点：只有一个小数点也算没填
				if (TextUtils.isEmpty(mMonery) || mMonery.equals(".")) {
					Toast.makeText(getApplicationContext(), "请填写提现金额",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The comparison is strict, so with a maximum of "100" an amount of "100" passes
				// while "150.5" is rejected. The earlier check on "." is needed because
				// Double.valueOf(".") would throw a NumberFormatException here.
				if (Double.valueOf(mMonery) > Double.valueOf(mMoneryMax)) {
					Toast.makeText(getApplicationContext(), "已超出最大提现金额",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (mType == 1) {
				mMonery = mZhifuMoneryEdittext.getText().toString().trim();
				mBankCode = mZhifubaoCodeEdittext.getText().toString().trim();
				if (TextUtils.isEmpty(mBankCode)) {
					Toast.makeText(getApplicationContext(), "请填支付宝账号",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(mMonery) || mMonery.equals(".")) {
					Toast.makeText(getApplicationContext(), "请填写提现金额",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (Double.valueOf(mMonery) > Double.valueOf(mMoneryMax)) {
					Toast.makeText(getApplicationContext(), "已超出最大提现金额",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (mType == 2) {
				mMonery = mWeixinMoneryEdittext.getText().toString().trim();
				mBankCode = mWeixinCodeEdittext.getText().toString().trim();
				if (TextUtils.isEmpty(mBankCode)) {
					Toast.makeText(getApplicationContext(), "请填微信账号",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(mMonery) || mMonery.equals(".")) {
					Toast.makeText(getApplicationContext(), "请填写提现金额",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (Double.valueOf(mMonery) > Double.valueOf(mMoneryMax)) {
					Toast.makeText(getApplicationContext(), "已超出最大提现金额",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The shared fields now hold the checked values that postData reads.
			postData();
		} else if (mSureButton.getText().toString().equals("下一步")) {
			// Going forward only switches layouts: the form for mType is shown and the chooser is
			// hidden, with no input read or checked yet.
			mTitleTextView.setText("填写信息");
			mSureButton.setText("确定");
			if (mType == 1) {
				mBankLinearlayout.setVisibility(View.GONE);
				mZhifubaoLinearlayout.setVisibility(View.VISIBLE);
				mWeixinLinearlayout.setVisibility(View.GONE);
			} else if (mType == 2) {
				mBankLinearlayout.setVisibility(View.GONE);
				mZhifubaoLinearlayout.setVisibility(View.GONE);
				mWeixinLinearlayout.setVisibility(View.VISIBLE);
			} else if (mType == 3) {
				mBankLinearlayout.setVisibility(View.VISIBLE);
				mZhifubaoLinearlayout.setVisibility(View.GONE);
				mWeixinLinearlayout.setVisibility(View.GONE);
			}
			mSelectTypeLinearlayout.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	public void postData() {
		// Without a network, no request is made and cancle is called at once.
		if (!Tool.getNetworkState(this)) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.nonetwork),
					Toast.LENGTH_SHORT).show();
			cancle(this);
		} else {
			HttpClient httpClient = new HttpClient();
			Map<String, String> params = new HashMap<String, String>();
			// The user id is read from preferences under the key "id" at submit time.
			params.put("userId", PreferencesUtils.getStringPreferences(
					getApplicationContext(), "id"));
			params.put("amount", mMonery);
			// mBankName, mBankBranchName and mName are set only in the bank branch, so for types 1
			// and 2 they carry whatever an earlier bank attempt in this activity stored.
			params.put("bankName", mBankName);
			params.put("bankBranch", mBankBranchName);
			// For types 1 and 2 this is the zhifubao or weixin account typed into the form.
			params.put("cardNo", mBankCode);
			params.put("username", mName);
			params.put("remark", "");
			// mType goes out as a decimal string, for example 3 becomes "3".
			params.put("type", mType + "");
			httpClient.postRequest(jobCallback, params,
					Contants.DRIVER_CASHOUT);
		}
	}

	/**
	 * Turns the job result into a handler message: what 100 means success, and what 200 means
	 * failure with job.errorMsg attached as obj.
	 */
	private JobCallback jobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			if (job.isSuccess) {
				try {
					Message msg = handler.obtainMessage(100);
					msg.sendToTarget();

				} catch (Exception e) {
					e.printStackTrace();
					// If sending the success message throws, the failure message is sent instead,
					// so the handler still gets a result.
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
	 * Created during field setup on the activity's thread, so its looper runs handleMessage there,
	 * where the toasts and the exit can safely touch the UI.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Failure shows a generic toast; the errorMsg carried in msg.obj is not read here.
			case 200:
				Toast.makeText(getApplicationContext(), "提现失败",
						Toast.LENGTH_SHORT).show();
				cancle(WithdrawalsActivity.this);
				break;
			case 100:
				Toast.makeText(getApplicationContext(), "提现申请成功,等待审核",
						Toast.LENGTH_SHORT).show();
				cancle(WithdrawalsActivity.this);
				// Only on success does the activity exit with result code 1; on failure the user
				// stays on the form.
				exitActivitySetResult(1);
				break;
			}
		}
	};

	/**
	 * The hardware back key goes through clickBack, so it steps back from the form to the chooser
	 * the same way as the top back button. False is returned for every key, and super is not
	 * called.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clickBack();
		}
		return false;
	}
}
