/*
 * Shows the spec explanation screen: it inflates a fixed layout, titles the shared top bar,
 * registers itself on the activity stack and wires the bar's back button to leave the screen.
 */
package com.example.didihelp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.didihelp.R;
import com.example.didihelp.util.ActivityStackControlUtil;

/**
 * 规格说明界面
 */
public class SpecExplanationActivity extends BaseActivity {

	private TextView mTitleTextView;
	private ImageView mBackButton;
	private Button mOtherButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spec_explanation);
		ActivityStackControlUtil.add(this);

		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText("规格说明");
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mOtherButton = (Button) findViewById(R.id.top_other_button);

		mBackButton.setOnClickListener(this);
		mOtherButton.setOnClickListener(this);

		// The right-hand top-bar button still gets the click listener but is removed from the
		// layout, so back is the only bar action that reaches onClick.
		mOtherButton.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_button: {
			exitActivity();
		}
			break;
		}
	}

}
