/*
 * Loads one order using the order_id extra and the stored user id, shows a progress dialog, and
 * parses the server reply with Gson into OrderDetailBean. The detail request and the comment
 * request both report through job callbacks that send codes to one handler: 100 fills the screen,
 * 200 and 301 show the error text, and 300 confirms the comment and closes with result 1. The
 * order_robed and order_done broadcasts re-run the load while the screen exists. The comment popup
 * is built once and keeps the chosen star count between openings.
 */
package com.example.didihelp.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.OrderDetailBean;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户订单详情：地址、电话、备注、费用、距离、凭证码，接单后显示司机；
 * 送货中可看货物追踪，已完成未评价可评价（评价成功返回结果 1，列表重新加载）
 */
public class MyRecodeDetailActivity extends BaseActivity {
	private ImageView mBackButton;
	private Button mOtherButton;// 货物追踪
	private TextView mTitleTextView;

	/**
	 * Text labels filled by setData; the sender phone title changes with the order type.
	 */
	private TextView mStartAddressTextview, mSenderTelTitleTextview, mSenderTelTextview,
	mStartDesTextview, mStopAddressTextview, mRecipientsTelTextview, mStopDesTextview,
	mRunFeeTextview, mGoodsFeeTextview, mInsuranceTextview, mDistanceTextview, mCodeTextview,
	mDriverTextview, mDriverTelTextview;
	/**
	 * Rows whose visibility setData toggles by order type, insurance, state and the comment flag.
	 */
	private LinearLayout mGoodsFeeAllLinearlayout, mInsuranceAllLinearlayout,
	mDriverLinearlayout, mCommentLinearlayout;
	/**
	 * Index 0 is the first star, and setStar lights every index below the level.
	 */
	private ImageView[] mStarImageviews = new ImageView[5];// 已评价的星级
	private Button mCommentButton;

	private int mOrderId;
	/**
	 * Starts at 5 and keeps the last tapped value, so reopening the popup shows the previous
	 * choice.
	 */
	private int mCommentLevel = 5;// 评价星级，默认五星

	private MyBroadcastReciver receiverOrder;// 订单被抢、被完成时刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_recode_detail);
		ActivityStackControlUtil.add(this);

		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText("订单详情");
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mOtherButton = (Button) findViewById(R.id.top_other_button);
		mOtherButton.setText("货物追踪");
		// Stays hidden until setData finds state 2.
		mOtherButton.setVisibility(View.GONE);
		mBackButton.setOnClickListener(this);
		mOtherButton.setOnClickListener(this);

		// A missing extra gives 0, which is still sent as the orderId.
		mOrderId = getIntent().getIntExtra("order_id", 0);

		mStartAddressTextview = (TextView) findViewById(R.id.start_address_textview);
		mSenderTelTitleTextview = (TextView) findViewById(R.id.sender_tel_title_textview);
		mSenderTelTextview = (TextView) findViewById(R.id.sender_tel_textview);
		mStartDesTextview = (TextView) findViewById(R.id.start_des_textview);
		mStopAddressTextview = (TextView) findViewById(R.id.stop_address_textview);
		mRecipientsTelTextview = (TextView) findViewById(R.id.recipients_tel_textview);
		mStopDesTextview = (TextView) findViewById(R.id.stop_des_textview);
		mRunFeeTextview = (TextView) findViewById(R.id.run_fee_textview);
		mGoodsFeeTextview = (TextView) findViewById(R.id.goods_fee_textview);
		mInsuranceTextview = (TextView) findViewById(R.id.insurance_textview);
		mDistanceTextview = (TextView) findViewById(R.id.distance_textview);
		mCodeTextview = (TextView) findViewById(R.id.code_textview);
		mDriverTextview = (TextView) findViewById(R.id.driver_textview);
		mDriverTelTextview = (TextView) findViewById(R.id.driver_tel_textview);
		mGoodsFeeAllLinearlayout = (LinearLayout) findViewById(R.id.goods_fee_all_linearlayout);
		mInsuranceAllLinearlayout = (LinearLayout) findViewById(R.id.insurance_all_linearlayout);
		mDriverLinearlayout = (LinearLayout) findViewById(R.id.driver_linearlayout);
		mCommentLinearlayout = (LinearLayout) findViewById(R.id.comment_linearlayout);
		mStarImageviews[0] = (ImageView) findViewById(R.id.star1_imageview);
		mStarImageviews[1] = (ImageView) findViewById(R.id.star2_imageview);
		mStarImageviews[2] = (ImageView) findViewById(R.id.star3_imageview);
		mStarImageviews[3] = (ImageView) findViewById(R.id.star4_imageview);
		mStarImageviews[4] = (ImageView) findViewById(R.id.star5_imageview);
		mCommentButton = (Button) findViewById(R.id.comment_button);
		mCommentButton.setOnClickListener(this);

