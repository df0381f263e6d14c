/*
 * Collects a pickup point, a delivery point, two phone numbers and goods details for an errand
 * order, prices the trip, and hands a filled OrderRecodeBean to BuyOrdingSureActivity. On creation
 * it asks the server for fee settings, reads the current hour from a time server on a background
 * thread, and starts the application's shared location client. Each map pick comes back through
 * onActivityResult, which recomputes the distance and calls calculateFee once both points have
 * positive coordinates. Submit goes ahead only when every field passes and a positive run fee
 * exists. A close broadcast from the confirmation screen finishes this screen.
 */
package com.example.didihelp.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.didihelp.DidihelpApplication;
import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.FeeBean;
import com.example.didihelp.bean.OrderRecodeBean;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BuyOrderingActivity extends BaseActivity {

	private ImageView mBackButton;

	/**
	 * mMotoDistanceTextview shows the distance in kilometres, and mMotoFeeTextview shows the
	 * computed run fee.
	 */
	private TextView mStartAddressTextview, mStartDesTextview,
			mStopAddressTextview, mStopDesTextview, mMotoFeeTextview,
			mMotoDistanceTextview;

	private RelativeLayout mStartAddressRelativelayout,
			mStopAddressRelativelayout, mRunFeeRelativelayout;

	private ImageView mailListImageview;

	private EditText mSenderTelTextview;

	private EditText mTelTextview;

	private EditText mGoodsFeeEdittext;

	private LinearLayout mSubmitButton;

	/**
	 * Pickup point, seeded from the launching intent's "address", "lat" and "lng" extras and
	 * replaced by map picks made with request code 1.
	 */
	public String mStartSelectAddress;
	public double mStartSelectLat, mStartSelectLng;

	/**
	 * Delivery point, which keeps 0 coordinates until a map pick with request code 2 arrives, so
	 * no fee is computed before then.
	 */
	public String mStopSelectAddress;
	public double mStopSelectLat, mStopSelectLng;

	private LocationClient mLocationClient;

	/**
	 * Starts as an empty instance so reads before the server reply never hit null; jobCallback
	 * replaces it with the parsed reply.
	 */
	private FeeBean mfeeBean = new FeeBean();

	/**
	 * In kilometres, from the map distance between the two picked points.
	 */
	private double mDistance;// 路程距离

	/**
	 * Stays 0 until calculateFee runs, and submit refuses any value at or below 0.
	 */
	private double mRunFee;// 跑腿费

	private double mInsurance;

	/**
	 * Copied from the fee settings' user account each time the fee is recomputed, then carried
	 * into the order.
	 */
	private double mbalance;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
	 * unregisterReceiver throws.
	 */
	private MyBroadcastReciver receiver;// 接收关闭本界面的广播

	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_ording);
		ActivityStackControlUtil.add(this);
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mBackButton.setOnClickListener(this);
		// Opens a progress dialog and posts the fee request; the reply lands in jobCallback.
		getFeeData();
		// 取网站时间。
		new Thread(new Runnable() {
			@Override
			public void run() {
				URL url = null;
				try {
					// The HTTP Date header from this URL is the time source, so the hour does not
					// depend on the device clock.
					url = new URL(Contants.TIME_URL);
					URLConnection uc = url.openConnection();// 生成连接对象
					uc.connect(); // 发出连接
					long ld = uc.getDate(); // 取得网站日期时间
					Date date = new Date(ld);
					// Only the hour is needed: formatting to "yyyy-MM-dd HH" and taking the last
					// two characters gives it, so a string ending in "21" sets mHours to 21.
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH");

					String time = sf.format(date);
					mHours = Integer
							.parseInt(time.substring(time.length() - 2));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

		receiver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BuyOrdingSureActivity.close);
		// Lets BuyOrdingSureActivity finish this screen by broadcasting its close action.
		registerReceiver(receiver, intentFilter);

		mStartAddressTextview = (TextView) findViewById(R.id.start_address_textview);
		mStopAddressTextview = (TextView) findViewById(R.id.stop_address_textview);
		mSenderTelTextview = (EditText) findViewById(R.id.sender_tel_textview);
		mStartDesTextview = (TextView) findViewById(R.id.start_des_textview);
		mStopDesTextview = (TextView) findViewById(R.id.stop_des_textview);
		mTelTextview = (EditText) findViewById(R.id.tel_textview);
		mGoodsFeeEdittext = (EditText) findViewById(R.id.goods_fee_edittext);
		mMotoFeeTextview = (TextView) findViewById(R.id.moto_fee_textview);
		mMotoDistanceTextview = (TextView) findViewById(R.id.distance_textview);

		mStartAddressRelativelayout = (RelativeLayout) findViewById(R.id.start_address_relativelayout);
		mStopAddressRelativelayout = (RelativeLayout) findViewById(R.id.stop_address_relativelayout);
		mRunFeeRelativelayout = (RelativeLayout) findViewById(R.id.run_fee_relativelayout);
		mSubmitButton = (LinearLayout) findViewById(R.id.submit_button);
		mailListImageview = (ImageView) findViewById(R.id.mail_list_imageview);

		mStartAddressRelativelayout.setOnClickListener(this);
		mStopAddressRelativelayout.setOnClickListener(this);
		mRunFeeRelativelayout.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		mailListImageview.setOnClickListener(this);

		// The client belongs to the application object, so the options set here and the stop in
		// onDestroy act on that shared instance.
		mLocationClient = ((DidihelpApplication) getApplication()).mLocationClient;
		// Options are applied before start so the first request uses them.
		initLocation();
		mLocationClient.start();
		mLocationClient.requestLocation();

		// Missing extras leave a null address and 0 coordinates, and a 0 coordinate blocks the fee
		// calculation until the pickup point is picked on the map.
		mStartSelectAddress = getIntent().getStringExtra("address");
		mStartSelectLat = getIntent().getDoubleExtra("lat", 0);
		mStartSelectLng = getIntent().getDoubleExtra("lng", 0);
		mStartAddressTextview.setText(mStartSelectAddress);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.top_back_button:
			exitActivity();
			break;
		case R.id.start_address_relativelayout:
			// 物品位置
			intent.setClass(BuyOrderingActivity.this, MapActivity.class);
			// Request codes 1 and 2 tell onActivityResult which point a map pick belongs to.
			enterForResultActivity(intent, 1);
			break;
		case R.id.stop_address_relativelayout:
			// 送达位置
			intent.setClass(BuyOrderingActivity.this, MapActivity.class);
			enterForResultActivity(intent, 2);
			break;
		case R.id.mail_list_imageview:
			// 通讯录
			Intent contactpickerIntent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
			// Request code 0 is the contact picker; the last branch of onActivityResult handles
			// its result and fills the recipient phone field.
			startActivityForResult(contactpickerIntent, 0);
			break;
		case R.id.run_fee_relativelayout:
			// 费用说明
			intent.setClass(this, FeeExplanationActivity.class);
			enterActivity(intent);
			break;
		case R.id.submit_button:// 提交
			// Checks run in screen order and stop at the first failure with a toast, so each tap
			// shows only one message.
			if (TextUtils.isEmpty(mStartAddressTextview.getText().toString())) {
				Toast.makeText(getApplicationContext(), "物品位置不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(mGoodsFeeEdittext.getText().toString())) {
				Toast.makeText(getApplicationContext(), "物品费用不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(mSenderTelTextview.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "联系电话不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Both phone numbers must pass Tool.isMobileNO after trimming, and the same trimmed
			// text goes into the order.
			if (!Tool.isMobileNO(mSenderTelTextview.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "请填写正确的联系电话", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(mStartDesTextview.getText().toString())) {
				Toast.makeText(getApplicationContext(), "物品信息不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(mStopAddressTextview.getText().toString())) {
				Toast.makeText(getApplicationContext(), "送达位置不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(mTelTextview.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "联系电话不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!Tool.isMobileNO(mTelTextview.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "请填写正确的联系电话", Toast.LENGTH_SHORT).show();
				return;
			}
			// A positive fee shows that both points were picked with positive coordinates and that
			// calculateFee ran.
			if (mRunFee <= 0) {
				Toast.makeText(getApplicationContext(), "未计算出跑腿费", Toast.LENGTH_SHORT).show();
				return;
			}
			OrderRecodeBean bean = new OrderRecodeBean();
			// The user id is stored as a string preference and parsed here; a non-numeric value
			// makes parseInt throw NumberFormatException.
			bean.setCreateUser(Integer.parseInt(PreferencesUtils
					.getStringPreferences(getApplicationContext(), "id")));
			bean.setStartPhone(mSenderTelTextview.getText().toString().trim());
			bean.setEndPhone(mTelTextview.getText().toString().trim());
			bean.setStartLat(mStartSelectLat);
			bean.setStartLng(mStartSelectLng);
			bean.setStartPosition(mStartSelectAddress);
			bean.setStartRemark(mStartDesTextview.getText().toString().trim());
			bean.setEndLat(mStopSelectLat);
			bean.setEndLng(mStopSelectLng);
			bean.setEndPosition(mStopSelectAddress);
			bean.setEndRemark(mStopDesTextview.getText().toString().trim());
			bean.setDistance(mDistance);
			bean.setBalance(mbalance);
			// This screen always orders without insurance, so the insurance fee is fixed at 0.
			bean.setInsurance(false);
			bean.setTransportFee(mRunFee);
			bean.setInsuranceFee(0);
			bean.setGoodsFee(Double.valueOf(mGoodsFeeEdittext.getText()
					.toString()));
			intent.setClass(this, BuyOrdingSureActivity.class);
			// The bean travels as an intent extra, so OrderRecodeBean must be Serializable or
			// Parcelable.
			intent.putExtra("order_bean", bean);
			enterActivity(intent);
			break;
		}
	}

	@SuppressLint("NewApi")
	public void getFeeData() {
		// The dialog opened here is closed by cancle, either at once when offline or by the
		// handler after the reply.
		show(this, "正在获取费用计算方式");
		if (!Tool.getNetworkState(this)) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.nonetwork),
					Toast.LENGTH_SHORT).show();
			cancle(this);
		} else {
			HttpClient httpClient = new HttpClient();
			Map<String, String> params = new HashMap<String, String>();
			params.put(
					"userId",
					PreferencesUtils.getStringPreferences(getApplicationContext(), "id"));
			// The only parameter sent is the "userId" taken from preferences.
			httpClient.postRequest(jobCallback, params, Contants.FEE_SETTING);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1 with a non-empty "select_address" counts as a pick; otherwise the
		// previous pickup point stays.
		if (requestCode == 1 && resultCode == 1) {// 物品位置
			if (!TextUtils.isEmpty(data.getStringExtra("select_address"))) {
				mStartSelectAddress = data.getStringExtra("select_address");
				mStartSelectLat = data.getDoubleExtra("select_lat", 0);
				mStartSelectLng = data.getDoubleExtra("select_lng", 0);
				mStartAddressTextview.setText(mStartSelectAddress);
				// Both points need positive latitude and longitude, so an unpicked delivery point
				// at 0 skips the distance and fee.
				if (mStartSelectLat > 0 && mStartSelectLng > 0
						&& mStopSelectLat > 0 && mStopSelectLng > 0) {
					LatLng p1 = new LatLng(mStartSelectLat, mStartSelectLng);
					LatLng p2 = new LatLng(mStopSelectLat, mStopSelectLng);
					// getDistance returns metres and the factor 0.001 converts to kilometres, so
					// 3456 m becomes 3.456 before Tool.roundDouble with 2.
					mDistance = Tool.roundDouble(
							DistanceUtil.getDistance(p1, p2) * 0.001, 2);
					mMotoDistanceTextview.setText(mDistance + "公里");
					if (mDistance > 0) {
						 if(mfeeBean!=null){
							mbalance =  mfeeBean.getUserAccount();
							mInsurance = mfeeBean.getInsurance();
							// Balance and insurance are refreshed from the same fee settings that
							// give the price.
							mRunFee = calculateFee(mDistance);
							// The amount is drawn in the orange colour and the currency unit in
							// black; each getColor int is concatenated into a font tag.
							mMotoFeeTextview.setText(Html.fromHtml("<font color="
									+ getResources().getColor(R.color.orange)
									+ ">"
									+ mRunFee
									+ "</font><font color="
									+ getResources().getColor(
											R.color.text_black) + ">元</font>"));
						}					 
					}
				}
			}
		} else if (requestCode == 2 && resultCode == 1) {// 送达位置
			// Mirrors the pickup branch for the delivery point, recomputing distance and fee
			// against the pickup point already chosen.
			if (!TextUtils.isEmpty(data.getStringExtra("select_address"))) {
				mStopSelectAddress = data.getStringExtra("select_address");
				mStopSelectLat = data.getDoubleExtra("select_lat", 0);
				mStopSelectLng = data.getDoubleExtra("select_lng", 0);
				mStopAddressTextview.setText(mStopSelectAddress);
				if (mStartSelectLat > 0 && mStartSelectLng > 0
						&& mStopSelectLat > 0 && mStopSelectLng > 0) {
					LatLng p1 = new LatLng(mStartSelectLat, mStartSelectLng);
					LatLng p2 = new LatLng(mStopSelectLat, mStopSelectLng);
					mDistance = Tool.roundDouble(
							DistanceUtil.getDistance(p1, p2) * 0.001, 2);
					mMotoDistanceTextview.setText(mDistance + "公里");
					if (mDistance > 0) {
						 if(mfeeBean!=null){
								mbalance =  mfeeBean.getUserAccount();
								mInsurance = mfeeBean.getInsurance();
								mRunFee = calculateFee(mDistance);
								mMotoFeeTextview.setText(Html.fromHtml("<font color="
										+ getResources().getColor(R.color.orange)
										+ ">"
										+ mRunFee
										+ "</font><font color="
										+ getResources().getColor(
												R.color.text_black) + ">元</font>"));
							}
					}
				}
			}
		} else if (data != null) {
			// 取得联系人名字
			Uri uri = data.getData();
			ContentResolver cr = getContentResolver();
			Cursor cursor = cr.query(uri, null, null, null, null);
			// Every phone number of each picked contact is written into the recipient field in
			// turn, so the last one read stays.
			while (cursor.moveToNext()) {
				int nameFieldColumnIndex = cursor
						.getColumnIndex(Contacts.PeopleColumns.DISPLAY_NAME);
				cursor.getString(nameFieldColumnIndex);
				// 取得电话号码
				String ContactId = cursor.getString(cursor
						.getColumnIndex(Contacts.People._ID));
				// Phone numbers live in a separate table keyed by contact id, hence this second
				// query.
				Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=?", new String[] { ContactId }, null);
				while (phone.moveToNext()) {
					String usernumber = phone.getString(phone
							.getColumnIndex(Phone.NUMBER));
					mTelTextview.setText(usernumber);
				}
				// Each inner cursor is closed before the next contact, and the outer cursor after
				// the loop.
				phone.close();
			}
			cursor.close();
		}
	}

	/**
	 * Stores the parsed settings and posts a message, leaving UI work to the handler. Message 100
	 * closes the dialog on success; a failed job or a parse exception sends message 200 carrying
	 * job.errorMsg.
	 */
	private JobCallback jobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			if (job.isSuccess) {
				try {
					// Gson returns null for an empty body, which the null checks in
					// onActivityResult guard against.
					mfeeBean = new Gson().fromJson(job.resultJsonString, FeeBean.class);
					Message msg = handler.obtainMessage(100);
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
	 * Created with the activity on the main thread, so messages are handled there, where the
	 * dialog and toasts may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				cancle(BuyOrderingActivity.this);
				break;
			case 200:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				cancle(BuyOrderingActivity.this);
				break;
			}
		};
	};

	/**
	 * Volatile because the time thread writes it while calculateFee reads it on the main thread.
	 */
	private volatile int mHours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);// 当前小时：先取本机时间，网站时间到后覆盖

	/**
	 * Prices a trip from mfeeBean by distance in kilometres. Under 3 km it charges the start price
	 * only. From 3 km it adds one getRunPrice per whole kilometre counted from 3, and from 10 km
	 * it adds seven getRunPrice steps plus one getRunPriceTen per whole kilometre from 10. A night
	 * surcharge by mHours is then added.
	 */
	public double calculateFee(double distance) {
		double RunPrice = 0.0;
		if (distance < 3 && distance > 0) {

			RunPrice = mfeeBean.getRunStart();

		} else if (distance >= 3 && distance < 10) {

			// Counts whole kilometres from 3 up to the distance, so 5.4 km adds getRunPrice three
			// times, for 3, 4 and 5.
			for (int i = 3; i <= distance; i++) {
				RunPrice += mfeeBean.getRunPrice();
			}
			RunPrice += mfeeBean.getRunStart();

		} else if (distance >= 10) {

			for (int i = 3; i < 10; i++) {
				RunPrice += mfeeBean.getRunPrice();
			}
			// For 12.3 km this adds three getRunPriceTen steps, for 10, 11 and 12, after the seven
			// getRunPrice steps for 3 to 9.
			for (int i = 10; i <= distance; i++) {
				RunPrice += mfeeBean.getRunPriceTen();
			}
			RunPrice += mfeeBean.getRunStart();
		}
		// At most one surcharge applies, since hours 20–23 and 0–7 do not overlap; hours 8 to 19
		// add nothing.
		if (mHours >= 20 && mHours < 24)// 20~24时，夜晚取货价钱不同
		{
			RunPrice += mfeeBean.getRunNightUp();
		}
		if (mHours >= 0 && mHours <= 7)// 0~7时，夜晚取货价钱不同
		{
			RunPrice += mfeeBean.getRunNightDown();

		}
		// A distance of 0 or less prices at 0 plus any night surcharge; the callers here call it
		// only for positive distances.
		return RunPrice;
	}

	/** 广播接收 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Finishing here removes this screen once the confirmation screen broadcasts its close
			// action.
			if (action.equals(BuyOrdingSureActivity.close)) {
				finish();
			}
		}
	}

	/**
	 * Sets the shared client to high-accuracy mode with Baidu bd09ll coordinates, address data in
	 * results and GPS left off.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		int span = 0;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为0ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(false); // 不打开GPS
		option.setLocationNotify(false);// 设置是否当GPS有效时按照1S/1次频率输出GPS结果
		option.setIgnoreKillProcess(true);// 设置定位SDK是否在stop的时候杀死这个进程,默认不杀死
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the onCreate registration and stops the application's shared location client that
		// onCreate started.
		unregisterReceiver(receiver);
		mLocationClient.stop();
	}
}
