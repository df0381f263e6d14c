/*
 * Collects a motorbike errand order: start and destination points, a contact phone and a fee
 * worked out from distance and time of day. onCreate first requests fee rules over HTTP, starts a
 * background thread that reads the hour from a time server, and registers a receiver that finishes
 * this screen when the confirm screen broadcasts its close action. Each point is picked in
 * MapActivity, and onActivityResult then recomputes distance and fee through calculateFee. The
 * submit button validates the form and hands an OrderRecodeBean to MotoOrderingSureActivity.
 */
package com.example.didihelp.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class MotoOrderingActivity extends BaseActivity {
	
	private ImageView mBackButton;
	
	private MyBroadcastReciver receiver;
	
	private TextView mMotoStartAddressTextview;
	private TextView mMotoStopAddressTextview;
	private EditText mMotoTelTextview;
	private TextView mMotoFeeTextview;
	private TextView mMotoDistanceTextview;
	
	public double mStartSelectLng;
	public double mStartSelectLat;
	public String mStartSelectAddress;
	
	public double mStopSelectLng;
	public double mStopSelectLat;
	public String mStopSelectAddress;
	
	private double mDistance;
	private double mRunFee;
	/**
	 * Volatile because the time thread writes it while calculateFee reads it on the UI thread;
	 * until the server reply arrives, or if it fails, the device hour stays in effect.
	 */
	private volatile int mHours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);// 当前小时：先取本机时间，北京时间到后覆盖
	private double mInsurance;
	private double mbalance;
	
	private RelativeLayout mMotoStartAddressRelativelayout;
	private RelativeLayout mMotoStopAddressRelativelayout;
	private RelativeLayout mMotoRunFeeRelativelayout;
	
	private LinearLayout mSubmitButton;
	
	//百度定位
	private LocationClient mLocationClient = null;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	
	/**
	 * Starts as an empty bean so calculateFee has a non-null rule set before the fee request
	 * returns; the HTTP callback replaces it with the parsed response.
	 */
	private FeeBean mfeeBean = new FeeBean();
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_moto_ordering);
		
		ActivityStackControlUtil.add(this);
		
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mBackButton.setOnClickListener(this);
		
		//获取费用规则
		getFeeData();
		
		// 获取北京时间
        new Thread(new Runnable(){
            @Override
            public void run() {
            	   // URLConnection.getDate reads the response's Date header in milliseconds, so
            	   // only the header of the connection is used, not the body.
            	   try {
                       URL url = null;//取得资源对象  
                       url = new URL(Contants.TIME_URL);  
                       URLConnection uc = url.openConnection();//生成连接对象
                       uc.connect(); //发出连接  
                       long ld = uc.getDate(); //取得网站日期时间
                       Date date = new Date(ld); //转换为标准时间对象
                       // The hour is the last two characters of this pattern, formatted in the
                       // device's default time zone; a string ending in " 21" yields 21.
                       SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH");
                       String time = sf.format(date);
                       mHours = Integer.parseInt(time.substring(time.length() - 2, time.length()));
                   } catch (IOException e) {
                       // Only IOException is caught here; after it, mHours keeps the device hour
                       // from field initialisation.
                       e.printStackTrace();
                   } 
            }
        }).start();
        
        //注册广播
  		receiver = new MyBroadcastReciver();
  		IntentFilter intentFilter = new IntentFilter();
  		intentFilter.addAction(MotoOrderingSureActivity.close);
  		// Registered so the confirm screen can close this one after an order goes through;
  		// onDestroy unregisters the same receiver.
  		registerReceiver(receiver, intentFilter);
		
		mMotoStartAddressTextview = (TextView) findViewById(R.id.moto_start_address_textview);
		mMotoStopAddressTextview = (TextView) findViewById(R.id.moto_stop_address_textview);
		mMotoTelTextview = (EditText) findViewById(R.id.moto_tel_textview);
		mMotoFeeTextview = (TextView) findViewById(R.id.moto_fee_textview);
		mMotoDistanceTextview = (TextView) findViewById(R.id.moto_distance_textview);
		
		mMotoStartAddressRelativelayout = (RelativeLayout) findViewById(R.id.moto_start_address_relativelayout);
		mMotoStopAddressRelativelayout = (RelativeLayout) findViewById(R.id.moto_stop_address_relativelayout);
		mMotoRunFeeRelativelayout = (RelativeLayout) findViewById(R.id.moto_run_fee_relativelayout);
		
		mSubmitButton = (LinearLayout) findViewById(R.id.submit_button);
		
		mMotoStartAddressRelativelayout.setOnClickListener(this);
		mMotoStopAddressRelativelayout.setOnClickListener(this);
		mMotoRunFeeRelativelayout.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		
        // -----------location config ------------
		mLocationClient = ((DidihelpApplication)getApplication()).mLocationClient;
		initLocation();
		mLocationClient.start();
		
		mLocationClient.requestLocation();
		
		// Missing lat/lng extras default to 0.0, which fails the positive-coordinate check in
		// onActivityResult, so no distance is computed until a start point with coordinates is
		// picked.
		mStartSelectAddress = getIntent().getStringExtra("address");
		mStartSelectLat = getIntent().getDoubleExtra("lat", 0.0);
		mStartSelectLng = getIntent().getDoubleExtra("lng", 0.0);
		
		mMotoStartAddressTextview.setText(mStartSelectAddress);
	}
	
	@Override
	public void onClick(View v){
		super.onClick(v);
		
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.top_back_button:
				exitActivity();
				break;
				
			case R.id.submit_button:
				// Checks run in order and only the first failing one shows a toast; mRunFee stays
				// 0 until both points are chosen and a fee computed, which blocks submitting
				// early.
				if(TextUtils.isEmpty(mStartSelectAddress)){
					Toast.makeText(getApplicationContext(), "我的位置不能为空", Toast.LENGTH_SHORT).show();
				}
				else if(TextUtils.isEmpty(mStopSelectAddress)){
					Toast.makeText(getApplicationContext(), "我要去的位置不能为空", Toast.LENGTH_SHORT).show();
				}
				else if(TextUtils.isEmpty(mMotoTelTextview.getText().toString().trim())){
					Toast.makeText(getApplicationContext(), "联系电话不能为空", Toast.LENGTH_SHORT).show();
				}
				else if(!(Tool.isMobileNO(mMotoTelTextview.getText().toString().trim()))){
					Toast.makeText(getApplicationContext(), "请填写正确的联系电话", Toast.LENGTH_SHORT).show();
				}
				else if(mRunFee <= 0){
					Toast.makeText(getApplicationContext(), "未计算出跑腿费", Toast.LENGTH_SHORT).show();
				}
				else{
					OrderRecodeBean bean = new OrderRecodeBean();
					// The user id is stored as a string preference and parsed here.
					bean.setCreateUser(Integer.parseInt(PreferencesUtils.getStringPreferences(getApplicationContext(), "id")));//发布人id
					bean.setStartPhone(mMotoTelTextview.getText().toString().trim());//联系人电话
					bean.setStartLat(mStartSelectLat);//起点坐标
					bean.setStartLng(mStartSelectLng);//起点坐标
					bean.setStartPosition(mStartSelectAddress);//起点地点
					bean.setEndLat(mStopSelectLat);//终点坐标
					bean.setEndLng(mStopSelectLng);//终点坐标
					bean.setEndPosition(mStopSelectAddress);//终点地点
					bean.setDistance(mDistance);//距离
					// This form offers no insurance or goods value, so those fields are fixed at
					// false and 0 whatever mInsurance holds.
					bean.setInsurance(false);//是否购买保险
					bean.setTransportFee(mRunFee);//运送费
					bean.setInsuranceFee(0);//保险费
					bean.setGoodsFee(0);//物品价值
					bean.setBalance(mbalance);
					
					intent.setClass(this, MotoOrderingSureActivity.class);
					intent.putExtra("order_bean", bean);
					enterActivity(intent);
				}
				break;
				
			case R.id.moto_start_address_relativelayout:
				intent.setClass(this, MapActivity.class);
				// Request code 1 marks the start point and 2 the destination; onActivityResult
				// uses the code to decide which fields to fill.
				enterForResultActivity(intent, 1);
				break;
				
			case R.id.moto_stop_address_relativelayout:
				intent.setClass(this, MapActivity.class);
				enterForResultActivity(intent, 2);
				break;
				
			case R.id.moto_run_fee_relativelayout:
				intent.setClass(this, FeeExplanationActivity.class);
				enterActivity(intent);
				break;
				
			default:
				break;
		}
	}

	private JobCallback jobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			// Both a failed job and a JSON parse exception post message 200 with the job's error
			// text; only a successful parse posts 100.
			if (job.isSuccess) {
				try {
					mfeeBean = new Gson().fromJson(job.resultJsonString,FeeBean.class);
					Message msg = handler.obtainMessage(100);
					msg.sendToTarget();
					
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage(200);
					msg.obj = job.errorMsg;
					msg.sendToTarget();
							
				}
			}
			else{
				Message msg = handler.obtainMessage(200);
				msg.obj = job.errorMsg;
				msg.sendToTarget();
			}
		}
					
	};
			
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// Either message dismisses the progress dialog opened in getFeeData; 200 also shows
			// the error text.
			switch (msg.what) {
				case 100:		 
					cancle(MotoOrderingActivity.this);
					break;
						
				case 200:
					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
					cancle(MotoOrderingActivity.this);
					break;
						
			}
		}
	};
	
	//获取运费计算规则
  	@SuppressLint("NewApi")
	public void getFeeData(){
  			
	  	// The dialog stays up until the callback's handler message, or the no-network branch
	  	// below, dismisses it.
	  	show(MotoOrderingActivity.this, "正在获取费用计算方式");
	  			
		if(!Tool.getNetworkState(MotoOrderingActivity.this)){
	  		Toast.makeText(getApplicationContext(), getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
	  		
	  		// Without network no request is sent, so the dialog is closed here and mfeeBean keeps
	  		// its empty defaults.
	  		cancle(MotoOrderingActivity.this);
	  	}
	  	else{
	  		HttpClient httpClient = new HttpClient();
	  				
	  		Map<String, String> params = new HashMap<String, String>();
	  		params.put("userId", PreferencesUtils.getStringPreferences(getApplicationContext(), "id"));
	  				
	  		httpClient.postRequest(jobCallback, params, Contants.FEE_SETTING);
	  	}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// MapActivity signals a chosen point with result code 1; an empty address leaves the
		// previous selection untouched.
		if (requestCode == 1 && resultCode == 1) {
			if(!TextUtils.isEmpty(data.getStringExtra("select_address"))){
				mStartSelectAddress = data.getStringExtra("select_address");
				mStartSelectLat = data.getDoubleExtra("select_lat", 0.0);
				mStartSelectLng = data.getDoubleExtra("select_lng", 0.0);
				
				mMotoStartAddressTextview.setText(mStartSelectAddress);
				
				// Coordinates of 0.0 mean a point has not been picked yet, so distance and fee are
				// only computed once both points have positive latitude and longitude.
				if(mStartSelectLat > 0  && mStartSelectLng > 0 && mStopSelectLat > 0  && mStopSelectLng > 0){
					//计算距离
			    	LatLng p1 = new LatLng(mStartSelectLat, mStartSelectLng);  
			        LatLng p2 = new LatLng(mStopSelectLat, mStopSelectLng);  
			        // DistanceUtil returns metres; multiplying by 0.001 gives kilometres, passed
			        // to roundDouble with 2, e.g. 4567.8 m becomes 4.57.
			        mDistance = Tool.roundDouble((DistanceUtil.getDistance(p1, p2)) * 0.001, 2);//计算两点之间距离
					mMotoDistanceTextview.setText(mDistance + "公里");
					
					if(mDistance > 0 && mfeeBean != null){
						//计算费用
						mbalance = mfeeBean.getUserAccount();
						mInsurance = mfeeBean.getInsurance();
						mRunFee = calculateFee(mDistance);
						mMotoFeeTextview.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.orange) + ">" + mRunFee + "</font>" + "<font color=" + getResources().getColor(R.color.text_black) + ">" + "元" + "</font>"));
					}
				}
			}
		}
		else if(requestCode == 2 && resultCode == 1){
			// Same flow as the start branch, filling the destination fields and recomputing with
			// the same distance check.
			if(!TextUtils.isEmpty(data.getStringExtra("select_address"))){
				mStopSelectAddress = data.getStringExtra("select_address");
				mStopSelectLat = data.getDoubleExtra("select_lat", 0.0);
				mStopSelectLng = data.getDoubleExtra("select_lng", 0.0);
				
				mMotoStopAddressTextview.setText(mStopSelectAddress);
				
				if(mStartSelectLat > 0  && mStartSelectLng > 0 && mStopSelectLat > 0  && mStopSelectLng > 0){
					//计算距离
			    	LatLng p1 = new LatLng(mStartSelectLat, mStartSelectLng);  
			        LatLng p2 = new LatLng(mStopSelectLat, mStopSelectLng);  
			        mDistance = Tool.roundDouble((DistanceUtil.getDistance(p1, p2)) * 0.001, 2);//计算两点之间距离
					mMotoDistanceTextview.setText(mDistance + "公里");
					
					if(mDistance > 0 && mfeeBean != null){
						//计算费用
						mbalance = mfeeBean.getUserAccount();
						mInsurance = mfeeBean.getInsurance();
						mRunFee = calculateFee(mDistance);
						mMotoFeeTextview.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.orange) + ">" + mRunFee + "</font>" + "<font color=" + getResources().getColor(R.color.text_black) + ">" + "元" + "</font>"));
					}
				}
			}
		}
		
	}
	
	/*
     * 按实际跑腿费用计算规则计算出应该付的钱
     */
    public double calculateFee(double distance){
    	// Under 3 km the fee is the start price only; from 3 km one ModiPrice is added per whole
    	// km counted from 3, e.g. 5.4 km loops i=3,4,5 for 3 × ModiPrice + ModiStart.
    	double fee = 0;
    	if(distance < 3 && distance > 0){
    		fee = mfeeBean.getModiStart();
    	}
    	else if(distance >= 3 && distance < 10){
    		for(int i = 3; i <= distance; i++){
    			fee = fee + mfeeBean.getModiPrice();
			}
    		fee = fee + mfeeBean.getModiStart();
    	}
    	else if(distance >= 10){
    		// At 10 km or more the 3–9 band adds exactly 7 × ModiPrice, then ModiPriceTen is added
    		// per whole km from 10, e.g. 12.3 km adds 3 × ModiPriceTen.
    		for(int i = 3; i < 10; i++){
    			fee = fee + mfeeBean.getModiPrice();
			}
    		
    		for(int i = 10; i <= distance; i++){
    			fee = fee + mfeeBean.getModiPriceTen();
			}
    		
    		fee = fee + mfeeBean.getModiStart();
    	}
    	
    	// 夜间费按当前小时：北京时间未到或失败时用本机时间
    	if(mHours >= 20 && mHours <24){
    		fee = fee + mfeeBean.getRunNightUp();
    	}
    	
    	if(mHours >= 0 && mHours <=7){
    		fee = fee + mfeeBean.getRunNightDown();
    	}
    	
    	return fee;
    }
	
	//百度定位获取坐标信息
	private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        // A scan span of 0 asks the Baidu client for a single fix rather than periodic updates.
        int span = 0;
        option.setScanSpan(span);//设置发起定位请求的间隔时间
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        option.setOpenGps(false);//不打开GPS
        option.setLocationNotify(false);//不按GPS频率输出结果
        option.setIgnoreKillProcess(true);//设置是否在stop的时候杀死这个进程
        mLocationClient.setLocOption(option);//设置定位参数
    }
	
	@Override
	protected void onDestroy(){
		// Unregisters the receiver registered in onCreate and stops the shared location client
		// started there.
		super.onDestroy();
		
		//注销广播
		unregisterReceiver(receiver);
		
		//停止定位服务
        mLocationClient.stop();
	}
	
private class MyBroadcastReciver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Finishes this screen when the confirm screen broadcasts its close action, so going
			// back after ordering skips this form.
			if (action.equals(MotoOrderingSureActivity.close)) {
				finish();
			}
		}
	};

}
