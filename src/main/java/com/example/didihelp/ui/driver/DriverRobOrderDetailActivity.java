/*
 * Shows one delivery order to a driver and lets the driver either grab it or confirm it as done
 * with a check code. onCreate reads the order id, the source (from) and the driver's order state
 * from the launching intent, binds the views, sets the main button's mode, registers a receiver
 * and then loads the order. Each of the three server calls (detail, grab, check code) has its own
 * JobCallback, which turns the job result into a message code (100/200, 907/908, 905/906). The
 * handler then dismisses the progress dialog, fills the views, or finishes with result 1 or 2.
 * initView must run before the button setup in onCreate and before setData, since both use the
 * views it binds.
 */
package com.example.didihelp.ui.driver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.didihelp.DidihelpApplication;
import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.OrderDetailBean;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.ui.BaseActivity;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverRobOrderDetailActivity extends BaseActivity {
	private ImageView mBackButton;
	private Button mOtherButton;
	private TextView mTitleTextView;
	private LinearLayout mDetailLinearlayout;
	private LinearLayout mMotoDetailLinearlayout;
	private TextView mSpecTextview;
	private TextView mStartAddressTextview;
	private TextView mSenderTel_titleTextview;
	private TextView mSenderTelTextview;
	private TextView mStartDesTextview;
	private TextView mStopAddressTextview;
	private TextView mRecipientsTelTextview;
	private TextView mStopDesTextview;
	private TextView mRunFeeTextview;
	private TextView mDoodsFeeTextview;
	private TextView mInsuranceTextview;
	private TextView mDistanceTextview;
	private ImageView mTelImageview;
	private ImageView mTel1Imageview;

	private LinearLayout mMotoDriverLinearlayout;
	private LinearLayout mMotoTelLinearlayout;
	private TextView mMotoStartAddressTextview;
	private TextView mMotoStopAddressTextview;
	private TextView mMotoTelTextview;
	private TextView mMotoFeeTextview;
	private TextView mMotoDistanceTextview;
	private ImageView mTel2Imageview;

	private LinearLayout mCommentLinearlayout;
	private ImageView mStar1Imageview;
	private ImageView mStar2Imageview;
	private ImageView mStar3Imageview;
	private ImageView mStar4Imageview;
	private ImageView mStar5Imageview;

	private LinearLayout mGoodsFeeAllLinearlayout;
	private LinearLayout mInsuranceAllLinearlayout;
	private LinearLayout mSpecLinearlayout;
	private LinearLayout mGoodsFeeLinearlayout;
	private LinearLayout mInsuranceLinearlayout;

	private Button mAcceptOrderButton;
	/**
	 * mOrderId is the key sent with every request and can be replaced later by the broadcast
	 * receiver; mOrderType is only known once setData has run.
	 */
	private int mOrderId, mOrderType;
	/**
	 * A value of 2 or 5 switches the main button from grabbing to confirming; it is 0 when the
	 * extra is missing.
	 */
	private int mFrom;
	/**
	 * Only the value 2 lets a driver in confirm mode open the check-code popup.
	 */
	private int mdriverOrderState;
	/**
	 * Holds the server's order state from the last detail load.
	 */
	private int mState;

	private LinearLayout motoCommentLinearlayout;

	/**
	 * The location client is the one held by the application object; initLocation sets its options
	 * before it is started.
	 */
	private LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	HashMap<String, AlarmManager> map = new HashMap();

	/**
	 * Parses the detail JSON into OrderDetailBean and sends code 100 with the bean. A parse
	 * failure or a failed job sends code 200 with job.errorMsg. Going through the handler moves
	 * the view updates onto the handler's thread.
	 */
	private JobCallback jobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			if (job.isSuccess) {
				OrderDetailBean orderDetailBean = new OrderDetailBean();
				try {
					orderDetailBean = new Gson().fromJson(job.resultJsonString,
							OrderDetailBean.class);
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
	 * 抢单接口回调
	 */
	private JobCallback robjobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			// Only job.isSuccess decides the outcome; the response body is not read. Success sends
			// 907, and failure sends 908 carrying job.errorMsg for the toast.
			if (job.isSuccess) {
				try {
					Message msg = handler.obtainMessage(907);
					msg.sendToTarget();

				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage(908);
					msg.obj = job.errorMsg;
					msg.sendToTarget();
				}
			} else {
				Message msg = handler.obtainMessage(908);
				msg.obj = job.errorMsg;
				msg.sendToTarget();
			}
		}
	};

	/**
	 * 校验订单接口回调
	 */
	private JobCallback surejobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			// Success sends 905 and failure sends 906. The 906 case shows a fixed toast, so the
			// errorMsg attached here is not displayed.
			if (job.isSuccess) {
				try {
					Message msg = handler.obtainMessage(905);
					msg.sendToTarget();

				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage(906);
					msg.obj = job.errorMsg;
					msg.sendToTarget();
				}
			} else {
				Message msg = handler.obtainMessage(906);
				msg.obj = job.errorMsg;
				msg.sendToTarget();
			}

		}
	};

	/**
	 * This handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there. Every case calls cancle to close the dialog opened by show in the request
	 * methods.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				cancle(DriverRobOrderDetailActivity.this);
				setData((OrderDetailBean) msg.obj);
				break;
			case 200:
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				cancle(DriverRobOrderDetailActivity.this);
				break;
			case 905:
				Toast.makeText(getApplicationContext(), "校验成功", Toast.LENGTH_SHORT)
						.show();
				cancle(DriverRobOrderDetailActivity.this);
				// Result 2 marks a confirmed order and result 1 (below) a grabbed one, so the
				// caller can tell the two outcomes apart.
				exitActivitySetResult(2);
				break;
			case 906:
				Toast.makeText(getApplicationContext(), "校验失败", Toast.LENGTH_SHORT)
						.show();
				cancle(DriverRobOrderDetailActivity.this);
				break;
			case 907:
				Toast.makeText(getApplicationContext(), "抢单成功", Toast.LENGTH_SHORT)
						.show();
				cancle(DriverRobOrderDetailActivity.this);
				exitActivitySetResult(1);
				break;
			case 908:
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				cancle(DriverRobOrderDetailActivity.this);
				break;
			}

		};
	};
	/**
	 * Stays null until showSureWindow first inflates the popup; sureOrder reads it and can only be
	 * reached from that popup's button.
	 */
	EditText code_edittext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_rob_order_detail);
		mLocationClient = ((DidihelpApplication) DriverRobOrderDetailActivity.this
				.getApplication()).mLocationClient;
		// Options must be set before start; with a scan span of 0 configured, the client is
		// started and then asked for a single location.
		initLocation();
		mLocationClient.start();
		mLocationClient.requestLocation();
		ActivityStackControlUtil.add(this);
		mTitleTextView = ((TextView) findViewById(R.id.top_title_text));
		mTitleTextView.setText("订单详情");
		mBackButton = ((ImageView) findViewById(R.id.top_back_button));
		mOtherButton = ((Button) findViewById(R.id.top_other_button));
		mBackButton.setOnClickListener(this);
		mOtherButton.setOnClickListener(this);
		mOtherButton.setVisibility(View.GONE);

		// Missing extras fall back to 0, so a request can go out with orderId "0".
		mOrderId = getIntent().getIntExtra("order_id", 0);
		mFrom = getIntent().getIntExtra("from", 0);
		mdriverOrderState = getIntent().getIntExtra("state", 0);

		initView();

		// Example: from=5 and state=2 gives a clickable "确认完成"; from=2 and state=3 gives a grey
		// "已完成" button that cannot be clicked. Any other from value keeps the layout's own text.
		if (mFrom == 2 || mFrom == 5) {
			if (mdriverOrderState == 2) {
				mAcceptOrderButton.setText("确认完成");
			} else {
				mAcceptOrderButton.setText("已完成");
				mAcceptOrderButton.setBackgroundResource(R.color.gray_bg);
				mAcceptOrderButton.setClickable(false);
			}
		}

		// Registered before the first load and unregistered in onDestroy; only the
		// "order_commented" action is added to the filter.
		receiverCommented = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("order_commented");
		// From API 33 the flag keeps broadcasts from other apps out. Older versions have no such
		// overload.
		// 更早的版本只收持有本应用签名权限的发送方（即本应用）的广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiverCommented, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiverCommented, intentFilter,
					getPackageName() + ".permission.JPUSH_MESSAGE", null);
		}

		// Runs last so that every view exists before the response can reach setData.
		getDetailData();
	}

	/**
	 * Binds every view field once and registers the activity as click listener for the main button
	 * and the three phone icons, whose taps are routed by id in onClick.
	 */
	public void initView() {
		mDetailLinearlayout = ((LinearLayout) findViewById(R.id.detail_linearlayout));
		mMotoDetailLinearlayout = ((LinearLayout) findViewById(R.id.moto_detail_linearlayout));
		mSpecTextview = ((TextView) findViewById(R.id.spec_textview));
		mStartAddressTextview = ((TextView) findViewById(R.id.start_address_textview));
		mSenderTel_titleTextview = ((TextView) findViewById(R.id.sender_tel_title_textview));
		mSenderTelTextview = ((TextView) findViewById(R.id.sender_tel_textview));
		mStartDesTextview = ((TextView) findViewById(R.id.start_des_textview));
		mStopAddressTextview = ((TextView) findViewById(R.id.stop_address_textview));
		mRecipientsTelTextview = ((TextView) findViewById(R.id.recipients_tel_textview));
		mStopDesTextview = ((TextView) findViewById(R.id.stop_des_textview));
		mRunFeeTextview = ((TextView) findViewById(R.id.run_fee_textview));
		mDoodsFeeTextview = ((TextView) findViewById(R.id.goods_fee_textview));
		mInsuranceTextview = ((TextView) findViewById(R.id.insurance_textview));
		mTelImageview = ((ImageView) findViewById(R.id.tel_imageview));
		mTel1Imageview = ((ImageView) findViewById(R.id.tel1_imageview));
		mDistanceTextview = ((TextView) findViewById(R.id.distance_textview));

		mGoodsFeeAllLinearlayout = ((LinearLayout) findViewById(R.id.goods_fee_all_linearlayout));
		mInsuranceAllLinearlayout = ((LinearLayout) findViewById(R.id.insurance_all_linearlayout));
		mSpecLinearlayout = ((LinearLayout) findViewById(R.id.spec_Linearlayout));
		mGoodsFeeLinearlayout = ((LinearLayout) findViewById(R.id.goods_fee_linearlayout));
		mInsuranceLinearlayout = ((LinearLayout) findViewById(R.id.insurance_linearlayout));

		mMotoDriverLinearlayout = ((LinearLayout) findViewById(R.id.moto_driver_linearlayout));
		mMotoTelLinearlayout = ((LinearLayout) findViewById(R.id.moto_tel_linearlayout));
		mMotoStartAddressTextview = ((TextView) findViewById(R.id.moto_start_address_textview));
		mMotoStopAddressTextview = ((TextView) findViewById(R.id.moto_stop_address_textview));
		mMotoTelTextview = ((TextView) findViewById(R.id.moto_tel_textview));
		mMotoFeeTextview = ((TextView) findViewById(R.id.moto_fee_textview));
		mMotoDistanceTextview = ((TextView) findViewById(R.id.moto_distance_textview));
		mTel2Imageview = ((ImageView) findViewById(R.id.tel2_imageview));

		mCommentLinearlayout = ((LinearLayout) findViewById(R.id.comment_linearlayout));
		mStar1Imageview = ((ImageView) findViewById(R.id.star1_imageview));
		mStar2Imageview = ((ImageView) findViewById(R.id.star2_imageview));
		mStar3Imageview = ((ImageView) findViewById(R.id.star3_imageview));
		mStar4Imageview = ((ImageView) findViewById(R.id.star4_imageview));
		mStar5Imageview = ((ImageView) findViewById(R.id.star5_imageview));

		mAcceptOrderButton = ((Button) findViewById(R.id.accept_order_button));
		mAcceptOrderButton.setOnClickListener(this);

		mTelImageview.setOnClickListener(this);
		mTel1Imageview.setOnClickListener(this);
		mTel2Imageview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_button:
			exitActivity();
			break;
		case R.id.accept_order_button:
			// The "onWork" preference gates both grabbing and confirming; when it is false only a
			// toast is shown and no request is sent.
			boolean workState = PreferencesUtils.getBooleanPreferences(
					getApplicationContext(), "onWork");
			if (workState) {
				// Only mFrom 2 or 5 with state 2 opens the check-code popup. Any other mFrom grabs
				// the order. mFrom 2 or 5 with another state does nothing.
				if (mFrom == 2 || mFrom == 5) {
					if (mdriverOrderState == 2) {
						// 校验订单码
						showSureWindow(mAcceptOrderButton);
					}
				} else {
					// 抢单
					robOrder();
				}

			} else {
				Toast.makeText(getApplicationContext(), "您处于未上班状态，暂时不能接单", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.tel2_imageview:
			// The dialer gets whatever number is shown in the view at that moment; ACTION_DIAL
			// only fills it in and does not place the call. An empty view yields just "tel:".
			Intent dialIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + mMotoTelTextview.getText().toString()));
			dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(dialIntent);
			break;
		case R.id.tel_imageview:
			Intent dialIntent1 = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + mSenderTelTextview.getText().toString()));
			dialIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(dialIntent1);
			break;
		case R.id.tel1_imageview:
			Intent dialIntent2 = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:"
							+ mRecipientsTelTextview.getText().toString()));
			dialIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(dialIntent2);
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	public void getDetailData() {
		show(DriverRobOrderDetailActivity.this, "正在努力加载");
		if (Tool
				.getNetworkState(DriverRobOrderDetailActivity.this) == false) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
			cancle(DriverRobOrderDetailActivity.this);
			return;
		}
		HttpClient httpClient = new HttpClient();
		Map<String, String> params = new HashMap();
		// The id is sent as text, e.g. 42 becomes "42".
		params.put("orderId", mOrderId + "");
		params.put("userId",
				PreferencesUtils.getStringPreferences(getApplicationContext(),
						"id"));
		httpClient.postRequest(jobCallback, params, Contants.ORDER_DETAIL);
	}

	/**
	 * 抢单
	 */
	@SuppressLint("NewApi")
	public void robOrder() {
		show(DriverRobOrderDetailActivity.this, "正在抢单");
		if (Tool
				.getNetworkState(DriverRobOrderDetailActivity.this) == false) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
			cancle(DriverRobOrderDetailActivity.this);
			return;
		}
		HttpClient httpClient = new HttpClient();
		Map<String, String> params = new HashMap();
		params.put("orderId", mOrderId + "");
		params.put("userId",
				PreferencesUtils.getStringPreferences(getApplicationContext(),
						"id"));
		httpClient.postRequest(robjobCallback, params, Contants.ROB_ORDER);
	}

	/**
	 * 确认完成
	 */
	@SuppressLint("NewApi")
	public void sureOrder() {
		show(DriverRobOrderDetailActivity.this, "正在校验凭证码");
		if (Tool
				.getNetworkState(DriverRobOrderDetailActivity.this) == false) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
			cancle(DriverRobOrderDetailActivity.this);
			return;
		}
		HttpClient httpClient = new HttpClient();
		Map<String, String> params = new HashMap();
		params.put("orderId", mOrderId + "");
		params.put("checkCode", code_edittext.getText().toString());
		httpClient.postRequest(surejobCallback, params, Contants.CHECK_ORDER_CODE);
	}

	/**
	 * Built on the first showSureWindow call and then reused, so its edit text keeps any code
	 * typed on an earlier opening.
	 */
	private PopupWindow popupWindowSure;
	ImageView cancel_imageview = null;
	Button sureButton = null;

	/**
	 * 显示popupwindow
	 */
	@SuppressWarnings("static-access")
	private void showSureWindow(View parent) {
		WindowManager window = (WindowManager) getSystemService(this.WINDOW_SERVICE);
		if (popupWindowSure == null) {

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.pop_sure_order, null,
					true);
			sureButton = (Button) view.findViewById(R.id.sure_button);
			cancel_imageview = (ImageView) view
					.findViewById(R.id.cancel_imageview);
			code_edittext = (EditText) view.findViewById(R.id.code_edittext);
			popupWindowSure = new PopupWindow(view, window.getDefaultDisplay()
					.getWidth(), window.getDefaultDisplay().getHeight());
		}
		popupWindowSure.setFocusable(true);
		popupWindowSure.setOutsideTouchable(true);
		// A background drawable is set so that the outside-touch and focus settings above close
		// the popup when the user taps outside it.
		popupWindowSure.setBackgroundDrawable(new BitmapDrawable());
		popupWindowSure.showAtLocation(parent, Gravity.CENTER, 0, 0);

		cancel_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindowSure != null) {
					popupWindowSure.dismiss();
				}
			}
		});

		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup closes before the empty check, so an empty code gives a toast and the
				// driver must tap the main button again to reopen the popup.
				if (popupWindowSure != null) {
					popupWindowSure.dismiss();
				}
				// 校验订单码
				if(TextUtils.isEmpty(code_edittext.getText().toString())){
					Toast.makeText(getApplicationContext(), "凭证码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					sureOrder();
				}
			}
		});

	}

	/**
	 * Makes the main button visible and shows the rating row only when the order has a comment.
	 * The order type then picks the layout: type 1 uses the moto block; types 2 and 3 use the
	 * detail block with different sections. Any other type leaves visibility as it was.
	 */
	public void setData(OrderDetailBean bean) {
		mState = bean.getOrderState();
		mOrderType = bean.getOrderType();
		mAcceptOrderButton.setVisibility(View.VISIBLE);

		if (bean.getIsComment()) {
			mCommentLinearlayout.setVisibility(View.VISIBLE);
			setStar(bean.getCommentLevel());
		} else {
			mCommentLinearlayout.setVisibility(View.GONE);
		}

		// Type 1 shows only start, end, one phone, fee and distance, e.g. fee 12 and distance 3.5
		// show as "12元" and "3.5公里".
		if (mOrderType == 1) {
			mMotoDetailLinearlayout.setVisibility(View.VISIBLE);
			mDetailLinearlayout.setVisibility(View.GONE);

			mMotoStartAddressTextview.setText(bean.getStartPosition());
			mMotoStopAddressTextview.setText(bean.getEndPosition());
			mMotoTelTextview.setText(bean.getStartPhone());
			mMotoFeeTextview.setText(bean.getTransportFee() + "元");
			mMotoDistanceTextview.setText(bean.getDistance() + "公里");

		} else if (mOrderType == 3) {
			mDetailLinearlayout.setVisibility(View.VISIBLE);
			mGoodsFeeAllLinearlayout.setVisibility(View.VISIBLE);// 帮送单藏过
			mSpecLinearlayout.setVisibility(View.GONE);
			mInsuranceAllLinearlayout.setVisibility(View.GONE);
			mMotoDetailLinearlayout.setVisibility(View.GONE);

			mStartAddressTextview.setText(bean.getStartPosition());
			mSenderTel_titleTextview.setText("买主电话：");
			mSenderTelTextview.setText(bean.getStartPhone());
			mStartDesTextview.setText(bean.getStartRemark());
			mStopAddressTextview.setText(bean.getEndPosition());
			mRecipientsTelTextview.setText(bean.getEndPhone());
			mStopDesTextview.setText(bean.getEndRemark());
			mDoodsFeeTextview.setText(bean.getGoodsFee() + "元");
			mRunFeeTextview.setText(bean.getTransportFee() + "元");
			mDistanceTextview.setText(bean.getDistance() + "公里");

		} else if (mOrderType == 2) {
			mDetailLinearlayout.setVisibility(View.VISIBLE);
			mMotoDetailLinearlayout.setVisibility(View.GONE);
			mGoodsFeeAllLinearlayout.setVisibility(View.GONE);
			mSpecLinearlayout.setVisibility(View.VISIBLE);
			if (bean.getGoodsType() == 1) {
				mSpecTextview.setText("小物件");
			} else if (bean.getGoodsType() == 2) {
				mSpecTextview.setText("大物件");
			}
			if (bean.getInsurance() == true) {
				mInsuranceAllLinearlayout.setVisibility(View.VISIBLE);
				mInsuranceTextview.setText(bean.getInsuranceFee() + "元");
			} else {
				mInsuranceAllLinearlayout.setVisibility(View.GONE);
			}

			mStartAddressTextview.setText(bean.getStartPosition());
			mSenderTel_titleTextview.setText("发件人电话：");
			mSenderTelTextview.setText(bean.getStartPhone());
			mStartDesTextview.setText(bean.getStartRemark());
			mStopAddressTextview.setText(bean.getEndPosition());
			mRecipientsTelTextview.setText(bean.getEndPhone());
			mStopDesTextview.setText(bean.getEndRemark());
			mRunFeeTextview.setText(bean.getTransportFee() + "元");
			mDistanceTextview.setText(bean.getDistance() + "公里");
		}

	}

	/**
	 * Lights the first `star` of the five icons and resets the rest, e.g. 3 gives stars 1–3
	 * selected and 4–5 default. A value outside 0..5 leaves the icons unchanged.
	 */
	public void setStar(int star) {
		if (star == 0) {
			mStar1Imageview.setImageResource(R.drawable.star_default);
			mStar2Imageview.setImageResource(R.drawable.star_default);
			mStar3Imageview.setImageResource(R.drawable.star_default);
			mStar4Imageview.setImageResource(R.drawable.star_default);
			mStar5Imageview.setImageResource(R.drawable.star_default);
		} else if (star == 1) {
			mStar1Imageview.setImageResource(R.drawable.star_select);
			mStar2Imageview.setImageResource(R.drawable.star_default);
			mStar3Imageview.setImageResource(R.drawable.star_default);
			mStar4Imageview.setImageResource(R.drawable.star_default);
			mStar5Imageview.setImageResource(R.drawable.star_default);
		} else if (star == 2) {
			mStar1Imageview.setImageResource(R.drawable.star_select);
			mStar2Imageview.setImageResource(R.drawable.star_select);
			mStar3Imageview.setImageResource(R.drawable.star_default);
			mStar4Imageview.setImageResource(R.drawable.star_default);
			mStar5Imageview.setImageResource(R.drawable.star_default);
		} else if (star == 3) {
			mStar1Imageview.setImageResource(R.drawable.star_select);
			mStar2Imageview.setImageResource(R.drawable.star_select);
			mStar3Imageview.setImageResource(R.drawable.star_select);
			mStar4Imageview.setImageResource(R.drawable.star_default);
			mStar5Imageview.setImageResource(R.drawable.star_default);
		} else if (star == 4) {
			mStar1Imageview.setImageResource(R.drawable.star_select);
			mStar2Imageview.setImageResource(R.drawable.star_select);
			mStar3Imageview.setImageResource(R.drawable.star_select);
			mStar4Imageview.setImageResource(R.drawable.star_select);
			mStar5Imageview.setImageResource(R.drawable.star_default);
		} else if (star == 5) {
			mStar1Imageview.setImageResource(R.drawable.star_select);
			mStar2Imageview.setImageResource(R.drawable.star_select);
			mStar3Imageview.setImageResource(R.drawable.star_select);
			mStar4Imageview.setImageResource(R.drawable.star_select);
			mStar5Imageview.setImageResource(R.drawable.star_select);
		}
	}

	private MyBroadcastReciver receiverCommented;

	/**
	 * Reads the "json" extra, and if it carries orderId it switches the screen to that order and
	 * reloads. Later grab or confirm requests then use the new id.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		JSONObject obj = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("order_commented")
					|| action.equals("driver_has_new_order")) {
				String message = intent.getStringExtra("json");
				try {
					obj = new JSONObject(message);
					if (obj.has("orderId")) {
						// getInt throws JSONException when the value is not a number; that is
						// caught below and the current order stays.
						mOrderId = obj.getInt("orderId");
						getDetailData();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; it is skipped if onCreate never reached it.
		unregisterReceiver(receiverCommented);
		super.onDestroy();
	}

	/**
	 * 设置相关参数
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		int span = 0;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		mLocationClient.setLocOption(option);

	}
}
