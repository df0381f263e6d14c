/*
 * Driver home screen that shows the name, verification state, star rating and on/off-duty state
 * from local preferences, plus a server count of orders waiting to be grabbed. onResume refreshes
 * both the profile and the count, and two broadcast receivers refresh them again while the page is
 * alive. Toggling duty posts the new state first and writes it to preferences only when handler
 * receives code 101, so the stored flag follows the server. All callbacks reach the views through
 * handler, which acts on codes 100, 101 and 200.
 */
package com.example.didihelp.ui.driver;

import android.app.Activity;
import android.content.Intent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.didihelp.DidihelpApplication;
import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.ui.BaseActivity;
import com.example.didihelp.ui.HelpActivity;
import com.example.didihelp.ui.MessageActivity;
import com.example.didihelp.ui.SettingActivity;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * 司机主界面
 */
public class DriverMainActivity extends BaseActivity {

	private TextView mTitleTextView, mNameTextView, mAuthStateTextView;
	private View mBackButton, mOtherButton;
	private ImageView mWorkStateImageView;
	/**
	 * Five stars, filled from left to right by creditDegree in showUserInfo.
	 */
	private ImageView[] mStarImageViews = new ImageView[5];
	private TextView mCountTextView;// 待抢订单数
	/**
	 * Written locally only on a 101 reply; after a failure the stored onWork is unchanged, so the
	 * next click toggles from the stored value again.
	 */
	private boolean mOnWork;// 提交给后台的上下班状态
	private MyBroadcastReciver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_main);
		ActivityStackControlUtil.add(this);
		// 关闭登录界面
		Activity loginActivity = ((DidihelpApplication) getApplication()).getActivity();
		if (loginActivity != null) {
			loginActivity.finish();
			((DidihelpApplication) getApplication()).setActivity(null);
		}
		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText(getResources().getString(R.string.app_name));
		mBackButton = findViewById(R.id.top_back_button);
		mOtherButton = findViewById(R.id.top_other_button);
		// This is the root screen, so it shows neither the back button nor the right-hand button.
		mBackButton.setVisibility(View.GONE);
		mOtherButton.setVisibility(View.GONE);
		mNameTextView = (TextView) findViewById(R.id.driver_name_textview);
		mAuthStateTextView = (TextView) findViewById(R.id.auth_state_textview);
		mWorkStateImageView = (ImageView) findViewById(R.id.work_state_imageview);
		mWorkStateImageView.setOnClickListener(this);
		mStarImageViews[0] = (ImageView) findViewById(R.id.star1_imageview);
		mStarImageViews[1] = (ImageView) findViewById(R.id.star2_imageview);
		mStarImageViews[2] = (ImageView) findViewById(R.id.star3_imageview);
		mStarImageViews[3] = (ImageView) findViewById(R.id.star4_imageview);
		mStarImageViews[4] = (ImageView) findViewById(R.id.star5_imageview);
		findViewById(R.id.message_imageview).setOnClickListener(this);
		findViewById(R.id.help_linearlayout).setOnClickListener(this);
		findViewById(R.id.setting_imageview).setOnClickListener(this);
		findViewById(R.id.rob_imageview).setOnClickListener(this);
		findViewById(R.id.order_record_linearlayout).setOnClickListener(this);
		mCountTextView = (TextView) findViewById(R.id.count_textview);
		// 推送通知未抢订单数变化时重新获取
		receiver = new MyBroadcastReciver();
		// Each registerReceiver call here is paired with an unregisterReceiver call in onDestroy.
		registerReceiver(receiver, new IntentFilter("get_no_rob_order_count"));
		findViewById(R.id.balance_linearlayout).setOnClickListener(this);
		findViewById(R.id.rank_linearlayout).setOnClickListener(this);
		findViewById(R.id.auth_relativelayout).setOnClickListener(this);
		// One receiver handles two actions: the one AuthActivity defines and auth_result.
		IntentFilter authFilter = new IntentFilter(AuthActivity.auth);
		authFilter.addAction("auth_result");
		registerReceiver(mAuthReceiver, authFilter);
	}

	/**
	 * 认证已提交或审核结果推送：显示新的认证状态（推送的 json 带 checkState）
	 */
	private BroadcastReceiver mAuthReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only auth_result is expected to carry a json extra, whose checkState is saved before
			// the redraw. A payload that fails to parse is logged, and the view is redrawn with
			// the old stored state.
			if ("auth_result".equals(intent.getAction())) {
				try {
					PreferencesUtils.setIntPreferences(getApplicationContext(), "checkState",
							new JSONObject(intent.getStringExtra("json")).getInt("checkState"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// This runs for both actions, so the AuthActivity action only rereads the stored
			// state.
			showUserInfo();
		}
	};

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the two registrations in onCreate.
		unregisterReceiver(receiver);
		unregisterReceiver(mAuthReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawn on every resume, so preference changes made while the page was away show up.
		showUserInfo();
		getRobOrderCount();
	}

	/**
	 * 获取待抢订单数（全部订单的总数）
	 */
	private void getRobOrderCount() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", PreferencesUtils.getStringPreferences(getApplicationContext(), "id"));
		params.put("longitude", PreferencesUtils.getStringPreferences(getApplicationContext(), "lon"));
		params.put("latitude", PreferencesUtils.getStringPreferences(getApplicationContext(), "lat"));
		// Only the first page is requested; the number shown comes from job.total, not from the
		// size of that page.
		params.put("type", "2");
		params.put("page", "1");
		new HttpClient().postRequest(countJobCallback, params, Contants.ROB_ORDER_LIST);
	}

	private JobCallback countJobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			// A failed count request is dropped silently, and the old number stays on screen.
			if (job.isSuccess) {
				Message msg = handler.obtainMessage(100);
				msg.arg1 = job.total;
				msg.sendToTarget();
			}
		}
	};

	/**
	 * 上下班状态提交后：成功 101，失败 200
	 */
	private JobCallback workJobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			// Success uses 101 rather than 100, because 100 already means a count update.
			Message msg = handler.obtainMessage(job.isSuccess ? 101 : 200);
			msg.obj = job.errorMsg;
			msg.sendToTarget();
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// arg1 holds job.total from countJobCallback.
				mCountTextView.setText(String.valueOf(msg.arg1));
				break;
			case 101:// 后台已记下，再改本地状态
				PreferencesUtils.setBooleanPreferences(getApplicationContext(), "onWork", mOnWork);
				mWorkStateImageView.setImageResource(mOnWork ? R.drawable.work_on : R.drawable.work_off);
				break;
			case 200:
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Any broadcast with the get_no_rob_order_count action just fetches the count again; the
	 * intent's contents are ignored.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getRobOrderCount();
		}
	}

	/**
	 * 显示姓名、认证状态、星级和上下班状态
	 */
	private void showUserInfo() {
		String name = PreferencesUtils.getStringPreferences(getApplicationContext(), "username");
		// Falls back to the stored account when username is null or empty.
		mNameTextView.setText(name == null || name.length() == 0
				? PreferencesUtils.getStringPreferences(getApplicationContext(), "account") : name);
		// An unknown or unset checkState, which reads as the default 0, shows as not verified.
		switch (PreferencesUtils.getIntPreferences(getApplicationContext(), "checkState")) {
		case 1:
			mAuthStateTextView.setText("审核中");
			break;
		case 2:
			mAuthStateTextView.setText("已认证");
			break;
		default:
			mAuthStateTextView.setText("未认证");
			break;
		}
		int credit = PreferencesUtils.getIntPreferences(getApplicationContext(), "creditDegree");
		// A creditDegree of 3 fills stars 0–2 and leaves stars 3–4 as default; values above 5 fill
		// all five, and 0 or less fills none.
		for (int i = 0; i < mStarImageViews.length; i++) {
			mStarImageViews[i].setImageResource(i < credit ? R.drawable.star_select : R.drawable.star_default);
		}
		mWorkStateImageView.setImageResource(PreferencesUtils.getBooleanPreferences(
				getApplicationContext(), "onWork") ? R.drawable.work_on : R.drawable.work_off);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.work_state_imageview:// 上下班切换
			// The new state is the inverse of the stored flag, not of the icon: a stored false
			// sends onWork=true.
			mOnWork = !PreferencesUtils.getBooleanPreferences(getApplicationContext(), "onWork");
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", PreferencesUtils.getStringPreferences(getApplicationContext(), "id"));
			params.put("onWork", String.valueOf(mOnWork));
			new HttpClient().postRequest(workJobCallback, params, Contants.WORK_STATE);
			break;
		case R.id.message_imageview:// 消息
			enterActivity(new Intent(this, MessageActivity.class));
			break;
		case R.id.help_linearlayout:// 帮助，司机版
			enterActivity(new Intent(this, HelpActivity.class).putExtra("from", 2));
			break;
		case R.id.setting_imageview:// 设置
			enterActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.rob_imageview:// 抢单
			enterActivity(new Intent(this, DriverRobOrderActivity.class));
			break;
		case R.id.order_record_linearlayout:// 我的订单
			enterActivity(new Intent(this, DriverOrderRecordActivity.class));
			break;
		case R.id.balance_linearlayout:// 我的收入
			enterActivity(new Intent(this, DriverAccountActivity.class));
			break;
		case R.id.rank_linearlayout:// 收入排行
			enterActivity(new Intent(this, DriverRankActivity.class));
			break;
		case R.id.auth_relativelayout:// 身份认证，通过前可提交
			// Once checkState is 2, tapping this row does nothing.
			if (PreferencesUtils.getIntPreferences(getApplicationContext(), "checkState") != 2) {
				enterActivity(new Intent(this, AuthActivity.class));
			}
			break;
		default:
			break;
		}
	}
}