		// 注册广播接收者
		receiverOrder = new MyBroadcastReciver();
		// The receiver stays registered from onCreate to onDestroy, so these broadcasts trigger a
		// reload even while another screen covers this one.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("order_robed");
		intentFilter.addAction("order_done");
		registerReceiver(receiverOrder, intentFilter);

		getDetailData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_button:
			exitActivity();
			break;
		case R.id.top_other_button:
			// 货物追踪
			Intent intent = new Intent(getApplicationContext(), CargoTrackingActivity.class);
			// The tracking screen receives the order under the same order_id extra key.
			intent.putExtra("order_id", mOrderId);
			enterActivity(intent);
			break;
		case R.id.comment_button:
			showCommentWindow(v);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载订单详情
	 */
	@SuppressLint("NewApi")
	public void getDetailData() {
		show(this, getResources().getString(R.string.loading_data));
		// The progress dialog is shown before this check, so the no-network path has to dismiss it
		// itself.
		if (!Tool.getNetworkState(this)) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
			cancle(this);
			return;
		}
		HttpClient httpClient = new HttpClient();
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", mOrderId + "");
		// The user id is taken from preferences as stored text and sent alongside the order id.
		params.put("userId", PreferencesUtils.getStringPreferences(getApplicationContext(), "id"));
		httpClient.postRequest(jobCallback, params, Contants.ORDER_DETAIL);
	}

	/**
	 * 提交评价
	 */
	@SuppressLint("NewApi")
	public void commentOrder() {
		show(this, "正在提交评价");
		if (!Tool.getNetworkState(this)) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
			cancle(this);
			return;
		}
		HttpClient httpClient = new HttpClient();
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", mOrderId + "");
		params.put("userId", PreferencesUtils.getStringPreferences(getApplicationContext(), "id"));
		// Sends the level picked in the popup, from 1 to 5, or 5 if no star was tapped.
		params.put("commentLevel", mCommentLevel + "");
		httpClient.postRequest(commentjobCallback, params, Contants.COMMENT);
	}

	/**
	 * 详情回调：100 成功，200 失败
	 */
	private JobCallback jobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			// A parse failure is handled like a request failure and sends code 200 with the job's
			// error message.
			if (job.isSuccess) {
				try {
					// Gson fills the fields by name, so the reply's keys must match
					// OrderDetailBean's field names.
					OrderDetailBean orderDetailBean = new Gson().fromJson(job.resultJsonString, OrderDetailBean.class);
					Message msg = handler.obtainMessage(100);
					msg.obj = orderDetailBean;
					msg.sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage(200);
					msg.obj = job.errorMsg;
					msg.sendToTarget();
				}
			} else {
				Message msg = handler.obtainMessage(200);
				msg.obj = job.errorMsg;
				msg.sendToTarget();
			}
		}
	};

	/**
	 * 评价回调：300 成功，301 失败
	 */
	private JobCallback commentjobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			// Both outcomes carry errorMsg, but the handler shows it only for 301.
			Message msg = handler.obtainMessage(job.isSuccess ? 300 : 301);
			msg.obj = job.errorMsg;
			msg.sendToTarget();
		}
	};

	/**
	 * The handler is created on the activity's thread during field initialisation, so
	 * handleMessage runs on the main thread and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every result dismisses the progress dialog first, whatever the code.
			cancle(MyRecodeDetailActivity.this);
			switch (msg.what) {
			case 100:
				setData((OrderDetailBean) msg.obj);
				break;
			case 300:
				Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
				exitActivitySetResult(1);
				break;
			case 200:
			case 301:
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	public void setData(OrderDetailBean bean) {
		// The state is read once here and drives the driver row, the tracking button and the
		// comment button.
		int state = bean.getOrderState();
		// Type 1 gets the passenger label, type 2 the sender label, and any other value the buyer
		// label.
		if (bean.getOrderType() == 1) {
			mSenderTelTitleTextview.setText("乘客电话：");
		} else if (bean.getOrderType() == 2) {
			mSenderTelTitleTextview.setText("发件人电话：");
		} else {
			mSenderTelTitleTextview.setText("买主电话：");
		}
		mStartAddressTextview.setText(bean.getStartPosition());
		mSenderTelTextview.setText(bean.getStartPhone());
		mStartDesTextview.setText(bean.getStartRemark());
		mStopAddressTextview.setText(bean.getEndPosition());
		mRecipientsTelTextview.setText(bean.getEndPhone());
		mStopDesTextview.setText(bean.getEndRemark());
		mRunFeeTextview.setText(bean.getTransportFee() + "元");
		mDistanceTextview.setText(bean.getDistance() + "公里");
		mCodeTextview.setText(bean.getCheckCode());
		// 帮买才有商品费，投保才有保险费
		mGoodsFeeAllLinearlayout.setVisibility(bean.getOrderType() == 3 ? View.VISIBLE : View.GONE);
		// The fee texts are set even when their rows are hidden.
		mGoodsFeeTextview.setText(bean.getGoodsFee() + "元");
		mInsuranceAllLinearlayout.setVisibility(bean.getInsurance() ? View.VISIBLE : View.GONE);
		mInsuranceTextview.setText(bean.getInsuranceFee() + "元");
		// 接单后显示司机
		mDriverLinearlayout.setVisibility(state >= 2 ? View.VISIBLE : View.GONE);
		mDriverTextview.setText(bean.getDriverName());
		mDriverTelTextview.setText(bean.getDriverPhone());
		// 送货中可查看货物追踪
		mOtherButton.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		// 已完成：评价过显示星级，未评价可去评价
		mCommentButton.setVisibility(state == 3 && !bean.getIsComment() ? View.VISIBLE : View.GONE);
		// The stars row depends on isComment alone, not on the state, and setStar still colours
		// the stars when the row is hidden.
		mCommentLinearlayout.setVisibility(bean.getIsComment() ? View.VISIBLE : View.GONE);
		setStar(mStarImageviews, bean.getCommentLevel());
	}

	/**
	 * 前 star 颗星点亮
	 */
	private void setStar(ImageView[] stars, int star) {
		// With star 3, the first three images get star_select and the last two star_default; a
		// value of 0 or less leaves all five default, and 5 or more lights all five.
		for (int i = 0; i < stars.length; i++) {
			stars[i].setImageResource(i < star ? R.drawable.star_select : R.drawable.star_default);
		}
	}

	private PopupWindow popupWindowComment;
	/**
	 * Popup star images, kept separate from mStarImageviews so that choosing a level does not
	 * change the displayed rating.
	 */
	private ImageView[] mCommentStars = new ImageView[5];

	/**
	 * 评价弹窗：点第几颗星即几星，确定后提交
	 */
	private void showCommentWindow(View parent) {
		// The popup is built on first use only; later calls reuse its view, listeners and selected
		// level.
		if (popupWindowComment == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.pop_comment, null);
			int[] ids = { R.id.comment1_star_imageview, R.id.comment2_star_imageview, R.id.comment3_star_imageview,
					R.id.comment4_star_imageview, R.id.comment5_star_imageview };
			for (int i = 0; i < ids.length; i++) {
				// Captured once per star, so tapping the third star sets level 3.
				final int level = i + 1;
				mCommentStars[i] = (ImageView) view.findViewById(ids[i]);
				mCommentStars[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCommentLevel = level;
						setStar(mCommentStars, mCommentLevel);
					}
				});
			}
			view.findViewById(R.id.cancel_imageview).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindowComment.dismiss();
				}
			});
			view.findViewById(R.id.sure_button).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindowComment.dismiss();
					commentOrder();
				}
			});
			popupWindowComment = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			// A non-null background lets the back key and outside touches close the focusable
			// popup.
			popupWindowComment.setBackgroundDrawable(new BitmapDrawable());
		}
		// Re-lights the stars from mCommentLevel every time the popup opens.
		setStar(mCommentStars, mCommentLevel);
		popupWindowComment.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiverOrder);
		super.onDestroy();
	}

	/**
	 * Each matching broadcast starts a full reload with its own progress dialog and request; the
	 * intent's content is not read.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 被抢、被完成时刷新
			getDetailData();
		}
	}
}
