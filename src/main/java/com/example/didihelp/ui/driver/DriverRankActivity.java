/*
 * Fetches the signed-in driver's ranking data and shows it as a list. getData shows a loading
 * dialog, checks the network, and posts the stored user id to the ranking URL. jobCallback then
 * stores the rank, total amount, month and award list from the job, turns the job's JSON array
 * into RankBean rows in mList, and sends a numbered message to handler. On the thread that owns
 * handler, the message dismisses the dialog, fills the header and binds mList to MyListAdapter, or
 * shows a toast. The adapter reads awardList to mark the first three rows.
 */
package com.example.didihelp.ui.driver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.RankBean;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.ui.BaseActivity;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 司机端前十名
 * 
 */
public class DriverRankActivity extends BaseActivity {
	private ImageView mBackButton/*返回*/ ;
	private TextView mTitleTextView/*标题*/;
	
	private TextView mUserNameTextview;
	private TextView mDetailTextview;
	private Button mOtherButton;
	private TextView monthTextview;
	private ListView mListview;
	
	
	
	
	private MyListAdapter mAdapter;
	/**
	 * mRank, mSumAmount and month are written by jobCallback and only read when handler handles
	 * message 100.
	 */
	private int mRank;
	private double mSumAmount;
	/**
	 * jobCallback adds parsed rows here, and the adapter is given this same list object to
	 * display.
	 */
	ArrayList<RankBean> mList = new ArrayList<RankBean>();
	/**
	 * jobCallback replaces this with job.awardList; MyListAdapter reads it for rows 0 to 2.
	 */
	private ArrayList<RankBean> awardList = new ArrayList<RankBean>();
	private String month;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_rank);
		
		ActivityStackControlUtil.add(this);
		mBackButton = (ImageView)findViewById(R.id.top_back_button);
		mBackButton.setOnClickListener(this);
		mUserNameTextview = (TextView)findViewById(R.id.username_textview);
		mDetailTextview = (TextView)findViewById(R.id.detail_textview);
		monthTextview = (TextView)findViewById(R.id.month_textview);
		mListview = (ListView)findViewById(R.id.listview);
		
		
		
		// Starts the request; the views above must be bound first, because handler writes to them
		// when the reply arrives.
		getData();
		
	}
	@Override
	public void onClick(View v) {
		// The base class gets the click first; this class only adds handling for the back button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_button:
			exitActivity();
			break;

		default:
			break;
		}
	}
	
	
	@SuppressLint("NewApi")
	public void getData(){
		// The dialog stays up until a handler case calls cancle, or until the offline branch below
		// calls it directly.
		show(this, getResources().getString(R.string.loading_data));
		//判断网络链接
		if (!Tool.getNetworkState(this)) {
			
			// Message 401 makes handler show the no-network toast.
			Message msg = handler.obtainMessage(401);
			msg.sendToTarget();
			cancle(this);
			return;
		}
		
		HttpClient httpClient = new HttpClient();
		Map<String, String> params = new HashMap<String, String>();
		// The user id comes from the preference stored under "id"; the reply arrives in
		// jobCallback.
		params.put("userId", PreferencesUtils.getStringPreferences(getApplicationContext(), "id"));
		httpClient.postRequest(jobCallback, params, Contants.DRIVER_RANKING_URL);
		
	}
	/**
	 * 查询返回
	 */
	private JobCallback jobCallback = new JobCallback() {
		
		@Override
		public void asyncJobForResult(BaseJob job) {
			if (job.isSuccess) {
				try {
					mRank= job.rank;
					mSumAmount=job.amount;
					month = job.month;
					awardList =job.awardList;
					// job.jsonString must hold a JSON array. Gson maps each element to a RankBean.
					// Any parse failure falls to the catch block, which reports job.errorMsg
					// through message 200.
					JSONArray jsonArray = new JSONArray(job.jsonString);
					for (int i = 0; i < jsonArray.length(); i++) {
						
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						RankBean bean = new RankBean();
						Gson gson = new Gson();
						bean = gson.fromJson(jsonObject.toString(), RankBean.class);
						mList.add(bean);
					}
					// Message 100 fills the header and the list; message 102 binds an empty list
					// and shows "no data".
					if(mList.size()>0){
						Message msg = handler.obtainMessage(100);
						msg.sendToTarget();
					}else {
						Message msg = handler.obtainMessage(102);
						msg.sendToTarget();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage(200);
					msg.obj = job.errorMsg;
					msg.sendToTarget();
				}
				
				
			} else {

				//返回错误信息
				Message msg = handler.obtainMessage(200);
				msg.obj = job.errorMsg;
				msg.sendToTarget();
			}
		}
	};
	
	
	
	
	
	/**
	 * 消息对象
	 */
	private Handler handler = new Handler(){
		// The Handler is built with no Looper argument, so it belongs to the thread that creates
		// the activity's fields. That lets it touch views even though the messages are sent from
		// jobCallback.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case 100:
				cancle(DriverRankActivity.this);
				
				mUserNameTextview.setText(PreferencesUtils.getStringPreferences(getApplicationContext(), "username"));
				
				// Builds the header text from mSumAmount and mRank, the two values jobCallback
				// saved.
				mDetailTextview.setText("累计收入"+mSumAmount+"元，排名第"+mRank+"名");
				// Characters 5 and 6 of month are read as a two-digit month. When that value is 9
				// or less, only character 6 is shown, so "03" shows as "3" while "11" shows in
				// full.
				if(Integer.parseInt(month.substring(5, 7))<=9){
					monthTextview.setText(month.substring(6, 7)+"月收入排行【前十名】");
				}else {
					monthTextview.setText(month.substring(5, 7)+"月收入排行【前十名】");
				}
				
				
				
				
				
				// The first reply creates the adapter. Later replies point the existing adapter at
				// mList and refresh it.
				if (mAdapter==null) {
					mAdapter = new MyListAdapter(getApplicationContext(), mList);
					mListview.setAdapter(mAdapter);
				}else {
					mAdapter.list = mList;
					mAdapter.notifyDataSetChanged();
				}
				
				break;
			case 401:
				cancle(DriverRankActivity.this);
				Toast.makeText(DriverRankActivity.this, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
				break;
			case 200:
				cancle(DriverRankActivity.this);
				
				Toast.makeText(DriverRankActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			// Binding the list again lets the ListView show the current, possibly empty, rows
			// before the toast. With no break, the case runs on into default, which only breaks.
			case 102:
				cancle(DriverRankActivity.this);
				if (mAdapter==null) {
					mAdapter = new MyListAdapter(getApplicationContext(), mList);
					mListview.setAdapter(mAdapter);
				}else {
					mAdapter.list = mList;
					mAdapter.notifyDataSetChanged();
				}
				Toast.makeText(DriverRankActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
			default:
				break;
			}

		};
	};
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * 司机端前十名信息listview
	 *
	 */
	class MyListAdapter extends BaseAdapter {
		private int count;
		/**
		 * Keeps one inflated row View for each position. getView hands back the stored View for a
		 * position it has seen before and does not use convertView.
		 */
		HashMap<Integer, View> hashMap= new HashMap<Integer, View>();

		public HashMap<Integer, View> getHashMap() {
			return hashMap;
		}
		public void setHashMap(HashMap<Integer, View> hashMap) {
			this.hashMap = hashMap;
		}
		private LayoutInflater mInflater;
		public ArrayList<RankBean> list;

		public MyListAdapter(Context mContext, ArrayList<RankBean> list) {
			mInflater = LayoutInflater.from(mContext);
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null lookup means this position has never been built, so a new row is inflated and
			// its holder is attached as the tag.
			View view = hashMap.get(position);

			if (view == null) {

				holder = new ViewHolder();
				
				view = mInflater.inflate(R.layout.item_ranking, null);
				holder.name_textview = (TextView)view.findViewById(R.id.name_textview);
				holder.sum_textview = (TextView)view.findViewById(R.id.sum_textview);
				
				holder.money_textview = (TextView)view.findViewById(R.id.money_textview);
				holder.star_imageview = (ImageView)view.findViewById(R.id.star_imageview);
				holder.line_imageview = (ImageView)view.findViewById(R.id.line_imageview);
				holder.award_imageview = (ImageView)view.findViewById(R.id.award_imageview);
				
				view.setTag(holder);

			} else {

				holder = (ViewHolder) view.getTag();
			}

			RankBean bean = list.get(position);
			
			
			//最上面的位置
			if (position==0) {
				holder.line_imageview.setBackgroundResource(R.color.yellow);
				for (int i = 0; i < awardList.size(); i++) {
					if (awardList.get(i).getCode().equals("1")) {
						if (!TextUtils.isEmpty(awardList.get(i).getDetail())) {
							holder.award_imageview.setVisibility(View.VISIBLE);
							holder.money_textview.setVisibility(View.VISIBLE);
							holder.money_textview.setText(awardList.get(i).getDetail());
							
						}
						
					}
				}
			}else if (position==1) {
				holder.line_imageview.setBackgroundResource(R.color.transparent);
				for (int i = 0; i < awardList.size(); i++) {
					if (awardList.get(i).getCode().equals("2")) {
						if (!TextUtils.isEmpty(awardList.get(i).getDetail())) {
							holder.award_imageview.setVisibility(View.VISIBLE);
							holder.money_textview.setVisibility(View.VISIBLE);
							holder.money_textview.setText(awardList.get(i).getDetail());
						}
					}
				}
			}else if (position==2) {
				holder.line_imageview.setBackgroundResource(R.color.orange);
				for (int i = 0; i < awardList.size(); i++) {
					if (awardList.get(i).getCode().equals("3")) {
						if (!TextUtils.isEmpty(awardList.get(i).getDetail())) {
							holder.award_imageview.setVisibility(View.VISIBLE);
							holder.money_textview.setVisibility(View.VISIBLE);
							holder.money_textview.setText(awardList.get(i).getDetail());
						}
					}
				}
			}else {
				// Rows from position 3 onward show the default star and hide the award views.
				holder.line_imageview.setBackgroundResource(R.color.transparent);
				holder.star_imageview.setBackgroundResource(R.drawable.star_default);
				holder.money_textview.setVisibility(View.INVISIBLE);
				holder.award_imageview.setVisibility(View.INVISIBLE);
			}
			
			
			
			
			
			
			// The row whose account matches the stored "account" preference is drawn in line_blue;
			// every other row is drawn in text_black.
			if (bean.getAccount().equals(PreferencesUtils.getStringPreferences(getApplicationContext(), "account"))) {
				holder.name_textview.setTextColor(getResources().getColor(R.color.line_blue));
				holder.sum_textview.setTextColor(getResources().getColor(R.color.line_blue));
			}else {
				holder.name_textview.setTextColor(getResources().getColor(R.color.text_black));
				holder.sum_textview.setTextColor(getResources().getColor(R.color.text_black));
			}
			
			
			if (!TextUtils.isEmpty(bean.getUsername())) {
				// Shows only the first character of the username, followed by a fixed suffix. The
				// text is left unchanged when the username is empty.
				holder.name_textview.setText(bean.getUsername().substring(0, 1)+"师傅");
			}
			
			holder.sum_textview.setText(bean.getAmount()+"元");
			
			// Stores the View the first time a position is built, so later calls for that position
			// take the tag branch.
			if (!hashMap.containsKey(position)) {
				hashMap.put(position, view);
			}
			
		
			return view;
		}

		class ViewHolder {
			private TextView name_textview;
			

			private TextView sum_textview;
			
			private TextView money_textview;
			private ImageView star_imageview;
			
			private ImageView line_imageview;
			private ImageView award_imageview;
		}
	}
	

}
