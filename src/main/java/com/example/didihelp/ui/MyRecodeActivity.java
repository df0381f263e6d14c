/*
 * Shows the orders of the user whose id is stored in preferences in three tabs, fetched page by
 * page from the server. A tab tap, pull-to-refresh, a returning detail screen or either of two
 * broadcasts resets the page to 1 and the working list to empty, then getData posts userId, tab
 * state and page; load-more raises the page instead. jobCallback parses the JSON array onto a copy
 * of mList and posts it to handler. The handler drops results whose arg1 is not the latest request
 * number, swaps the list into MyListAdapter and updates the DragListView footer and refresh state.
 * Tapping a row opens MyRecodeDetailActivity with a request code chosen from the tab and the
 * comment flag.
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

public class MyRecodeActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener{
	private ImageView mBackButton;
	private Button mOtherButton;
	private TextView mTitleTextView;
	
	private TextView mOrderTextview,mOrderLineTextView,mSendingTextview,mSendingLineTextView,
	mDoneTextview,mDoneLineTextView;
	private LinearLayout mOrderLinearlayout,mSendingLinearlayout,mDoneLinearlayout;
	
	private DragListView mListView;
	private MyListAdapter mAdapter;
	/**
	 * Working list of orders. It is replaced by a new empty list before each page-1 reload; the
	 * callback copies it and appends the next page, and case 100 of the handler replaces it with
	 * that combined copy.
	 */
	ArrayList<OrderDetailBean> mList=new ArrayList<OrderDetailBean>();
	private boolean mClickMore;
	
	private MyBroadcastReciver receiverRobed,receiverDone;//广播接收者
	
	//用于逻辑判断
	private int mState;
	
	/**
	 * Page requested next: 1 after any reset, raised by onLoadMore only while mList holds rows.
	 */
	private int mPageNo=1;
	/**
	 * Used only to compute mSumPage; the request itself carries no page size.
	 */
	private int mPageSize=10;
	/**
	 * Server total divided by mPageSize as a fraction, e.g. 25 orders give 2.5, compared with
	 * mPageNo to decide whether more pages remain.
	 */
	private double mSumPage;
	private int mRequestNo;//最近一次请求的序号，只有它的结果进列表
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrecode);
		ActivityStackControlUtil.add(this);
		
		mTitleTextView=(TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText(getResources().getString(R.string.my_recode));
		mBackButton=(ImageView) findViewById(R.id.top_back_button);
		mOtherButton=(Button) findViewById(R.id.top_other_button);
		mOtherButton.setVisibility(View.GONE);
		mBackButton.setOnClickListener(this);
		mOtherButton.setOnClickListener(this);
		//注册广播接收者
		receiverRobed=new MyBroadcastReciver();
		// Each receiver is registered for one action, though either instance reloads on both;
		// onDestroy unregisters both.
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("order_robed");
		MyRecodeActivity.this.registerReceiver(receiverRobed, intentFilter);
		//注册广播接收者
		receiverDone=new MyBroadcastReciver();
		IntentFilter intentFilter1=new IntentFilter();
		intentFilter1.addAction("order_done");
		MyRecodeActivity.this.registerReceiver(receiverDone, intentFilter1);
		
		mOrderLinearlayout=(LinearLayout) findViewById(R.id.order_linearlayout);
		mSendingLinearlayout=(LinearLayout) findViewById(R.id.sending_linearlayout);
		mDoneLinearlayout=(LinearLayout) findViewById(R.id.done_linearlayout);
		
		mOrderTextview=(TextView) findViewById(R.id.order_textview);
		mSendingTextview=(TextView) findViewById(R.id.sending_textview);
		mDoneTextview=(TextView) findViewById(R.id.done_textview);
		
		mOrderLineTextView=(TextView) findViewById(R.id.order_line_textview);
		mSendingLineTextView=(TextView) findViewById(R.id.sending_line_textview);
		mDoneLineTextView=(TextView) findViewById(R.id.done_line_textview);
		
		mListView=(DragListView) findViewById(R.id.listview);
		mListView.setOnRefreshListener(this);
		
		
		mOrderLinearlayout.setOnClickListener(this);
		mSendingLinearlayout.setOnClickListener(this);
		mDoneLinearlayout.setOnClickListener(this);
		//默认在待接单界面
		mOrderTextview.setTextColor(getResources().getColor(R.color.line_blue));
		mOrderLineTextView.setBackgroundResource(R.drawable.tag_bg);
		
		mSendingTextview.setTextColor(getResources().getColor(R.color.text_black));
		mSendingLineTextView.setBackgroundColor(getResources().getColor(R.color.activity_bg));
		
		mDoneTextview.setTextColor(getResources().getColor(R.color.text_black));
		mDoneLineTextView.setBackgroundColor(getResources().getColor(R.color.activity_bg));
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The detail screen gets from=1 and the order id; the request code then tells
				// onActivityResult which reload rule applies.
				Intent intent=new Intent();
				intent.putExtra("from", 1);
				intent.setClass(getApplicationContext(), MyRecodeDetailActivity.class);
				// List positions run one ahead of the list shown, so the tapped order is
				// mAdapter.list[position-1]. Position 0 must not reach this line. 重置后新结果回来才换
				intent.putExtra("order_id", mAdapter.list.get(position-1).getId());
				// Request codes are 1 on tab 1 and 2 on tab 2. On tab 3 the code is 3 when the
				// order is already commented and 4 when it is not; onActivityResult reloads on
				// codes 1, 2 and 4 but not on 3.
				if (mState==1) {
					enterForResultActivity(intent,1);
				}else if (mState==2) {
					enterForResultActivity(intent,2);
				}else if (mState==3) {
					//已完成，去评价详情
					if (mAdapter.list.get(position-1).getIsComment()) {
						//已评价
						enterForResultActivity(intent,3);
					}else {
						//去评价
						enterForResultActivity(intent,4);
					}
				}
			}
		});
		// Start on tab 1, matching the colours set above, and load its first page.
		mState=1;
		getData();
	}
	
	/**
	 * 加载数据
	 */
	@SuppressLint("NewApi")
	public void getData(){
		// With no network the 401 message is sent without a request number. The handler exempts
		// 401 from its staleness check, so it always shows the no-network toast and rebinds the
		// adapter to mList.
		show(this, getResources().getString(R.string.loading_data));
		if (!Tool.getNetworkState(this)) {
			Message msg=handler.obtainMessage(401);
			msg.sendToTarget();
			cancle(this);
		}else {
		
		HttpClient httpClient=new HttpClient();
		Map<String, String> param=new HashMap<String, String>();
		param.put("userId", PreferencesUtils.getStringPreferences(
				getApplicationContext(), "id"));
		// orderState carries the tab number 1, 2 or 3 straight from mState.
		param.put("orderState", mState+"");
		param.put("page", mPageNo+"");
		//结果带上请求序号，换标签或刷新后迟到的旧结果由 handler 丢掉
		httpClient.postRequest(numbered(jobCallback, ++mRequestNo), param,Contants.CUSTOM_ORDER_LIST);
		}
	}
	
	/**
	 * 事件监听
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// BaseActivity's onClick runs first for every view. Each tab branch then recolours the
		// three labels and underlines, stores its state number and reloads from page 1.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_button:
			exitActivity();
			break;
			
		case R.id.order_linearlayout:
			mOrderTextview.setTextColor(getResources().getColor(R.color.line_blue));
			mOrderLineTextView.setBackgroundResource(R.drawable.tag_bg);
			
			mSendingTextview.setTextColor(getResources().getColor(R.color.text_black));
			mSendingLineTextView.setBackgroundColor(getResources().getColor(R.color.activity_bg));
			
			mDoneTextview.setTextColor(getResources().getColor(R.color.text_black));
			mDoneLineTextView.setBackgroundColor(getResources().getColor(R.color.activity_bg));
			// The state must be set before getData, which reads it into orderState.
			mState=1;
			mClickMore=false;
			mPageNo=1;
			// Each reload starts a fresh list so the callback appends only the new result. The
			// adapter keeps the old list until the handler hands it the new one.
			mList=new ArrayList<OrderDetailBean>();
			getData();
			
			break;
			
		case R.id.sending_linearlayout:
			mOrderTextview.setTextColor(getResources().getColor(R.color.text_black));
			mOrderLineTextView.setBackgroundColor(getResources().getColor(R.color.activity_bg));
			
			mSendingTextview.setTextColor(getResources().getColor(R.color.line_blue));
			mSendingLineTextView.setBackgroundResource(R.drawable.tag_bg);
			
			mDoneTextview.setTextColor(getResources().getColor(R.color.text_black));
			mDoneLineTextView.setBackgroundColor(getResources().getColor(R.color.activity_bg));
			mState=2;
			mClickMore=false;
			mPageNo=1;
			mList=new ArrayList<OrderDetailBean>();
			getData();
			break;
		case R.id.done_linearlayout:
			mOrderTextview.setTextColor(getResources().getColor(R.color.text_black));
			mOrderLineTextView.setBackgroundColor(getResources().getColor(R.color.activity_bg));
			
			mSendingTextview.setTextColor(getResources().getColor(R.color.text_black));
			mSendingLineTextView.setBackgroundColor(getResources().getColor(R.color.activity_bg));
			
			mDoneTextview.setTextColor(getResources().getColor(R.color.line_blue));
			mDoneLineTextView.setBackgroundResource(R.drawable.tag_bg);
			mState=3;
			mClickMore=false;
			mPageNo=1;
			mList=new ArrayList<OrderDetailBean>();
			getData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Parsed orders are appended to a copy of mList, sent with the request number. The callback
	 * sends 100 when the list is non-empty, 102 when it is empty and 200 with job.errorMsg on
	 * failure, including a parse error.
	 */
	private JobCallback jobCallback=new JobCallback() {
		
		@Override
		public void asyncJobForResult(BaseJob job) {
			// mSumPage is set on every successful response before parsing starts, so a later parse
			// failure still leaves it updated.
			if (job.isSuccess) {
				try {
					// The cast to double keeps the fraction: with mPageSize 10, a total of 25
					// gives 2.5 rather than 2.
					mSumPage=(double)job.total/mPageSize;
					JSONArray jsonArray=new JSONArray(job.jsonString);
					// Copying mList keeps rows from earlier pages when loading more. After a reset
					// mList is empty, so the copy holds only this page.
					ArrayList<OrderDetailBean> list=new ArrayList<OrderDetailBean>(mList);//副本在主线程换上
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						OrderDetailBean orderDetailBean=new OrderDetailBean();
						// Each element is turned back into a JSON string and mapped to
						// OrderDetailBean by Gson.
						orderDetailBean=new Gson().fromJson(jsonObject.toString(), OrderDetailBean.class);
						list.add(orderDetailBean);
					}
					// list is empty only when both mList and the page were empty. On load-more, an
					// empty page still reports 100 along with the previous rows.
					if (list.size()>0) {
						Message msg=handler.obtainMessage(100, job.page, 0, list);
						msg.sendToTarget();
					}else {
						Message msg=handler.obtainMessage(102, job.page, 0, list);
						msg.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// job.page becomes arg1 on every message, and the handler matches it against
					// mRequestNo.
					Message msg=handler.obtainMessage(200, job.page, 0);
					msg.obj=job.errorMsg;
					msg.sendToTarget();
				}
			}else {
				Message msg=handler.obtainMessage(200, job.page, 0);
				msg.obj=job.errorMsg;
				msg.sendToTarget();
			}
		}
	};
	private Handler handler=new Handler(){
		// The handler is created as a field while the activity is constructed, so its messages and
		// the delayed reload in onActivityResult run on the main thread, where the list swap
		// happens.
		public void handleMessage(android.os.Message msg) {
			//已有更新的请求：旧请求的结果不用
			if (msg.what!=401&&msg.arg1!=mRequestNo) {
				return;
			}
			// Every case rebinds the adapter, creating it on first use, and closes the load-more
			// and refresh states; only case 100 can leave the footer visible.
			switch (msg.what) {
			case 100:
				// Only this case adopts the message's list. Cases 102, 200 and 401 rebind to mList
				// as it stands, which after a reset is the new empty list.
				mList=(ArrayList<OrderDetailBean>) msg.obj;
				if (mAdapter==null) {
					mAdapter=new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);
				}else {
					mAdapter.list=mList;
					mAdapter.notifyDataSetChanged();
				}
				// The footer hides once the page just shown exceeds mSumPage. With 2.5, page 3
				// hides it while page 2 leaves it visible; with exactly 2.0, page 2 still shows
				// it, and the next load-more asks for page 3.
				if (mPageNo>mSumPage) {
					mListView.hintFooterView();
					mListView.onLoadMoreComplete(false);
					mListView.onRefreshComplete();
				}else {
					mListView.setFooterViewVisible();
					mListView.onLoadMoreComplete(false);
					mListView.onRefreshComplete();
				}
				mClickMore=false;
				
				cancle(MyRecodeActivity.this);
				break;
			case 102:
				if (mAdapter==null) {
					mAdapter=new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);
				}else {
					mAdapter.list=mList;
					mAdapter.notifyDataSetChanged();
				}
				
				mListView.hintFooterView();
				mListView.onLoadMoreComplete(false);
				mListView.onRefreshComplete();
				mClickMore=false;
				cancle(MyRecodeActivity.this);
				Toast.makeText(MyRecodeActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
				break;
			// A failure keeps whatever mList holds and shows the job's errorMsg as the toast text.
			case 200:
				if (mAdapter==null) {
					mAdapter=new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);
				}else {
					mAdapter.list=mList;
					mAdapter.notifyDataSetChanged();
				}
				mListView.hintFooterView();
				mListView.onLoadMoreComplete(false);
				mListView.onRefreshComplete();
				cancle(MyRecodeActivity.this);
				Toast.makeText(MyRecodeActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				mClickMore=false;
				break;
			case 401:
				if (mAdapter==null) {
					mAdapter=new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);
					mListView.hintFooterView();
					mListView.onLoadMoreComplete(false);
					mListView.onRefreshComplete();
				}else {
					mListView.hintFooterView();
					mListView.onLoadMoreComplete(false);
					mListView.onRefreshComplete();
					mAdapter.list=mList;
					mAdapter.notifyDataSetChanged();
				}
				mClickMore=false;
				cancle(MyRecodeActivity.this);
				Toast.makeText(MyRecodeActivity.this,getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Holds the list handed over by the handler. It also keeps one inflated row per position in
	 * hashMap for the adapter's whole lifetime, across tab switches.
	 */
	class MyListAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		public ArrayList<OrderDetailBean> list;
		private int count;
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
			// Row IDs are positions, not order IDs. The click handler reads the order ID from
			// list instead.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are looked up by position in hashMap instead of using convertView. A cached row
			// is still re-bound below, so after a list swap it shows the new order at that
			// position.
			View view = hashMap.get(position);
			final ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.item_myorder_recoder, null);
				

				holder.item_linearlayout=(LinearLayout) view.findViewById(R.id.item_linearlayout);
				holder.year_linearlayout=(LinearLayout) view.findViewById(R.id.year_linearlayout);
				
				holder.year_textview=(TextView) view.findViewById(R.id.year_textview);
				holder.day_textview=(TextView) view.findViewById(R.id.day_textview);
				holder.month_textview=(TextView) view.findViewById(R.id.month_textview);
				
				holder.type_textview=(TextView) view.findViewById(R.id.type_textview);
				holder.state_textview=(TextView) view.findViewById(R.id.state_textview);
				
				holder.start_address_textview=(TextView) view.findViewById(R.id.start_address_textview);
				holder.stop_address_textview=(TextView) view.findViewById(R.id.stop_address_textview);
				holder.time_textview=(TextView) view.findViewById(R.id.time_textview);
				
				holder.order_type_imageview=(ImageView) view.findViewById(R.id.order_type_imageview);
				holder.type_imageview=(ImageView) view.findViewById(R.id.type_imageview);
				view.setTag(holder);
			}else {
				holder=(ViewHolder) view.getTag();
			}
			OrderDetailBean orderDetailBean=list.get(position);
			// createTime is wrapped in java.sql.Date and formatted as yyyy-MM-dd HH:mm. The day
			// and month labels below are cut from fixed offsets of that string.
			String time=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(orderDetailBean.getCreateTime()));
			holder.time_textview.setText(time);
			
			// Offsets 5 to 7 hold the two month digits and 8 to 10 the two day digits, e.g. month
			// "07" parses to 7 and day "05" to 5.
			int month=Integer.parseInt(time.substring(5, 7));
			int day=Integer.parseInt(time.substring(8, 10));
			// Single-digit days get a leading space, so 5 shows as " 5" and 12 as "12".
			if (day<=9) {
				holder.day_textview.setText(" "+day);
			}else {
				holder.day_textview.setText(day+"");
			}
			if (month<=9) {
				// For months up to 9 only the second digit is read, so "07" yields 7 and the label
				// reads 7月; months 10 to 12 use the full number.
				holder.month_textview.setText(Integer.parseInt(time.substring(6, 7))+"月");
			}else {
				holder.month_textview.setText(month+"月");
			}
			
			// Types 1 to 3 each set the label, tag, both address lines and the circle icon. Any
			// other type sets none of them, so a cached row keeps what it last showed.
			int ordertype=orderDetailBean.getOrderType();
			if (ordertype==1) {
				holder.type_textview.setText("QUICKRIDE摩的订单");
				holder.type_imageview.setBackgroundResource(R.drawable.tag_moto);
				holder.start_address_textview.setText("起始位置："+orderDetailBean.getStartPosition());
				holder.stop_address_textview.setText("送达位置："+orderDetailBean.getEndPosition());
				holder.order_type_imageview.setImageResource(R.drawable.moto_circle);
			}else if (ordertype==2) {
				holder.type_textview.setText("帮送订单");
				holder.type_imageview.setBackgroundResource(R.drawable.tag_send);
				holder.start_address_textview.setText("物品位置："+orderDetailBean.getStartPosition());
				holder.stop_address_textview.setText("送达位置："+orderDetailBean.getEndPosition());
				holder.order_type_imageview.setImageResource(R.drawable.send_circle);
			}else if (ordertype==3) {
				holder.type_textview.setText("帮买订单");
				holder.type_imageview.setBackgroundResource(R.drawable.tag_buy);
				holder.start_address_textview.setText("物品位置："+orderDetailBean.getStartPosition());
				holder.stop_address_textview.setText("送达位置："+orderDetailBean.getEndPosition());
				holder.order_type_imageview.setImageResource(R.drawable.buy_circle);
				
			}
			// State 1 shows 待支付 when unpaid and 暂未接单 when paid. State 3 follows the comment flag,
			// the same flag the click handler uses to pick request code 3 or 4.
			int orderstate=orderDetailBean.getOrderState();
			if (orderstate==1) {//未接单界面，查看是否支付
				if (!orderDetailBean.getIsPay()) {
					holder.state_textview.setText("待支付");
				}else {
					holder.state_textview.setText("暂未接单");
				}
				holder.state_textview.setBackgroundResource(R.drawable.gray_button);
			}else if (orderstate==2) {
				holder.state_textview.setText("送货中");
				holder.state_textview.setBackgroundResource(R.drawable.blue_button);
			}else if (orderstate==3) {
				if (orderDetailBean.getIsComment()) {
					holder.state_textview.setText("已评价");
					holder.state_textview.setBackgroundResource(R.drawable.orange_btn);
				}else {
					holder.state_textview.setText("未评价");
					holder.state_textview.setBackgroundResource(R.drawable.gray_button);
				}
			}
			// Only the first row built for a position is stored; later calls for that position
			// find it above.
			if (!hashMap.containsKey(position)) {
				hashMap.put(position, view);
			}
			return view;
		}
		
		class ViewHolder{
			TextView type_textview,state_textview,
			start_address_textview,stop_address_textview,time_textview,
			year_textview,day_textview,month_textview;//分别是订单类型、状态
			
			LinearLayout item_linearlayout,year_linearlayout;
			
			ImageView order_type_imageview,type_imageview;
		}

	}
	/**
	 * Pull-to-refresh applies the same reset as a tab tap but keeps the current tab.
	 */
	@Override
	public void onRefresh() {
		mClickMore=false;
		mPageNo=1;
		mList=new ArrayList<OrderDetailBean>();
		getData();
	}
	@Override
	public void onLoadMore() {
		// While a reset is still waiting for its result mList is empty, so load-more asks again
		// for page 1 instead of page 2.
		if (mList.size()==0) {
			mPageNo=1;
		}else {
			mPageNo++;
		}
		
		mClickMore=true;
		getData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==1&&resultCode==1) {
			//延迟一秒后在主线程重新加载
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mClickMore=false;
					mPageNo=1;
					mList=new ArrayList<OrderDetailBean>();
					getData();
				}
			}, 1000);
		}else if (requestCode==2&&resultCode==1) {
			mClickMore=false;
			mPageNo=1;
			mList=new ArrayList<OrderDetailBean>();
			getData();
		}else if (requestCode==4&&resultCode==1) {
			//去评价回调
			mClickMore=false;
			mPageNo=1;
			mList=new ArrayList<OrderDetailBean>();
			getData();
		}else if (requestCode==1&&resultCode==2) {
			mClickMore=false;
			mPageNo=1;
			mList=new ArrayList<OrderDetailBean>();
			getData();
		}
	}
	
	@Override
	public void onDestroy() {
		// Both receivers were registered in onCreate, so both are unregistered before the
		// superclass teardown.
		unregisterReceiver(receiverRobed);
		unregisterReceiver(receiverDone);
		super.onDestroy();
	}
	/**
	 * Either action performs the same page-1 reload of the current tab, so one class serves both
	 * registrations.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if (action.equals("order_robed")) {
				//被抢时刷新
				mClickMore=false;
				mPageNo=1;
				mList=new ArrayList<OrderDetailBean>();
				getData();
			}else if (action.equals("order_done")) {
					//被完成时刷新
					mClickMore=false;
					mPageNo=1;
					mList=new ArrayList<OrderDetailBean>();
					getData();
				}
		}
		
	}
}
