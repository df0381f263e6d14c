/*
 * Lets the user choose a role and saves it as curRole in preferences before leaving this screen.
 * Role 1 goes straight to MainActivity and role 2 goes to LoginActivity; in both cases this
 * activity then finishes.
 */
package com.example.didihelp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.didihelp.R;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.PreferencesUtils;

/**
 * 选择角色页
 */
public class SelectRoleActivity extends BaseActivity {
	
	private Button mCustomButton,mDriverButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_role);
		ActivityStackControlUtil.add(this);
		mCustomButton = (Button) findViewById(R.id.custom_button);
		mDriverButton = (Button) findViewById(R.id.driver_button);
		
		mCustomButton.setOnClickListener(this);
		mDriverButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.custom_button:
			// Value 1 is later sent as roleId by RegisteActivity when registering.
			PreferencesUtils.setIntPreferences(getApplicationContext(), "curRole", 1);
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			enterActivity(intent);
			finish();
			break;
		case R.id.driver_button:
			// Value 2 sends RegisteActivity to DriverMainActivity after a successful register.
			PreferencesUtils.setIntPreferences(getApplicationContext(), "curRole", 2);
			Intent intent1 = new Intent();
			intent1.setClass(this, LoginActivity.class);
			enterActivity(intent1);
			finish();
			break;
		default:
			break;
		}
	}

}
