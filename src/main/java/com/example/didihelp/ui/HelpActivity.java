/*
 * Shows the help menu and opens the matching screen for each row the user taps. The int extra
 * "from", read in onCreate, selects the variant. Value 2 marks help opened from the driver main
 * screen: it reveals the service-terms row and sends the questions row to DriverQuestionActivity
 * instead of QuestionActivity. The customer-service row opens the phone dialer with the number
 * shown in the layout.
 */
package com.example.didihelp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.didihelp.R;
import com.example.didihelp.ui.driver.DriverQuestionActivity;
import com.example.didihelp.ui.driver.DriverServiceTermsActivity;
import com.example.didihelp.util.ActivityStackControlUtil;

/**
 * 帮助界面
 */
public class HelpActivity extends BaseActivity {

    private TextView mTitleTextView;
    private Button mOtherButton;
    private ImageView mBackButton;
    private TextView mServicerTextview;
    private RelativeLayout mQuestionRelativeLayout, mUsefulRelativeLayout,
            mServicerRelativeLayout;
    private LinearLayout mServiceTermsLinearlayout;
    /**
     * Value of the "from" extra, 0 when absent; only 2 changes behavior.
     */
    private int mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ActivityStackControlUtil.add(this);// activity入栈
        mTitleTextView = (TextView) findViewById(R.id.top_title_text);
        mTitleTextView.setText(getResources().getString(R.string.help));
        mBackButton = (ImageView) findViewById(R.id.top_back_button);
        mOtherButton = (Button) findViewById(R.id.top_other_button);
        mBackButton.setOnClickListener(this);
        mOtherButton.setOnClickListener(this);
        // This screen has no extra top-bar action, so that button stays hidden.
        mOtherButton.setVisibility(View.GONE);
        mQuestionRelativeLayout = (RelativeLayout) findViewById(R.id.question_relativelayout);
        mUsefulRelativeLayout = (RelativeLayout) findViewById(R.id.useful_relativelayout);
        mServicerRelativeLayout = (RelativeLayout) findViewById(R.id.servicer_relativelayout);
        mServicerTextview = (TextView) findViewById(R.id.servicer_textview);
        mServiceTermsLinearlayout = (LinearLayout) findViewById(R.id.service_terms_linearlayout);
        mQuestionRelativeLayout.setOnClickListener(this);
        mUsefulRelativeLayout.setOnClickListener(this);
        mServicerRelativeLayout.setOnClickListener(this);
        mServiceTermsLinearlayout.setOnClickListener(this);
        mFrom = getIntent().getIntExtra("from", 0);
        if (mFrom == 2) {// 司机主界面帮助
            // The service-terms row is shown only for driver help; for any other value it keeps
            // the visibility set in the layout.
            mServiceTermsLinearlayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent is built up front and reused by the cases that switch screens; the dial case
        // builds its own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.top_back_button:
                exitActivity();
                break;
            case R.id.question_relativelayout:
                // The questions row is the only one whose target depends on mFrom.
                if (mFrom == 2) {// 司机主界面帮助
                    intent.setClass(HelpActivity.this, DriverQuestionActivity.class);
                    enterActivity(intent);
                } else {// 乘客
                    intent.setClass(HelpActivity.this, QuestionActivity.class);
                    enterActivity(intent);
                }

                break;
            case R.id.useful_relativelayout:
                intent.setClass(HelpActivity.this, UsefulActivity.class);
                enterActivity(intent);
                break;
            case R.id.service_terms_linearlayout:
                intent.setClass(HelpActivity.this, DriverServiceTermsActivity.class);// 服务协议
                enterActivity(intent);
                break;
            case R.id.servicer_relativelayout:// 客服电话
                // ACTION_DIAL opens the dialer with the number filled in and places no call. The
                // number is whatever text mServicerTextview holds at tap time, prefixed with
                // "tel:".
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + mServicerTextview.getText().toString()));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;

        }
    }

}
