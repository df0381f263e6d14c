/*
 * Static driver FAQ page. The top bar's right-hand button is hidden, back leaves through
 * exitActivity, and the page joins the shared activity list so a program exit finishes it.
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

/**
 * 司机常见问题
 */
public class DriverQuestionActivity extends BaseActivity {

	private TextView mTitleTextView;
	private ImageView mBackButton;
	private Button mOtherButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_question);
		ActivityStackControlUtil.add(this);
		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText(getResources().getString(R.string.question));
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mOtherButton = (Button) findViewById(R.id.top_other_button);
		mBackButton.setOnClickListener(this);
		mOtherButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Back is the only view wired to this listener, so any other id falls through without
		// action.
		if (v.getId() == R.id.top_back_button) {
			exitActivity();
		}
	}
}
