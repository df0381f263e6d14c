/*
 * Screen for publishing a new delivery order: it collects pickup and drop-off points, both phone
 * numbers, goods size and an insurance flag, then passes them as an OrderRecodeBean to
 * SendOrdingSureActivity. onCreate starts a fee-settings request whose jobCallback parses the
 * reply into mfeeBean and posts message 100 or 200 to handler, and a background thread that
 * overwrites mHours with the hour from a server's Date header. Points chosen in MapActivity come
 * back through onActivityResult, which derives a straight-line distance in kilometres and prices
 * it with calculateFee. A broadcast of SendOrdingSureActivity.close, caught by MyBroadcastReciver,
 * finishes this screen.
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
import android.provider.ContactsContract;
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

/*
 * 发布新单
 * */
public class SendOrderingActivity extends BaseActivity
{

	private ImageView     		mBackButton;
	
	private ImageView     		mSmallImageview;
	private ImageView     		mLargeImageview;
	
	private TextView                mStartAddressTextview;
	private TextView                mStopAddressTextview;
	private EditText                mSenderTelTextview;//寄件人电话
	private TextView                mStartDesTextview;
	private TextView                mStopDesTextview;
	private EditText                mTelTextview;//收件人电话
	private TextView                mMotoFeeTextview;
	private TextView        		mMotoDistanceTextview;
	
	private RelativeLayout          mSpecRelativelayout;//货物规格
	private RelativeLayout 			mStartAddressRelativelayout;
	private RelativeLayout			mStopAddressRelativelayout;
	private RelativeLayout			mRunFeeRelativelayout;//跑腿费用
	private RelativeLayout			mCheckboxRelativeLayout;//保价说明
	
	private ImageView				mCheckboxImageView;//保价说明
	
	private LinearLayout            mSubmitButton;//确定提交
	
	private ImageView               mailListImageview;//电话本
	
	/**
	 * Goods size: 1 is small and 2 is large; calculateFee adds a distance charge only for these
	 * two values.
	 */
	public int                      mSpecType;//货物规格
	/**
	 * Filled from mfeeBean when handler gets message 100; it only reaches the order when
	 * isInsurance is set, and is never added to mRunFee.
	 */
	private double          		mInsurance;//保价费
	
	/**
	 * Starts from the launch intent extras "address", "lat" and "lng" (coordinates default to 0),
	 * and is replaced by a MapActivity result for request code 1.
	 */
	public String            	mStartSelectAddress;//选择的开始位置
	public double          		mStartSelectLat;
	public double          		mStartSelectLng;
	
	/**
	 * Stays null with 0 coordinates until request code 2 returns; zero coordinates keep the
	 * distance from being computed.
	 */
	public String            	mStopSelectAddress;//选择的送达位置
	public double          		mStopSelectLat;
	public double          		mStopSelectLng;
	
	
	/**
	 * Remains 0 until a positive distance is priced, and submit refuses to continue while it is 0
	 * or less.
	 */
	private double                  mRunFee;//跑腿费
	public boolean                  isInsurance;//是否保价
	
	/**
	 * Kilometres rounded to two decimals; a value above 0 means both points were set, which
	 * showFee relies on.
	 */
	private double			mDistance;//起点至目的地距离
	/**
	 * Copied from mfeeBean.getUserAccount() whenever a fee is computed, and forwarded unchanged as
	 * the order's balance.
	 */
	private double			mbalance;//账户余额
	
	private LocationClient          mLocationClient;//百度地图定位类
	
	private MyBroadcastReciver      receiver;//广播接收
	
	/**
	 * Starts as an empty FeeBean so calculateFee can call its getters before the server reply
	 * replaces it.
	 */
	private FeeBean			mfeeBean=new FeeBean();
	
	/**
	 * Volatile because the time thread writes it while calculateFee reads it on the UI thread.
	 */
	private volatile int             mHours=Calendar.getInstance().get(Calendar.HOUR_OF_DAY);//当前小时：先取本机时间，网络时间到后覆盖
	
