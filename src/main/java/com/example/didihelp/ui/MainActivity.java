/*
 * User home screen. It shows the last stored address at once, then registers its own listener on
 * the shared application location client, starts it and requests a fresh fix, which replaces the
 * text when that fix has an address. Taps open messages, help, settings and the order list
 * directly, while the three ordering buttons first attach the stored address and coordinates as
 * the start point. A user not marked as logged in is sent to the login screen on top. The listener
 * is removed in onDestroy because the shared client outlives this screen.
 */
package com.example.didihelp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.example.didihelp.DidihelpApplication;
import com.example.didihelp.R;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.PreferencesUtils;

/**
 * 用户主界面
 */
public class MainActivity extends BaseActivity {

	private TextView mTitleTextView, mAddressTextView;
	private View mBackButton, mOtherButton;
	private LocationClient mLocationClient;
	/**
	 * Fixes without address text are ignored, so a failed locate never blanks the label.
	 */
	private BDLocationListener mLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null && !TextUtils.isEmpty(location.getAddrStr())) {
				mAddressTextView.setText(location.getAddrStr());
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActivityStackControlUtil.add(this);
		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText(getResources().getString(R.string.app_name));
		mBackButton = findViewById(R.id.top_back_button);
		mOtherButton = findViewById(R.id.top_other_button);
		mBackButton.setVisibility(View.GONE);
		mOtherButton.setVisibility(View.GONE);
		mAddressTextView = (TextView) findViewById(R.id.now_address_textview);
		// Shows the address from the last fix that the application listener saved, until the new
		// fix arrives.
		mAddressTextView.setText(PreferencesUtils.getStringPreferences(getApplicationContext(), "ads"));
		// 重新定位，显示当前地址
		mLocationClient = ((DidihelpApplication) getApplication()).mLocationClient;
		mLocationClient.registerLocationListener(mLocationListener);
		mLocationClient.start();
		mLocationClient.requestLocation();
		findViewById(R.id.message_imageview).setOnClickListener(this);
		findViewById(R.id.help_relativelayout).setOnClickListener(this);
		findViewById(R.id.setting_relativelayout).setOnClickListener(this);
		findViewById(R.id.my_recode_relativelayout).setOnClickListener(this);
		findViewById(R.id.send_imageview).setOnClickListener(this);
		findViewById(R.id.motorcycle_imageview).setOnClickListener(this);
		findViewById(R.id.buy_imageview).setOnClickListener(this);
		// 未登录先登录，登录或注册后回到主界面
		if (!PreferencesUtils.getBooleanPreferences(getApplicationContext(), "islogin")) {
			// Opens the login screen on top without the slide animation, passing loginfrom as 1.
			startActivity(new Intent(this, LoginActivity.class).putExtra("loginfrom", 1));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the three ordering cases fall through to the shared code below; the other cases
		// return right after navigating.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.message_imageview:// 消息
			enterActivity(new Intent(this, MessageActivity.class));
			return;
		case R.id.help_relativelayout:// 帮助
			enterActivity(new Intent(this, HelpActivity.class));
			return;
		case R.id.setting_relativelayout:// 设置
			enterActivity(new Intent(this, SettingActivity.class));
			return;
		case R.id.my_recode_relativelayout:// 我的订单
			enterActivity(new Intent(this, MyRecodeActivity.class));
			return;
		case R.id.send_imageview:// 帮我送
			intent.setClass(this, SendOrderingActivity.class);
			break;
		case R.id.motorcycle_imageview:// 摩的
			intent.setClass(this, MotoOrderingActivity.class);
			break;
		case R.id.buy_imageview:// 帮我买
			intent.setClass(this, BuyOrderingActivity.class);
			break;
		default:
			return;
		}
		// 当前定位作为起点
		String address = PreferencesUtils.getStringPreferences(getApplicationContext(), "ads");
		// Coordinates are attached only when an address is stored, as Double extras parsed from
		// the saved text.
		if (!TextUtils.isEmpty(address)) {
			intent.putExtra("address", address);
			intent.putExtra("lat", Double.valueOf(PreferencesUtils.getStringPreferences(getApplicationContext(), "lat")));
			intent.putExtra("lng", Double.valueOf(PreferencesUtils.getStringPreferences(getApplicationContext(), "lon")));
		}
		enterActivity(intent);
	}

	@Override
	protected void onDestroy() {
		mLocationClient.unRegisterLocationListener(mLocationListener);
		super.onDestroy();
	}
}
