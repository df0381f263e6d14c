/*
 * Lists the orders a driver can grab, loaded page by page from ROB_ORDER_LIST around the driver's
 * current location. The location listener stores the coordinates and starts the first load. After
 * that, tab taps, pull-to-refresh, load more, a "driver_has_new_order" broadcast and a result from
 * the detail screen all call getData, which needs positive coordinates. jobCallback builds a new
 * list from mList plus the returned page and posts it to handler. handler drops stale results,
 * swaps the list into MyListAdapter and updates the list footer. mState, mPageNo and mClickMore
 * are shared state, set before each call to getData.
 */
package com.example.didihelp.ui.driver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.example.didihelp.widget.DragListView;
import com.google.gson.Gson;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverRobOrderActivity extends BaseActivity implements
		DragListView.OnRefreshLoadingMoreListener {

	private ImageView mBackButton;
	private Button mOtherButton;
	private TextView mTitleTextView;
	private LinearLayout mAllLinearlayout, mNearbyLinearlayout;
	private TextView mNearbyLineTextView, mAllLineTextView, mAllTextview,
			mNearbyTextview;
	private DragListView mListView;
	private MyListAdapter mAdapter;
	/**
	 * Sent as the "type" parameter: 1 while the nearby tab is selected, 2 while the all tab is.
	 */
	private int mState;
	/**
	 * True only while a load-more request is pending; the failure branches use it to roll back
	 * mPageNo, and each handled result sets it back to false.
	 */
	private boolean mClickMore;
	private MyBroadcastReciver receiver;

	/**
	 * Rows of every page loaded so far. Resets assign a new empty list so the next response starts
	 * from nothing, while load more keeps it so the next page is appended.
	 */
	ArrayList<OrderDetailBean> mList = new ArrayList<OrderDetailBean>();
	private int mPageNo = 1;
	/**
	 * mSumPage is total rows divided by mPageSize as a double, so a partial last page counts, e.g.
	 * 25 rows give 2.5 pages. Zero coordinates mean no location fix yet and block every load.
	 */
	private double mSumPage, mLongitude, mLatitude;
	private int mPageSize = 10;
	private int mRequestNo;// 最近一次请求的序号，只有它的结果进列表
	public LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	boolean isFirstLoc = true;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_rob_order);

		ActivityStackControlUtil.add(this);

		receiver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		// Broadcasts with this action reload the list from page one; the receiver is unregistered
		// in onDestroy.
		intentFilter.addAction("driver_has_new_order");
		registerReceiver(receiver, intentFilter);
		initLocation();

		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText("订单列表");
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mOtherButton = (Button) findViewById(R.id.top_other_button);
		mOtherButton.setVisibility(View.GONE);
		mBackButton.setOnClickListener(this);
		mOtherButton.setOnClickListener(this);

		mAllLinearlayout = (LinearLayout) findViewById(R.id.all_linearlayout);
		mNearbyLinearlayout = (LinearLayout) findViewById(R.id.nearby_linearlayout);

		mAllTextview = (TextView) findViewById(R.id.all_textview);
		mNearbyTextview = (TextView) findViewById(R.id.nearby_textview);

		mAllLineTextView = (TextView) findViewById(R.id.all_line_textview);
		mNearbyLineTextView = (TextView) findViewById(R.id.nearby_line_textview);

		mListView = (DragListView) findViewById(R.id.listview);
		mListView.setOnRefreshListener(this);

		mAllLinearlayout.setOnClickListener(this);
		mNearbyLinearlayout.setOnClickListener(this);

		mAllTextview.setTextColor(getResources().getColor(R.color.line_blue));
		mAllLineTextView.setBackgroundResource(R.drawable.tag_bg);
		mNearbyTextview.setTextColor(getResources()
				.getColor(R.color.text_black));
		mNearbyLineTextView.setBackgroundColor(getResources().getColor(
				R.color.activity_bg));

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.putExtra("from", 1);
				intent.setClass(getApplicationContext(),
						DriverRobOrderDetailActivity.class);

				// position 0 is the list header; rows come from the list shown, which a reset
				// replaces only when its response arrives
				intent.putExtra("order_id",
						mAdapter.list.get(position - 1).getId());

				// The detail screen is opened with request code 1; onActivityResult reloads from
				// page one when it returns result code 1.
				enterForResultActivity(intent, 1);

			}
		});

		// These lines undo the all-tab styling set above, so the screen opens on the nearby tab
		// with mState 1, which is the type the first location-triggered load sends.
		mAllTextview.setTextColor(getResources().getColor(R.color.text_black));
		mAllLineTextView.setBackgroundColor(getResources().getColor(
				R.color.activity_bg));
		mNearbyTextview.setTextColor(getResources()
				.getColor(R.color.line_blue));
		mNearbyLineTextView.setBackgroundResource(R.drawable.tag_bg);
		mState = 1;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.top_back_button:
			exitActivity();
			break;
		case R.id.all_linearlayout:

			mAllTextview
					.setTextColor(getResources().getColor(R.color.line_blue));
			mAllLineTextView.setBackgroundResource(R.drawable.tag_bg);
			mNearbyTextview.setTextColor(getResources().getColor(
					R.color.text_black));
			mNearbyLineTextView.setBackgroundColor(getResources().getColor(
					R.color.activity_bg));
			mState = 2;
			mClickMore = false;
			mPageNo = 1;
			mList = new ArrayList<OrderDetailBean>();
			// Without a fix the tap only restyles the tabs and sets mState; the first fix then
			// loads using that mState.
			if (mLongitude > 0 && mLatitude > 0) {
				getData();
			}
			break;

		case R.id.nearby_linearlayout:

			mAllTextview.setTextColor(getResources()
					.getColor(R.color.text_black));
			mAllLineTextView.setBackgroundColor(getResources().getColor(
					R.color.activity_bg));
			mNearbyTextview.setTextColor(getResources().getColor(
					R.color.line_blue));
			mNearbyLineTextView.setBackgroundResource(R.drawable.tag_bg);
			mState = 1;
			mClickMore = false;
			mPageNo = 1;
			mList = new ArrayList<OrderDetailBean>();
			if (mLongitude > 0 && mLatitude > 0) {
				getData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		mClickMore = false;
		mPageNo = 1;
		// A new empty mList makes the next response replace the rows instead of being appended to
		// them.
		mList = new ArrayList<OrderDetailBean>();
		if (mLongitude > 0 && mLatitude > 0) {
			getData();
		}
	}

	@Override
	public void onLoadMore() {
		// Example: after pages 1 and 2 mPageNo is 2 and becomes 3; with an empty list (nothing
		// loaded yet, or just reset) page 1 is asked again.
		if (mList.size() == 0) {
			mPageNo = 1;
		} else {
			mPageNo++;
		}
		mClickMore = true;

		if (mLongitude > 0 && mLatitude > 0) {
			getData();
		}
	}

	@SuppressLint("NewApi")
	public void getData() {
		// The progress dialog shown here is closed by cancle in every handler branch, and also
		// right away when offline.
		show(DriverRobOrderActivity.this, getResources().getString(
				R.string.loading_data));
		if (!Tool.getNetworkState(DriverRobOrderActivity.this)) {
			// Code 401 carries no request number, so handler takes it without the stale check.
			Message msg = handler.obtainMessage(401);
			msg.sendToTarget();
			cancle(this);
		} else {
			HttpClient httpClient = new HttpClient();
			Map<String, String> params = new HashMap<String, String>();
			// Sends the user id from preferences, the coordinates, the tab type and the page
			// number; page size is not sent.
			params.put("userId",
					PreferencesUtils.getStringPreferences(
							getApplicationContext(), "id"));
			params.put("longitude", String.valueOf(mLongitude));
			params.put("latitude", String.valueOf(mLatitude));
			params.put("type", String.valueOf(mState));
			params.put("page", String.valueOf(mPageNo));
			// 结果带上请求序号，换标签或刷新后迟到的旧结果由 handler 丢掉
			httpClient.postRequest(numbered(jobCallback, ++mRequestNo), params, Contants.ROB_ORDER_LIST);
		}

	}

	/**
	 * Appends the parsed page to a copy of mList, then posts a result code to the handler with
	 * the copy and the request number: 100 = rows present, 102 = none, 200 = failure or parse
	 * error.
	 */
	private JobCallback jobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			if (job.isSuccess) {
				try {
					// Example: total 20 gives 2.0, so after page 2 the footer stays (2 is not
					// greater than 2.0). The next load more gets no rows, but the copy still holds
					// 20, so 100 is posted, and page 3 > 2.0 then hides the footer.
					mSumPage = job.total / (double) mPageSize;
					JSONArray jsonArray = new JSONArray(job.jsonString);
					// The copy starts from mList as it is when the response arrives; after a reset
					// that is empty.
					ArrayList<OrderDetailBean> list = new ArrayList<OrderDetailBean>(mList);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						OrderDetailBean orderDetailBean = new OrderDetailBean();
						orderDetailBean = new Gson().fromJson(
								jsonObject.toString(), OrderDetailBean.class);
						// Appends rather than replaces: load more relies on mList already holding
						// the earlier pages. 副本在主线程换上，不动适配器正显示的列表
						list.add(orderDetailBean);
					}
					// The size includes earlier pages, so 102 means nothing is loaded at all, not
					// just that this page was empty.
					if (list.size() > 0) {
						Message msg = handler.obtainMessage(100, job.page, 0, list);
						msg.sendToTarget();
					} else {
						Message msg = handler.obtainMessage(102, job.page, 0, list);
						msg.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage(200, job.page, 0);
					msg.obj = job.errorMsg;
					msg.sendToTarget();
				}
			} else {
				Message msg = handler.obtainMessage(200, job.page, 0);
				msg.obj = job.errorMsg;
				msg.sendToTarget();
			}

		}
	};

	/**
	 * Created together with the activity, so messages are handled on the main thread; only here is
	 * the adapter's list swapped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 已有更新的请求：旧请求的结果不用
			if (msg.what != 401 && msg.arg1 != mRequestNo) {
				return;
			}
			switch (msg.what) {
			case 100:
				// Adopting the copy makes it the base for the next load more.
				mList = (ArrayList<OrderDetailBean>) msg.obj;
				cancle(DriverRobOrderActivity.this);
				if (mAdapter == null) {
					mAdapter = new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.list = mList;
					mAdapter.notifyDataSetChanged();
				}
				// The footer stays visible while more pages may exist; both branches end the
				// refresh and load-more animations.
				if (mPageNo > mSumPage) {
					mListView.hintFooterView();
					mListView.onLoadMoreComplete(false);
					mListView.onRefreshComplete();
				} else {
					mListView.setFooterViewVisible();
					mListView.onLoadMoreComplete(false);
					mListView.onRefreshComplete();
				}
				mClickMore = false;
				break;
			case 102:
				// The adapter is bound to mList, which is empty here; the list carried by the
				// message is not read.
				cancle(DriverRobOrderActivity.this);
				if (mAdapter == null) {
					mAdapter = new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.list = mList;
					mAdapter.notifyDataSetChanged();
				}
				mListView.hintFooterView();
				mListView.onLoadMoreComplete(false);
				mListView.onRefreshComplete();
				mClickMore = false;
				Toast.makeText(DriverRobOrderActivity.this, "没有数据",
						Toast.LENGTH_SHORT).show();
				break;
			case 200:
				// On failure the adapter gets mList as it stands: the earlier pages after a failed
				// load more, or an empty list after a failed reset.
				if (mAdapter == null) {
					mAdapter = new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.list = mList;
					mAdapter.notifyDataSetChanged();
				}
				mListView.hintFooterView();
				mListView.onLoadMoreComplete(false);
				mListView.onRefreshComplete();
				cancle(DriverRobOrderActivity.this);
				Toast.makeText(DriverRobOrderActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				// The mPageNo > 1 guard keeps page 1 when a load more that started from an empty
				// list fails.
				if (mClickMore && mPageNo > 1) {
					mPageNo--;// 加载更多失败，页码退回，下次仍取这一页
				}
				mClickMore = false;
				break;
			case 401:
				cancle(DriverRobOrderActivity.this);
				// Offline requests never reach the server, so mList is shown as it was before the
				// attempt.
				if (mAdapter == null) {
					mAdapter = new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);
					mListView.hintFooterView();
					mListView.onLoadMoreComplete(false);
					mListView.onRefreshComplete();

				} else {
					mListView.hintFooterView();
					mListView.onLoadMoreComplete(false);
					mListView.onRefreshComplete();
					mAdapter.list = mList;
					mAdapter.notifyDataSetChanged();
				}
				if (mClickMore && mPageNo > 1) {
					mPageNo--;// 加载更多失败，页码退回
				}
				mClickMore = false;
				Toast.makeText(DriverRobOrderActivity.this,
						getResources().getString(R.string.nonetwork),
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	/**
	 * Renders order rows from list, which handler replaces as a whole before notifying. Positions
	 * index list directly; the header offset is handled in the item click listener.
	 */
	class MyListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public ArrayList<OrderDetailBean> list;
		private int count;
		/**
		 * One inflated row view per position, kept for the adapter's lifetime and not cleared when
		 * list is replaced. getView rebinds data on every call, so a cached view shows the current
		 * row.
		 */
		HashMap<Integer, View> hashMap = new HashMap<Integer, View>();

		public HashMap<Integer, View> getHashMap() {
			return hashMap;
		}

		public void setHashMap(HashMap<Integer, View> hashMap) {
			this.hashMap = hashMap;
		}

		public MyListAdapter(Context mContext, ArrayList<OrderDetailBean> list) {
			this.mInflater = LayoutInflater.from(mContext);
			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// item views are cached per position instead of recycling convertView
            View view = hashMap.get(position);
			ViewHolder holder = null;

			// A view is inflated only the first time a position is shown, and its ViewHolder is
			// stored as its tag.
			if (view == null) {

				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.item_myorder_recoder, null);

				holder.item_linearlayout = (LinearLayout) view
						.findViewById(R.id.item_linearlayout);
				holder.year_linearlayout = (LinearLayout) view
						.findViewById(R.id.year_linearlayout);
				holder.year_textview = (TextView) view
						.findViewById(R.id.year_textview);
				holder.day_textview = (TextView) view
						.findViewById(R.id.day_textview);
				holder.month_textview = (TextView) view
						.findViewById(R.id.month_textview);
				holder.type_textview = (TextView) view
						.findViewById(R.id.type_textview);
				holder.state_textview = (TextView) view
						.findViewById(R.id.state_textview);
				holder.start_address_textview = (TextView) view
						.findViewById(R.id.start_address_textview);
				holder.stop_address_textview = (TextView) view
						.findViewById(R.id.stop_address_textview);
				holder.time_textview = (TextView) view
						.findViewById(R.id.time_textview);
				holder.order_type_imageview = (ImageView) view
						.findViewById(R.id.order_type_imageview);
				holder.type_imageview = (ImageView) view
						.findViewById(R.id.type_imageview);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			OrderDetailBean orderDetailBean = list.get(position);
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");

			// getCreateTime is passed as milliseconds to java.sql.Date and formatted in the
			// device's default time zone. Month and day are then cut from fixed offsets of that
			// string: 5–7 hold MM and 8–10 hold dd.
			String datetime_string = dateFormat.format(new Date(orderDetailBean
					.getCreateTime()));

			holder.time_textview.setText(datetime_string);

			int month = Integer.parseInt(datetime_string.substring(5, 7));
			int day = Integer.parseInt(datetime_string.substring(8, 10));
			// Single-digit days get a leading space, e.g. day 5 shows " 5".
			if (day <= 9) {
				holder.day_textview.setText(" " + day);
			} else {
				holder.day_textview.setText(String.valueOf(day));
			}
			// For months below 10 only the second digit is parsed, e.g. "07" gives 7, the same
			// value as month, so both branches show the month without a leading zero.
			if (month <= 9) {
				holder.month_textview.setText(Integer
						.parseInt(datetime_string.substring(6, 7)) + "月");
			} else {
				holder.month_textview.setText(month + "月");
			}
			// Only types 1, 2 and 3 set the labels and icons; any other type leaves them as the
			// layout or an earlier bind at this position left them.
			int type = orderDetailBean.getOrderType();
			if (type == 1) {
				holder.type_textview.setText("FENGXING摩的订单");
				holder.type_imageview.setBackgroundResource(R.drawable.tag_moto);
				holder.start_address_textview.setText("起始位置："
						+ orderDetailBean.getStartPosition());
				holder.stop_address_textview.setText("送达位置："
						+ orderDetailBean.getEndPosition());
				holder.order_type_imageview.setImageResource(R.drawable.moto_circle);

			} else if (type == 2) {
				holder.type_textview.setText("帮送订单");
				holder.type_imageview.setBackgroundResource(R.drawable.tag_send);
				holder.start_address_textview.setText("物品位置："
						+ orderDetailBean.getStartPosition());
				holder.stop_address_textview.setText("送达位置："
						+ orderDetailBean.getEndPosition());
				holder.order_type_imageview.setImageResource(R.drawable.send_circle);
			} else if (type == 3) {
				holder.type_textview.setText("帮买订单");
				holder.type_imageview.setBackgroundResource(R.drawable.tag_buy);
				holder.start_address_textview.setText("物品位置："
						+ orderDetailBean.getStartPosition());
				holder.stop_address_textview.setText("送达位置："
						+ orderDetailBean.getEndPosition());
				holder.order_type_imageview.setImageResource(R.drawable.buy_circle);
			}
			
			// Every row shows the same grab label, whatever its order.
			holder.state_textview.setText("抢单");
			holder.state_textview.setBackgroundResource(R.drawable.orange_btn);


			// The first view stored for a position is kept.
			if (!hashMap.containsKey(position)) {

				hashMap.put(position, view);
			}

			return view;
		}

		class ViewHolder {

			TextView year_textview, day_textview, month_textview,
					type_textview, state_textview, start_address_textview,
					stop_address_textview, time_textview;
			LinearLayout year_linearlayout, item_linearlayout;
			ImageView type_imageview,order_type_imageview;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the detail screen opened from a row; result code 1 reloads from page
		// one.
		if (requestCode == 1 && resultCode == 1) {
			mClickMore = false;
			mPageNo = 1;
			mList = new ArrayList<OrderDetailBean>();
			if (mLongitude > 0 && mLatitude > 0) {
				getData();
			}
		}
	}

	private void initLocation() {

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setLocationMode(tempMode);
		option.setOpenGps(true);
		// These bd09ll coordinates are the longitude and latitude that getData sends.
		option.setCoorType("bd09ll");
		option.setScanSpan(100);
		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
				String locataddress = location.getAddrStr();
				// 每次定位都更新坐标；只有第一个有效的定位加载列表，之后由换标签、刷新等加载
				if (isFirstLoc && mLongitude > 0 && mLatitude > 0) {
					isFirstLoc = false;
					getData();

				}

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onDestroy() {
		// Stops the location client started in initLocation and unregisters the receiver
		// registered in onCreate.
		mLocClient.stop();
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same reset as pull-to-refresh: page one, empty mList, then reload if a fix exists.
			if (intent.getAction().equals("driver_has_new_order")) {
				mClickMore = false;
				mPageNo = 1;
				mList = new ArrayList<OrderDetailBean>();
				if (mLongitude > 0 && mLatitude > 0) {
					getData();
				}
			}
		}
	}
}
