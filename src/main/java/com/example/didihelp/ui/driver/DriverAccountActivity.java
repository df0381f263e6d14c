/*
 * Shows a driver's earnings summary and controls whether a withdrawal can start. onCreate binds
 * the views and calls getAccountData, which posts the user id stored in preferences under "id" to
 * the account endpoint. The HTTP callback parses the reply into a DriverAccountBean and passes it,
 * or the error text, to the handler as message 100 or 200, so saveAccountInfo runs on the main
 * thread. saveAccountInfo fills the labels, keeps the withdrawable amount in mWithdrawalsMax, and
 * makes the withdraw button clickable only when that amount reaches the cash-out threshold.
 */
package com.example.didihelp.ui.driver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.DriverAccountBean;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.ui.BaseActivity;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Driver earnings summary: loads the account figures for the user id stored in preferences, and
 * lets the driver withdraw once the account reaches the cash-out threshold.
 */
public class DriverAccountActivity extends BaseActivity{

	private ImageView mBackButton;
	private TextView mTodayBalanceTextview;//今日收益
	private TextView mOrderNumTextview;//平台接单
	private TextView mBalanceDetailTextview;//查看明细
	private TextView mAllowWithdrawalsTextview;//可提现
	private TextView mCommissionTextview;//备注：每单...元佣金
	private TextView mSumBalanceTextview;//历史总收益
	private TextView mWithdrawalsSpecTextview;//备注：...可提现
	private Button mWithdrawalsButton;//提现

