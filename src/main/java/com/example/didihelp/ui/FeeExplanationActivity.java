/*
 * Displays the fee schedule in four text sections. Three delivery categories each show a base fee
 * within 3 km, a per-km rate from 3 to 10 km and a per-km rate beyond 10 km; the fourth shows two
 * night surcharges. onCreate first fills every section with zero amounts, then getFeeData posts
 * the stored user id to the fee-setting endpoint. The callback maps the reply onto mfeeBean with
 * Gson and posts code 100 or 200 to handler, which rewrites the sections from the bean or toasts
 * the error.
 */
package com.example.didihelp.ui;

import android.annotation.SuppressLint;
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
import com.example.didihelp.bean.FeeBean;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 费用明细
 */
public class FeeExplanationActivity extends BaseActivity {
	private TextView useful_content0_textview, useful_content1_textview,
			useful_content2_textview, useful_content3_textview;

	private ImageView mBackButton;// 返回键
	private Button mOtherButton;// 完成键
	private TextView mTitleTextView;// 标题
	/**
	 * Starts as an empty bean and is replaced in jobCallback before code 100 is posted, so handler
	 * reads the parsed values.
	 */
	private FeeBean mfeeBean = new FeeBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_explanation);
		ActivityStackControlUtil.add(this);
		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText("收费标准");
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mOtherButton = (Button) findViewById(R.id.top_other_button);
		mBackButton.setOnClickListener(this);
		mOtherButton.setOnClickListener(this);
		mOtherButton.setVisibility(View.GONE);

		useful_content0_textview = (TextView) findViewById(R.id.useful_content0_textview);
		useful_content1_textview = (TextView) findViewById(R.id.useful_content1_textview);
		useful_content2_textview = (TextView) findViewById(R.id.useful_content2_textview);
		useful_content3_textview = (TextView) findViewById(R.id.useful_content3_textview);

		// Placeholder text with 0 amounts, shown until the request succeeds and left in place if
		// it fails or the device is offline.
		useful_content0_textview.setText("一． 摩的收费标准 \n  1. 跑腿费用：3公里以内每单0元；\n  2. 3-10公里之间，每公里加0元；\n  3. 超出10公里之后，每公里加0元；");
		useful_content1_textview.setText("二． 小件物品（30公斤以内）\n  1. 跑腿费用：3公里以内每单0元；\n  2. 3-10公里之间，每公里加0元；\n  3. 超出10公里之后，每公里加0元；");
		useful_content2_textview.setText("三． 大件物品（30公斤以上）\n  1. 跑腿费用：3公里以内每单0元；\n  2. 3-10公里之间，每公里加0元；\n  3. 超出10公里之后，每公里加0元；");
		useful_content3_textview.setText("四． 夜间额外服务费\n  1. 20：00-24：00之间，加收0元夜间服务费；\n  2. 24：00-07：00之间，加收0元夜间服务费；");
		getFeeData();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_button:
			exitActivity();
			break;

		}
	}

	private JobCallback jobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			if (job.isSuccess) {
				try {
					// Parses job.resultJsonString as a single FeeBean object; if parsing throws,
					// code 200 is sent instead.
					mfeeBean = new Gson().fromJson(job.resultJsonString,
							FeeBean.class);
					Message m = handler.obtainMessage(100);
					m.sendToTarget();

				} catch (Exception e) {
					e.printStackTrace();
					Message m = handler.obtainMessage(200);
					m.obj = job.errorMsg;
					m.sendToTarget();
				}

			} else {
				Message m = handler.obtainMessage(200);
				m.obj = job.errorMsg;
				m.sendToTarget();
			}
		}

	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:

				// Rebuilds the same templates as onCreate with the fetched amounts; e.g. a
				// modiStart of 5 reads as 3公里以内每单5元.
				useful_content0_textview.setText("一．  摩的收费标准 \n  1. 跑腿费用：3公里以内每单"
						+ mfeeBean.getModiStart() + "元；\n  2. 3-10公里之间，每公里加"
						+ mfeeBean.getModiPrice()
						+ "元；\n  3. 超出10公里之后，每公里加"
						+ mfeeBean.getModiPriceTen() + "元；");

				useful_content1_textview
						.setText("二． 小件物品（30公斤以内）\n  1. 跑腿费用：3公里以内每单"
								+ mfeeBean.getRunStart()
								+ "元；\n  2. 3-10公里之间，每公里加"
								+ mfeeBean.getRunPrice()
								+ "元；\n  3. 超出10公里之后，每公里加"
								+ mfeeBean.getRunPriceTen() + "元；");

				useful_content2_textview
						.setText("三． 大件物品（30公斤以上）\n  1. 跑腿费用：3公里以内每单"
								+ mfeeBean.getRunBigStart()
								+ "元；\n  2. 3-10公里之间，每公里加"
								+ mfeeBean.getRunBigPrice()
								+ "元；\n  3. 超出10公里之后，每公里加"
								+ mfeeBean.getRunBigPriceTen() + "元；");

				// Two night windows, 20:00 to 24:00 and 24:00 to 07:00, each with its own
				// surcharge.
				useful_content3_textview
						.setText("四． 夜间额外服务费\n  1. 20：00-24：00之间，加收"
								+ mfeeBean.getRunNightUp()
								+ "元夜间服务费；\n  2. 24：00-07：00之间，加收"
								+ mfeeBean.getRunNightDown() + "元夜间服务费；");

				cancle(FeeExplanationActivity.this);

				break;

			case 200:

				// msg.obj holds job.errorMsg, so the toast shows the job's own error text.
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();

				cancle(FeeExplanationActivity.this);
				break;

			}
		}

	};

	@SuppressLint("NewApi")
	public void getFeeData() {
		// When offline, no request is made and the placeholder amounts stay on screen.
		if (!Tool.getNetworkState(FeeExplanationActivity.this)) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.nonetwork),
					Toast.LENGTH_SHORT).show();
			cancle(FeeExplanationActivity.this);
		} else {
			HttpClient httpClient = new HttpClient();
			Map<String, String> params = new HashMap<String, String>();
			// The user id is read from the preference key id.
			params.put(
					"userId",
					PreferencesUtils.getStringPreferences(
							getApplicationContext(), "id"));
			// The reply arrives in jobCallback, which hands the outcome to handler.
			httpClient.postRequest(jobCallback, params, Contants.FEE_SETTING);
		}
	}

}