	/**
	 * Read by initLocation when it builds the location options.
	 */
	private LocationClientOption.LocationMode tempMode           = LocationClientOption.LocationMode.Hight_Accuracy;//定位模式
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_send_ording);
		ActivityStackControlUtil.add(this);
		
		
		//获取返回按钮
		mBackButton=(ImageView) findViewById(R.id.top_back_button);	
		mBackButton.setOnClickListener(this);
		//获取计价公式
		getFeeData();
		//获取网络时间
		new Thread(new Runnable()
		{

			@SuppressLint("SimpleDateFormat")
			@Override
			public void run()
			{
				URLConnection uc;
				try
				{
					// Runs off the UI thread, since a blocking network connection on the main
					// thread is refused by Android.
					uc = new URL(Contants.TIME_URL).openConnection();
					uc.connect();
					// 网络时间取自响应的 Date 头，取到后覆盖本机时间
					long ld = uc.getDate(); //取得网站的日期时间
					Date date=new Date(ld);
					// The formatter uses the device's default time zone, so the hour is the server
					// instant expressed in local time.
					SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH");
					String time=sf.format(date);
					// The pattern ends in "HH", so the last two characters are the hour, 00 to 23.
					// 请求失败时 mHours 保留本机时间的小时
					mHours=Integer.parseInt(time.substring(time.length()-2));
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}).start();
		
		//广播注册
		receiver=new MyBroadcastReciver();
		// Only this one action is registered, so a broadcast of SendOrdingSureActivity.close is
		// the only thing that makes the receiver finish this screen.
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(SendOrdingSureActivity.close);
		registerReceiver(receiver, intentFilter);
		
		
		//以下为控件初始化
		mSmallImageview=(ImageView) findViewById(R.id.small_imageview);
		mLargeImageview=(ImageView) findViewById(R.id.large_imageview);
		
		mStartAddressTextview=(TextView) findViewById(R.id.start_address_textview);
		mStopAddressTextview=(TextView) findViewById(R.id.stop_address_textview);
		mSenderTelTextview=(EditText) findViewById(R.id.sender_tel_textview);
		mStartDesTextview=(TextView) findViewById(R.id.start_des_textview);
		mStopDesTextview=(TextView) findViewById(R.id.stop_des_textview);
		mTelTextview=(EditText) findViewById(R.id.tel_textview);
		mMotoFeeTextview=(TextView) findViewById(R.id.moto_fee_textview);
		mMotoDistanceTextview=(TextView) findViewById(R.id.distance_textview);
		
		mSpecRelativelayout=(RelativeLayout) findViewById(R.id.spec_relativelayout);
		
		mStartAddressRelativelayout = (RelativeLayout) findViewById(R.id.start_address_relativelayout);
		mStopAddressRelativelayout = (RelativeLayout) findViewById(R.id.stop_address_relativelayout);
		mRunFeeRelativelayout = (RelativeLayout) findViewById(R.id.run_fee_relativelayout);
		mCheckboxRelativeLayout= (RelativeLayout) findViewById(R.id.checkbox_relativeLayout);
		
		mCheckboxImageView=(ImageView) findViewById(R.id.checkbox_imageview);
		mSubmitButton=(LinearLayout) findViewById(R.id.submit_button);
		mailListImageview=(ImageView) findViewById(R.id.mail_list_imageview);
		
		mSmallImageview.setOnClickListener(this);
		mLargeImageview.setOnClickListener(this);
		mSpecRelativelayout.setOnClickListener(this);
		mStartAddressRelativelayout.setOnClickListener(this);
		mStopAddressRelativelayout.setOnClickListener(this);
		mRunFeeRelativelayout.setOnClickListener(this);
		mCheckboxRelativeLayout.setOnClickListener(this);
		mCheckboxImageView.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		mailListImageview.setOnClickListener(this);
		
		// Starts as small goods; the radio images are changed only when one of them is clicked.
		mSpecType=1;
		
		//获取百度地图定位客户端对象
		mLocationClient=((DidihelpApplication)getApplication()).mLocationClient;
		// Options must be set before start() for them to apply to the request that follows.
		initLocation();
		mLocationClient.start();
		mLocationClient.requestLocation();	
		
		//获取通过选择获取的取货地址位置
		mStartSelectAddress=getIntent().getStringExtra("address");
		mStartSelectLat=getIntent().getDoubleExtra("lat", 0);
		mStartSelectLng=getIntent().getDoubleExtra("lng", 0);
		
		//在取货地址栏中显示获取到的取货地址位置
		mStartAddressTextview.setText(mStartSelectAddress);
		
		
	}
	
	
	/*
	 * 点击监听
	 * */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// One Intent per click; each branch sets its own target class on it.
		Intent intent = new Intent();
		switch (v.getId())
		{
		//返回
		case R.id.top_back_button:
			exitActivity();
			break;
			
		//货物规格说明
		case R.id.spec_relativelayout:
			intent.setClass(this, SpecExplanationActivity.class);
			enterActivity(intent);
			break;
		
		//选择取货地址
		case R.id.start_address_relativelayout:
			intent.setClass(this, MapActivity.class);
			// Request code 1 is pickup and 2 is drop-off; onActivityResult accepts either only
			// with result code 1.
			this.enterForResultActivity(intent, 1);
			break;
		
		//选择送货地点	
		case R.id.stop_address_relativelayout:
			intent.setClass(this, MapActivity.class);
			this.enterForResultActivity(intent, 2);
			break;
			
		//电话簿
		case R.id.mail_list_imageview:
			// Request code 0 opens the system contact picker; its reply is handled in the final
			// branch of onActivityResult.
			startActivityForResult(
		                new Intent(Intent.ACTION_PICK,
		                ContactsContract.Contacts.CONTENT_URI), 0);   
			break;
			
		//跑腿费
		case R.id.run_fee_relativelayout:
			intent.setClass(this, FeeExplanationActivity.class);
			enterActivity(intent);	
		
			break;
		//提交	
		case R.id.submit_button:
		
			//判断取货位置是否为空	
			if(TextUtils.isEmpty(mStartAddressTextview.getText().toString()))
			{
				Toast.makeText(getApplicationContext(),"物品位置不能为空", Toast.LENGTH_SHORT).show();
				return;
			}	
			//判断收货位置是否为空
			if(TextUtils.isEmpty(mStopAddressTextview.getText().toString()))
			{
				Toast.makeText(getApplicationContext(),"送达位置不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			//判断寄件人电话是否为空或格式错误
			if(TextUtils.isEmpty(mSenderTelTextview.getText().toString().trim()))
			{
				Toast.makeText(getApplicationContext(),"联系电话不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!Tool.isMobileNO(mSenderTelTextview.getText().toString().trim()))
			{
				Toast.makeText(getApplicationContext(),"请填写正确的联系电话", Toast.LENGTH_SHORT).show();
				return;
			}
			//判断收件人电话是否为空或格式错误
			if(TextUtils.isEmpty(mTelTextview.getText().toString().trim()))
			{
				Toast.makeText(getApplicationContext(),"联系电话不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!Tool.isMobileNO(mTelTextview.getText().toString().trim()))
			{
				Toast.makeText(getApplicationContext(),"请填写正确的联系电话", Toast.LENGTH_SHORT).show();
				return;
			}
			// A fee of 0 or less means no distance was priced yet, or the size and fee settings
			// gave nothing.
			if(mRunFee<=0)
			{
				Toast.makeText(getApplicationContext(),"未计算出跑腿费", Toast.LENGTH_SHORT).show();
				return;
			}
			OrderRecodeBean bean=new OrderRecodeBean();
			// The stored "id" preference must be a decimal integer string, otherwise
			// Integer.parseInt throws.
			bean.setCreateUser(Integer.parseInt(PreferencesUtils.getStringPreferences(getApplicationContext(), "id")));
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
			bean.setGoodsType(mSpecType);
			// The insurance fee is sent only when the box is ticked; otherwise the order carries
			// 0.0.
			if(isInsurance)
			{
				bean.setInsurance(true);
				bean.setInsuranceFee(mInsurance);
			}
			else 
			{
				bean.setInsurance(false);
				bean.setInsuranceFee(0.0);
			}
			bean.setDistance(mDistance);
			// The goods fee is always 0.0, and the balance is whatever the last fee calculation
			// copied.
			bean.setGoodsFee(0.0);
			bean.setBalance(mbalance);
			bean.setTransportFee(mRunFee);
			intent.setClass(this, SendOrdingSureActivity.class);
			// Putting the bean into an Intent extra requires it to be Serializable or Parcelable.
			intent.putExtra("order_bean",bean);	
			enterActivity(intent);
		
			break;
			
		//选择小件物品	
		case R.id.small_imageview:
			// 两端已选好时按新规格重算跑腿费
			mSpecType=1;
			mSmallImageview.setImageResource(R.drawable.radio_button_select);
			mLargeImageview.setImageResource(R.drawable.radio_button_default);
			showFee();
			
			break;
			
		//选择大件物品	
		case R.id.large_imageview:
			// For example, with 5.4 km already known, showFee re-prices using the large-goods
			// rates.
			mSpecType=2;
			
			mSmallImageview.setImageResource(R.drawable.radio_button_default);
			mLargeImageview.setImageResource(R.drawable.radio_button_select);
			showFee();
			
			
			break;
		//保价说明
		case R.id.checkbox_relativeLayout:
			intent.setClass(this, FeeExplanationActivity.class);
			enterActivity(intent);
			break;
			
		//保价选择
		case R.id.checkbox_imageview:
			
			// Toggling changes only the flag and icon; the displayed fee stays the same.
			if(isInsurance)
			{
				
				isInsurance=false;
				mCheckboxImageView.setImageResource(R.drawable.checobox_default);
			}
			else
			{
				
				isInsurance=true;
				mCheckboxImageView.setImageResource(R.drawable.checkbox_select);
			}
			
			break;

		
		default:
			break;
		}
	}
	/*
	 *获取计价公式 
	 */
	@SuppressLint("NewApi")
	public void getFeeData()
	{
		// The progress started here is ended by cancle, either at once when offline or later in
		// handler.
		show( this, "正在获取费用计算方式");
				// 判断是否有可用的网络   
				if(!Tool.getNetworkState(this))
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
					cancle( this);
					return;
				}
				else
				{
		    		// 发起获取计价公式请求
					HttpClient httpClient = new HttpClient();
					Map<String, String> params = new HashMap<String, String>();
					//获取登录用户id
					params.put("userId",PreferencesUtils.getStringPreferences(getApplicationContext(), "id"));
		    		// The reply arrives in jobCallback, which hands results to handler through
		    		// messages so the UI is touched only there.
		    		httpClient.postRequest(jobCallback, params, Contants.FEE_SETTING);
				}
						
			}
		/*
		 * 获取费用
		 * 
		 * */
		private JobCallback      jobCallback=new JobCallback()
		{

			@Override
			public void asyncJobForResult(BaseJob job)
			{
				// A parse failure is reported like a failed request, as message 200 carrying
				// job.errorMsg.
				if(job.isSuccess)
				{
					try
					{
						mfeeBean=new Gson().fromJson(job.resultJsonString, FeeBean.class);
						Message msg = handler.obtainMessage(100);
						msg.sendToTarget();
					} catch (Exception e)
					{
						e.printStackTrace();
						Message msg = handler.obtainMessage(200);
						msg.obj=job.errorMsg;
						msg.sendToTarget();
						
					}
				}
				else
				{
					Message msg = handler.obtainMessage(200);
					msg.obj=job.errorMsg;
					msg.sendToTarget();
				}
			}

		};
		/*
		 * handler异步处理
		 * */
		private Handler handler=new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				// The handler was created without a Looper, so it runs on the thread that built
				// the activity, the UI thread.
				switch (msg.what)
				{
				case 100://获取计价公式成功
					// Only the insurance fee is copied here; the other rates are read from
					// mfeeBean on each calculateFee call.
					mInsurance=mfeeBean.getInsurance();
					cancle(SendOrderingActivity.this);
					break;
				case 200://获取计价公式失败
					Toast.makeText(getApplicationContext(),(String) msg.obj,Toast.LENGTH_SHORT).show();
					cancle(SendOrderingActivity.this);
					break;	
				default:
					break;
				}
				
				super.handleMessage(msg);
			};
			
		};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Three branches: pickup result (1,1), drop-off result (2,1), and anything else that
		// carries data, treated as a contact pick.
		super.onActivityResult(requestCode, resultCode, data);
		/*
		 * 获取取货地址位置
		 * */
		if(requestCode==1&& resultCode==1)
		{
			// An empty or missing address leaves every field and the display as they were.
			if(!TextUtils.isEmpty(data.getStringExtra("select_address")))
			{
				mStartSelectAddress=data.getStringExtra("select_address");
				mStartSelectLat=data.getDoubleExtra("select_lat", 0);
				mStartSelectLng=data.getDoubleExtra("select_lng", 0);
				mStartAddressTextview.setText(mStartSelectAddress);
				
				//计算路程。据此计算跑腿费
				if(mStartSelectLat>0 && mStartSelectLng>0 && mStopSelectLat>0 && mStopSelectLng>0)
				{
					// Priced only when all four coordinates are above 0, i.e. both ends were
					// chosen.
					LatLng p1 = new LatLng(mStartSelectLat, mStartSelectLng);
					LatLng p2 = new LatLng(mStopSelectLat, mStopSelectLng);
					
					//计算两点之间的直线距离
					mDistance = DistanceUtil.getDistance(p1, p2);
					
					// DistanceUtil returns metres; multiplying by 0.001 gives kilometres, so
					// 4567.8 m becomes about 4.57 after two-decimal rounding.
					mDistance=Tool.roundDouble(mDistance*0.001, 2);
					mMotoDistanceTextview.setText(mDistance+"公里");
					
					if(mDistance>0&&mfeeBean!=null)
					{
						// The balance is refreshed at the same time as the fee, so both come from
						// the same mfeeBean.
						mbalance=mfeeBean.getUserAccount();
						//计算跑腿费
						mRunFee=calculateFee(mDistance);
						// The amount shows in orange followed by the unit in black, using the
						// colour resources' int values.
						mMotoFeeTextview.setText(Html.fromHtml("<font color="+getResources().getColor(R.color.orange)+">"+mRunFee +"</font>"+"<font color="+getResources().getColor(R.color.text_black)+">元</font>"));
					}
				}
				
			}
		}
		else if(requestCode==2&& resultCode==1)
		{
			
			// Same steps as the pickup branch, with the drop-off point filled in instead.
			if(!TextUtils.isEmpty(data.getStringExtra("select_address")))
			{
				mStopSelectAddress=data.getStringExtra("select_address");
				mStopSelectLat=data.getDoubleExtra("select_lat", 0);
				mStopSelectLng=data.getDoubleExtra("select_lng", 0);
				mStopAddressTextview.setText(mStopSelectAddress);
				
				//计算路程。据此计算跑腿费
				if(mStartSelectLat>0 && mStartSelectLng>0 && mStopSelectLat>0 && mStopSelectLng>0)
				{
					LatLng p1 = new LatLng(mStartSelectLat, mStartSelectLng);
					LatLng p2 = new LatLng(mStopSelectLat, mStopSelectLng);
					
					//计算两点之间的直线距离
					mDistance = DistanceUtil.getDistance(p1, p2);
					
					mDistance=Tool.roundDouble(mDistance*0.001, 2);
					mMotoDistanceTextview.setText(mDistance+"公里");
					if(mDistance>0&&mfeeBean!=null)
					{
						mbalance=mfeeBean.getUserAccount();
						//计算跑腿费
						mRunFee=calculateFee(mDistance);
						mMotoFeeTextview.setText(Html.fromHtml("<font color="+getResources().getColor(R.color.orange)+">"+mRunFee +"</font>"+"<font color="+getResources().getColor(R.color.text_black)+">元</font>"));
					}
				}
				
			}
		}
		else
		{
			// Runs only when data is non-null, such as a contact returned by the picker.
			if(data!=null)
			{
				//获取跳转之后返回的联系人数据
				Uri uri = data.getData();
				//获取内容解析器
				ContentResolver cr = getContentResolver();
				//查询选中的联系人
				Cursor cursor = cr.query(uri, null, null, null, null);
				
				//循环遍历 取出每一行数据中的所需数据
				while (cursor.moveToNext()) {
					//得到每行中联系人名字那一列的索引
					int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
					//得到联系人的名字
					String contactName = cursor.getString(nameFieldColumnIndex);
		//获取联系人的id
		String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
		//查询联系人电话
		Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
		    null, 
		    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", 
		    new String[] { ContactId }, null);
		//取最后一个电话号码填入收件人电话
		while (phone.moveToNext()){
			
			// Each number for the contact overwrites the field, so the last row read remains.
			String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			mTelTextview.setText(usernumber);
			
		}
		// Each phone cursor is closed once per contact, and the outer cursor after the loop.
		phone.close();
				}
				cursor.close();
			}		
		}
	}
	/*
	 * 两端都已选好时重算跑腿费并显示
	 * */
	private void showFee()
	{
		// Does nothing until a positive distance exists, so toggling the size before choosing both
		// points only changes mSpecType.
		if(mDistance>0&&mfeeBean!=null)
		{
			mRunFee=calculateFee(mDistance);
			mMotoFeeTextview.setText(Html.fromHtml("<font color="+getResources().getColor(R.color.orange)+">"+mRunFee +"</font>"+"<font color="+getResources().getColor(R.color.text_black)+">元</font>"));
		}
	}
	/*
	 * 计算跑腿费
	 * 根据现有的规定直接输出结果
	 * 
	 * */
	public double calculateFee(double distance)
	{
		
		// Stays 0 for a distance of 0 or less or an unknown size, though the night charges below
		// are still added.
		double fee=0;
		if(mSpecType==2)//大货
		{
			// Large goods: under 3 km only the start fee; from 3 km each whole km from 3 up adds
			// the per-km price, and from 10 km on each adds the ten-plus price.
			if(distance<3&&distance>0)
			{
				fee=mfeeBean.getRunBigStart();
			}
			else if(distance>=3&&distance<10)
			{
				// For 5.4 km the loop runs for i = 3, 4, 5, giving 3 × price + start; exactly 3.0
				// km gives one unit.
				for(int i=3;i<=distance;i++)
				{
					fee+=mfeeBean.getRunBigPrice();
				}
				fee+=mfeeBean.getRunBigStart();
			}
			else if(distance>=10)
			{
				// For 12.3 km: seven units for 3 to 9, three ten-plus units for 10, 11, 12, plus
				// the start fee.
				for(int i=3;i<10;i++)
				{
					fee+=mfeeBean.getRunBigPrice();
				}
				for(int i=10;i<=distance;i++)
				{
					fee+=mfeeBean.getRunBigPriceTen();
				}
				fee+=mfeeBean.getRunBigStart();
			}	
		}
		else if(mSpecType==1)//小货
		{
			// Small goods follow the same steps as large goods, using the plain run rates.
			if(distance<3&&distance>0)
			{
				fee=mfeeBean.getRunStart();
			}
			else if(distance>=3&&distance<10)
			{
				for(int i=3;i<=distance;i++)
				{
					fee+=mfeeBean.getRunPrice();
				}
				fee+=mfeeBean.getRunStart();
			}
			else if(distance>=10)
			{
				for(int i=3;i<10;i++)
				{
					fee+=mfeeBean.getRunPrice();
				}
				for(int i=10;i<=distance;i++)
				{
					fee+=mfeeBean.getRunPriceTen();
				}
				fee+=mfeeBean.getRunStart();
			}	
		}
		
		// 夜间费按当前小时：网络时间未到或失败时用本机时间
		if(mHours>=20&&mHours<24)
		{
			// Hours 20 to 23 add the evening charge, hours 0 to 7 (7 included) add the early
			// charge, and hours 8 to 19 add neither.
			fee+=mfeeBean.getRunNightUp();
		}
		if(mHours>=0&&mHours<=7)
		{
			fee+=mfeeBean.getRunNightDown();
		}
		return fee;
		
	}
	 /*
     * 设置百度地图定位相关的属性
     * */
    private void initLocation()
    {
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        option.setLocationMode(tempMode);
        //返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔时间
        int span = 0;
        // A scan span of 0 makes the Baidu client locate once rather than repeatedly.
        option.setScanSpan(span);
       
        option.setIsNeedAddress(true);//反地址解析
        // Network positioning only; GPS stays off.
        option.setOpenGps(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);
        
    }
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; the shared application client is also stopped
		// here.
		unregisterReceiver(receiver);
		mLocationClient.stop();
	} 
	private class MyBroadcastReciver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action=intent.getAction();
			// Registered only through a filter holding this action, so every intent delivered here
			// matches it.
			if(action.equals(SendOrdingSureActivity.close))
			{
				finish();
			}
		}
	}
}
