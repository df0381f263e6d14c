/*
 * Welcome screen with one button that records the first-launch flag and moves on to role
 * selection.
 */
package com.example.didihelp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.didihelp.R;
import com.example.didihelp.util.PreferencesUtils;

/**
 * 首次启动欢迎页
 */
public class WelcomeActivity extends BaseActivity {

	private Button mExperienceButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		mExperienceButton = (Button) findViewById(R.id.btn_login_experience);
		mExperienceButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login_experience:// 立即体验
			// is_first_in is stored as true before leaving this screen.
			PreferencesUtils.setBooleanPreferences(getApplicationContext(), "is_first_in", true);
			Intent intent = new Intent();
			intent.setClass(this, SelectRoleActivity.class);
			enterActivity(intent);
			// finish() after enterActivity removes this page, so back from role selection does not
			// return here.
			finish();
			break;
		default:
			break;
		}
	}
}