	/**
	 * Withdrawable amount from the last successful load, passed to WithdrawalsActivity as the
	 * "withdrawals_max" extra; it stays null until saveAccountInfo has run.
	 */
	private String mWithdrawalsMax;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_account);
		ActivityStackControlUtil.add(DriverAccountActivity.this);
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mBackButton.setOnClickListener(this);
		mTodayBalanceTextview=(TextView) findViewById(R.id.today_balance_textview);
		mOrderNumTextview=(TextView) findViewById(R.id.order_num_textview);
		mBalanceDetailTextview=(TextView) findViewById(R.id.balance_detail_textview);
		mAllowWithdrawalsTextview=(TextView) findViewById(R.id.allow_withdrawals_textview);
		mCommissionTextview=(TextView) findViewById(R.id.commission_textview);
		mSumBalanceTextview=(TextView) findViewById(R.id.sum_balance_textview);
		mWithdrawalsSpecTextview=(TextView) findViewById(R.id.withdrawals_spec_textview);
		mWithdrawalsButton=(Button) findViewById(R.id.withdrawals_button);
		
		// The withdraw button gets no listener here; saveAccountInfo attaches or removes it once
		// the balance is known.
		mBalanceDetailTextview.setOnClickListener(this);
		
		getAccountData();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// One Intent is built per click and used only by the branches that open another screen.
		final Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.top_back_button:
				exitActivity();
				break;
			case R.id.balance_detail_textview:
				intent.setClass(DriverAccountActivity.this, DriverBalanceDetailActivity.class);
				enterActivity(intent);
				break;
			case R.id.withdrawals_button:
				intent.putExtra("withdrawals_max", mWithdrawalsMax);
				intent.setClass(DriverAccountActivity.this, WithdrawalsActivity.class);
				// Request code 1 is checked in onActivityResult, which reloads the figures when
				// the withdrawal screen returns result code 1.
				enterForResultActivity(intent, 1);
				break;
			default:
				break;
		}
	}
	@SuppressLint("NewApi")
	public void getAccountData(){
		
		// With no network the request is skipped, and cancle is called as on the handler's exit
		// paths.
		if (!Tool.getNetworkState(DriverAccountActivity.this)) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
			cancle(DriverAccountActivity.this);
		}
		else{
			HttpClient httpClient = new HttpClient();
			Map<String, String> params = new HashMap<String, String>();
			// The server identifies the driver only by the id saved in preferences; the reply
			// arrives on jobCallback.
			params.put("userId", PreferencesUtils.getStringPreferences(getApplicationContext(), "id"));
			httpClient.postRequest(jobCallback, params, Contants.DRIVER_ACCOUNT);
			}
	}
	
	/**
	 * Touches views, so it is called from the handler on message 100 rather than from the HTTP
	 * callback.
	 */
	public void saveAccountInfo(DriverAccountBean item){
		//今日收益
		if (item.getAmount()==null) {
			mTodayBalanceTextview.setText("0.00");
		}
		else{
			mTodayBalanceTextview.setText(item.getAmount());
		}
		//平台接单
		mOrderNumTextview.setText("今日共接单："+item.getOrderCnt()+"个");
		//可提现
		mAllowWithdrawalsTextview.setText("可提金额："+item.getAccount()+"元");
		//备注：每单...元佣金
		if (item.getCommission()==null) {
			mCommissionTextview.setText("【备注：每单0元佣金】");
		}
		else{
			mCommissionTextview.setText("【备注：每单"+item.getCommission()+"元佣金】");
		}
		//历史总收益
		if (item.getAmountAll()==null) {
			mSumBalanceTextview.setText("历史总收益（元）：0.0");
		}
		else{
			mSumBalanceTextview.setText("历史总收益（元）："+item.getAmountAll());
		}
		//提现备注
		mWithdrawalsMax=item.getAccount();
		mWithdrawalsSpecTextview.setText("备注：金额满"+item.getCashOut()+"可提现，少于"+item.getCashOut()+"是不能提现的");
		
		//判断可提现是否可以点击提现
		if (Double.valueOf(item.getAccount())>=Double.valueOf(item.getCashOut())) {
			mWithdrawalsButton.setBackgroundResource(R.drawable.orange_button);
			mWithdrawalsButton.setOnClickListener(this);
		}
		else{
			mWithdrawalsButton.setBackgroundResource(R.color.line_h);
			mWithdrawalsButton.setOnClickListener(null);
		}
	}
	/**
	 * Turns the job outcome into a handler message instead of touching views: 100 carries the
	 * parsed bean, and 200 carries job.errorMsg.
	 */
	private JobCallback jobCallback=new JobCallback() {
		
		@Override
		public void asyncJobForResult(BaseJob job) {
			if (job.isSuccess) {
				try{
					// A Gson parse failure falls into the catch block and is reported like a
					// failed request, with the job's error text.
					DriverAccountBean item=new DriverAccountBean();
					item=new Gson().fromJson(job.resultJsonString, DriverAccountBean.class);
					Message msg=handler.obtainMessage(100);
					msg.obj=item;
					msg.sendToTarget();
				}catch (Exception e) {
					e.printStackTrace();
					Message msg=handler.obtainMessage(200);
					msg.obj=job.errorMsg;
					msg.sendToTarget();
				}
			}
			else{
				Message msg=handler.obtainMessage(200);
				msg.obj=job.errorMsg;
				msg.sendToTarget();
			}
		}
	};
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * the main thread's looper.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				//处理数据
				saveAccountInfo((DriverAccountBean)msg.obj);
				cancle(DriverAccountActivity.this);
				break;
			case 200:
				Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
				cancle(DriverAccountActivity.this);
				break;
				
			// 905 dismisses the dialog, shows a success toast and reloads the account; 906 only
			// reports failure.
			case 905:
				//充值成功
				cancle(DriverAccountActivity.this);
				Toast.makeText(getApplicationContext(), "充值成功", Toast.LENGTH_SHORT).show();
				getAccountData();
				break;
			case 906:
				//充值失败
				Toast.makeText(getApplicationContext(), "充值失败", Toast.LENGTH_SHORT).show();
				cancle(DriverAccountActivity.this);
				break;
			
			default:
				break;
			}
			
		};
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 1; any other result leaves the
		// displayed figures unchanged.
		if (requestCode == 1 && resultCode == 1) {
			//刷新数据
			getAccountData();
		}
	}
}
