/*
 * Shows a driver's order records as a paged, pull-to-refresh list with two tabs: in-progress
 * (state 2) and completed (state 3). Tab clicks, refresh, load-more and returns from the detail
 * screen all end in getData. getData posts the user id, state and page to the order list endpoint.
 * The callback parses the returned JSON array into beans appended to a copy of mList and posts it
 * to the handler as message 100, 102 or 200; getData itself posts 401 when there is no network.
 * The handler swaps the list into the adapter on the main thread, sets the footer and ends the
 * refresh and load indicators, and tapping a row opens the order detail screen.
 */
package com.example.didihelp.ui.driver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

/**
 * Gets refresh and load-more events from the DragListView through the listener interface, and is
 * registered as the click listener for the back button, the other button and both tabs.
 */
public class DriverOrderRecordActivity extends BaseActivity implements
		DragListView.OnRefreshLoadingMoreListener {
	private TextView mTitleTextView;
	private TextView mNodoneTextview;
	private TextView mDoneTextview;
	private TextView mNodoneLineTextView;// 下划线
	private TextView mDoneLineTextView;// 下划线
	private LinearLayout mNodoneLinearlayout;
	private LinearLayout mDoneLinearlayout;
	private ImageView mBackButton;
	private Button mOtherButton;
	private DragListView mListView;// 进行中列表

	
	/**
	 * Set true by onLoadMore and set back to false by every handler branch and every reset path.
	 */
	private boolean mClickMore;// 判断是否点击查看更多按钮
	/**
	 * Page to request next: reset to 1 by every reset path and raised by one per load-more once
	 * rows are shown.
	 */
	private int mPageNo = 1;// 加载更多时的页数
	private int mPageSize = 10;// 每页显示数
	/**
	 * Kept as a double so a partial last page counts; the handler compares mPageNo against it to
	 * decide whether the footer stays.
	 */
	private double mSumPage;// 总页数
	private MyListAdapter mAdapter;
	/**
	 * 2 for in-progress, 3 for completed; sent as orderState and also passed to the detail screen.
	 */
	private int mState;// 进行中/已完成标记
	private int mRequestNo;// 最近一次请求的序号，只有它的结果进列表
	/**
	 * Rows shown so far. Reset paths assign a fresh empty list rather than clearing this one, so
	 * the adapter keeps showing the old rows until the new result arrives.
	 */
	ArrayList<OrderDetailBean> mList = new ArrayList<OrderDetailBean>();

	/**
	 * Turns a finished request into one handler message, so no view or mList is touched here; the
	 * result's page value is sent as arg1 for the handler's request check.
	 */
	private JobCallback jobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob result) {
			if (result.isSuccess) {
				try {
					// For example, a total of 25 with page size 10 gives 2.5 pages.
					mSumPage = result.total / (double) mPageSize;
					JSONArray jsonArray = new JSONArray(result.jsonString);
					ArrayList<OrderDetailBean> list = new ArrayList<OrderDetailBean>(mList);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						OrderDetailBean bean = new OrderDetailBean();
						Gson gson = new Gson();
						bean = gson.fromJson(jsonObject.toString(),
								OrderDetailBean.class);
						// Appends to a copy of mList. Refresh and tab switches give mList a new list
						// first; load-more keeps it, so pages add up. 副本在主线程换上，不动适配器正显示的列表
						list.add(bean);
					}
					// The copy is empty only when mList was empty and the page had no rows, which
					// becomes the "no data" message 102. A load-more that returns nothing while
					// rows are shown still sends 100 with the unchanged rows.
					if (list.size() > 0) {
						Message message = handler.obtainMessage(100, result.page, 0, list);
						message.sendToTarget();
					} else {
						Message message = handler.obtainMessage(102, result.page, 0, list);
						message.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message message = handler.obtainMessage(200, result.page, 0);
					message.obj = result.errorMsg;
					message.sendToTarget();

				}
			} else {
				Message message = handler.obtainMessage(200, result.page, 0);
				message.obj = result.errorMsg;
				message.sendToTarget();

			}
		}
	};

	/**
	 * Created on the activity's thread, so all list and view updates here run on the main thread.
	 * Codes: 100 rows to show, 102 no rows, 200 failure text in obj, 401 no network.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 已有更新的请求：旧请求的结果不用
			if (msg.what != 401 && msg.arg1 != mRequestNo) {
				return;
			}
			switch (msg.what) {
			// Adopts the parsed copy as mList, then either builds the adapter on first use or
			// points the existing one at the new list.
			case 100:
				mList = (ArrayList<OrderDetailBean>) msg.obj;
				cancle(DriverOrderRecordActivity.this);
				if (mAdapter == null) {
					mAdapter = new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.list = mList;// 指定其数据
					mAdapter.notifyDataSetChanged();
				}
				// With a total of 25 (2.5 pages), page 2 keeps the footer for another load-more
				// and page 3 hides it; both branches end the loading indicators.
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
			// mList is left as it is: after a reset it is the new empty list, so the rows clear;
			// after a failed load-more the earlier rows stay.
			case 200:

				if (mAdapter == null) {
					mAdapter = new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.list = mList;// 指定其数据
					mAdapter.notifyDataSetChanged();
				}
				mListView.hintFooterView();
				mListView.onLoadMoreComplete(false);
				mListView.onRefreshComplete();

				cancle(DriverOrderRecordActivity.this);
				Toast.makeText(DriverOrderRecordActivity.this,
						(String) msg.obj, Toast.LENGTH_SHORT).show();
				mClickMore = false;
				break;
			// Posted by getData without a request number; the check above lets code 401 through
			// whatever its arg1 is.
			case 401:
				cancle(DriverOrderRecordActivity.this);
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
					mAdapter.list = mList;// 指定其数据
					mAdapter.notifyDataSetChanged();
				}
				
				mClickMore = false;
				Toast.makeText(DriverOrderRecordActivity.this,
						getResources().getString(R.string.nonetwork),
						Toast.LENGTH_SHORT).show();
				
				break;
			// Shows the current mList, which held no rows when the copy was made, and a "no data"
			// toast.
			case 102:
				cancle(DriverOrderRecordActivity.this);
				if (mAdapter == null) {
					mAdapter = new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.list = mList;// 指定其数据
					mAdapter.notifyDataSetChanged();
				}
				
				mListView.hintFooterView();
				mListView.onLoadMoreComplete(false);
				mListView.onRefreshComplete();
				mClickMore = false;
				Toast.makeText(DriverOrderRecordActivity.this, "没有数据",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Builds the header and tabs, styles the in-progress tab as selected, wires the list and loads
	 * page 1 of state 2. Tab clicks, refresh and returns from detail repeat the same reset
	 * sequence: mClickMore false, page 1, new empty list, getData.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_order_record);
		//将该Activity加入list
		ActivityStackControlUtil.add(this);
		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText(getResources().getString(R.string.my_recode));
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mOtherButton = (Button) findViewById(R.id.top_other_button);
		mOtherButton.setVisibility(View.GONE);
		mBackButton.setOnClickListener(this);
		mOtherButton.setOnClickListener(this);
		mNodoneLinearlayout = (LinearLayout) findViewById(R.id.nodone_linearlayout);
		mDoneLinearlayout = (LinearLayout) findViewById(R.id.done_linearlayout);
		mNodoneTextview = (TextView) findViewById(R.id.nodone_textview);
		mDoneTextview = (TextView) findViewById(R.id.done_textview);
		mNodoneLineTextView = (TextView) findViewById(R.id.nodone_line_textview);
		mDoneLineTextView = (TextView) findViewById(R.id.done_line_textview);

		mListView = (DragListView) findViewById(R.id.listview);
		mListView.setOnRefreshListener(this);


		// 设置点击监听器
		mNodoneLinearlayout.setOnClickListener(this);
		mDoneLinearlayout.setOnClickListener(this);
		// 显示进行中列表
		mNodoneTextview.setTextColor(getResources().getColor(R.color.line_blue));
		mNodoneLineTextView.setBackgroundResource(R.drawable.tag_bg);
		mDoneTextview.setTextColor(getResources().getColor(R.color.text_black));
		mDoneLineTextView.setBackgroundColor(getResources().getColor(
				R.color.activity_bg));
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.putExtra("from", 2);
						intent.putExtra("state", mState);
						intent.setClass(getApplicationContext(),
								DriverRobOrderDetailActivity.class);
						// 列表带有头部视图，位置需减一；行取自正显示的列表，重置后新结果回来才换
						intent.putExtra("order_id",
								mAdapter.list.get(position - 1).getId());
						// In-progress orders open for a result so onActivityResult can reload
						// after a cancel or completion; completed orders open without one.
						if (mState == 2) {
							enterForResultActivity(intent, 2);
						} else if (mState == 3) {
							enterActivity(intent);
						}
					}

				});

		mState = 2;// 默认进行中列表
		mClickMore = false;
		mPageNo = 1;
		mList = new ArrayList<OrderDetailBean>();
		getData();

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_button:
			exitActivity();
			break;
		case R.id.nodone_linearlayout:// 进行中列表
			mNodoneTextview.setTextColor(getResources()
					.getColor(R.color.line_blue));
			mNodoneLineTextView.setBackgroundResource(R.drawable.tag_bg);
			mDoneTextview.setTextColor(getResources().getColor(
					R.color.text_black));
			mDoneLineTextView.setBackgroundColor(getResources().getColor(
					R.color.activity_bg));
			mState = 2;
			mClickMore = false;
			mPageNo = 1;
			mList = new ArrayList<OrderDetailBean>();
			getData();
			break;
		case R.id.done_linearlayout:// 已完成列表
			mNodoneTextview.setTextColor(getResources().getColor(
					R.color.text_black));
			mNodoneLineTextView.setBackgroundColor(getResources().getColor(
					R.color.activity_bg));
			mDoneTextview
					.setTextColor(getResources().getColor(R.color.line_blue));
			mDoneLineTextView.setBackgroundResource(R.drawable.tag_bg);
			mState = 3;
			mClickMore = false;
			mPageNo = 1;
			mList = new ArrayList<OrderDetailBean>();
			getData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		mClickMore = false;
		mPageNo = 1;
		mList = new ArrayList<OrderDetailBean>();
		getData();
	}

	@Override
	public void onLoadMore() {
		if (mList.size() == 0) {
			mPageNo = 1;
		} else {
			mPageNo++;
		}
		mClickMore = true;
		getData();
	}

	@SuppressLint("NewApi")
	public void getData() {
		show(this, getResources().getString(R.string.loading_data));
		if (!Tool.getNetworkState(this)) {
			Message msg = handler.obtainMessage(401);
			msg.sendToTarget();
			cancle(DriverOrderRecordActivity.this);
		} else {
			HttpClient httpClient = new HttpClient();
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId",
					PreferencesUtils.getStringPreferences(
							getApplicationContext(), "id"));
			params.put("orderState", mState + "");// 2-进行中 3-已完成
			params.put("page", mPageNo + "");
			// 结果带上请求序号，换标签或刷新后迟到的旧结果由 handler 丢掉
			httpClient.postRequest(numbered(jobCallback, ++mRequestNo), params, Contants.DRIVER_ORDER_LIST);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == 2) {// 未完成取消订单返回
			mClickMore = false;
			mPageNo = 1;
			mList = new ArrayList<OrderDetailBean>();
			getData();
		} else if (requestCode == 2 && resultCode == 1) {// 未完成完成订单返回

			mClickMore = false;
			mPageNo = 1;
			mList = new ArrayList<OrderDetailBean>();
			getData();
		} else if (requestCode == 3 && resultCode == 1) {

			mClickMore = false;
			mPageNo = 1;
			mList = new ArrayList<OrderDetailBean>();
			getData();
		}

	}

	// listview
	class MyListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public ArrayList<OrderDetailBean> list;
		/**
		 * Keeps one inflated row per position and reuses it instead of convertView, so each
		 * position is inflated once and rebound on every call; nothing here clears it when the
		 * list is swapped.
		 */
		HashMap<Integer, View> hashMap = new HashMap<Integer, View>();
		private int count;

		public MyListAdapter(Context mContext, ArrayList<OrderDetailBean> list) {
			mInflater = LayoutInflater.from(mContext);
			this.list = list;
		}

		public HashMap<Integer, View> getHashMap() {
			return hashMap;
		}

		public void setHashMap(HashMap<Integer, View> hashMap) {
			this.hashMap = hashMap;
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
			// The row id is just its position.
			return position;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			// 按位置缓存已创建的视图
			if (hashMap.get(position) == null) {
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
				view = hashMap.get(position);
				holder = (ViewHolder) view.getTag();
			}
		
			// 设置数据
			OrderDetailBean bean = list.get(position);
			// The creation time is read as epoch milliseconds and formatted as "yyyy-MM-dd HH:mm",
			// so string indexes 5 to 7 hold the month and 8 to 10 the day.
			String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new Date(bean.getCreateTime())));
			holder.time_textview.setText(time);
		
			
			int month = Integer.parseInt(time.substring(5, 7));
			int day = Integer.parseInt(time.substring(8, 10));
			// Single-digit days get a leading space, so day 5 shows as " 5" and lines up with
			// two-digit days.
			if (day <= 9) {
				holder.day_textview.setText(" " + day);
			} else {
				holder.day_textview.setText(day + "");
			}
			// For months below 10 only the digit after the zero is parsed, so "07" shows as "7月",
			// the same value month already holds.
			if (month <= 9) {
				holder.month_textview.setText(Integer.parseInt(time
						.substring(6, 7)) + "月");
			} else {
				holder.month_textview.setText(month + "月");
			}
			
			// Order types 1, 2 and 3 set the label, tag, address captions and icon. Any other
			// value leaves whatever the inflated or cached view already shows.
			int ordertype = bean.getOrderType();
			if (ordertype == 1) {
				holder.type_textview.setText("ACME摩的订单");
				holder.type_imageview
						.setBackgroundResource(R.drawable.tag_moto);
				holder.start_address_textview.setText("起始位置："
						+bean.getStartPosition());
				holder.stop_address_textview.setText("送达位置："
						+ bean.getEndPosition());
				
				holder.order_type_imageview
						.setImageResource(R.drawable.moto_circle);
			} else if (ordertype == 2) {
				holder.type_textview.setText("帮送订单");
				holder.type_imageview
						.setBackgroundResource(R.drawable.tag_send);
				holder.start_address_textview.setText("物品位置："
						+ bean.getStartPosition());
				holder.stop_address_textview.setText("送达位置："
						+ bean.getEndPosition());
				
				holder.order_type_imageview
						.setImageResource(R.drawable.send_circle);
			} else if (ordertype == 3) {
				holder.type_textview.setText("帮买订单");
				holder.type_imageview.setBackgroundResource(R.drawable.tag_buy);
				holder.start_address_textview.setText("物品位置："
						+ bean.getStartPosition());
				holder.stop_address_textview.setText("送达位置："
						+ bean.getEndPosition());
				
				holder.order_type_imageview
						.setImageResource(R.drawable.buy_circle);
			}
			
			int orderState = bean.getOrderState();
			// In the in-progress tab every row is labelled unfinished; otherwise only rows whose
			// own state is 3 get the completed label.
			if (mState == 2) {
				
				holder.state_textview.setText("未完成");
				holder.state_textview
						.setBackgroundResource(R.drawable.orange_btn);
			} else if (orderState == 3) {
				holder.state_textview.setText("已完成");
				holder.state_textview
						.setBackgroundResource(R.drawable.gray_button);
			}




			// Stores a freshly inflated view so later calls for this position reuse it.
			if (!hashMap.containsKey(position)) {
				hashMap.put(position, view);
			}

			return view;
		}

		/**
		 * Holds the row's child views and is set as the view's tag, so a cached view skips the
		 * findViewById lookups.
		 */
		class ViewHolder {
			LinearLayout item_linearlayout;
			LinearLayout year_linearlayout;
			TextView year_textview;
			TextView day_textview;
			TextView month_textview;
			TextView type_textview;
			TextView state_textview;
			TextView start_address_textview;
			TextView stop_address_textview;
			TextView time_textview;
			ImageView order_type_imageview;
			ImageView type_imageview;

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
