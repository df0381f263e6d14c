/*
 * Shows the driver service terms screen. onCreate sets the layout and title, registers the
 * activity with ActivityStackControlUtil and wires the top bar, hiding its extra button.
 */
package com.example.didihelp.ui.driver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.didihelp.R;
import com.example.didihelp.ui.BaseActivity;
import com.example.didihelp.util.ActivityStackControlUtil;

public class DriverServiceTermsActivity extends BaseActivity {

	private ImageView mBackButton;
	private Button mOtherButton;
	private TextView mTitleTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_service_terms);
		
		ActivityStackControlUtil.add(this);
		
		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText("服务条款");
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mOtherButton = (Button) findViewById(R.id.top_other_button);
		
		mBackButton.setOnClickListener(this);
		mOtherButton.setOnClickListener(this);
		mOtherButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// After BaseActivity.onClick, only the back button is handled here, closing the screen
		// through exitActivity; other ids, including the hidden button, do nothing here.
		switch (v.getId()) {
		case R.id.top_back_button:
			exitActivity();
			break;

		default:
			break;
		}
	}
}
