/*
 * Settings page whose top-bar back button closes it and whose two rows open the change-phone and
 * feedback screens. All three views share this activity as their click listener.
 */
package com.example.didihelp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.didihelp.R;
import com.example.didihelp.util.ActivityStackControlUtil;

/**
 * 设置界面：更换手机号、意见反馈
 */
public class SettingActivity extends BaseActivity {

	private TextView mTitleTextView;
	private ImageView mBackButton;
	private Button mOtherButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Registered in the shared activity list so finishProgram can close this page too.
		ActivityStackControlUtil.add(this);
		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText(getResources().getString(R.string.setting));
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mOtherButton = (Button) findViewById(R.id.top_other_button);
		mBackButton.setOnClickListener(this);
		// The bar's right-hand button has no use here, so it is hidden.
		mOtherButton.setVisibility(View.GONE);
		findViewById(R.id.update_tel_relativelayout).setOnClickListener(this);
		findViewById(R.id.feedback_relativelayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click, then the view id picks the action; ids not
		// listed do nothing here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_button:
			exitActivity();
			break;
		case R.id.update_tel_relativelayout:// 更换手机号
			enterActivity(new Intent(this, UpdatePhoneActivity.class));
			break;
		case R.id.feedback_relativelayout:// 意见反馈
			enterActivity(new Intent(this, FeedbackActivity.class));
			break;
		}
	}
}
