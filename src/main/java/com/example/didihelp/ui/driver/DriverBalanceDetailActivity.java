/*
 * Lists the driver's account transactions. onCreate sets the title, hides the top-right button and
 * calls getData, which shows a loading dialog and posts the stored user id to the detail endpoint.
 * jobCallback maps each element of the response array to a DriverBalanceDetailBean appended to
 * mList. It then signals the handler with 100 when rows are found, 102 when the list is empty or
 * 200 on error; getData itself sends 401 when offline. The handler dismisses the dialog and binds
 * mList to MyListAdapter, which renders each row's index, type label, amount and date.
 */
package com.example.didihelp.ui.driver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.didihelp.bean.DriverBalanceDetailBean;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.ui.BaseActivity;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;
import com.google.gson.Gson;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 司机端余额明细
 */
public class DriverBalanceDetailActivity extends BaseActivity {

	private ImageView mBackButton;
	private Button mOtherButton;
	private TextView mTitleTextView;
	private ListView mListview;
	private MyListAdapter mAdapter;
	/**
	 * Shared by the callback that fills it and the adapter that reads it; the adapter holds this
	 * same list object.
	 */
	ArrayList<DriverBalanceDetailBean> mList=new ArrayList<DriverBalanceDetailBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_balance_detail);
		ActivityStackControlUtil.add(DriverBalanceDetailActivity.this);
		mTitleTextView=(TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText("接单明细");
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mOtherButton = (Button) findViewById(R.id.top_other_button);
		mBackButton.setOnClickListener(this);
		mOtherButton.setOnClickListener(this);
		// The button stays hidden on this screen; onClick reacts only to the back button.
		mOtherButton.setVisibility(View.GONE);
		mListview=(ListView) findViewById(R.id.listview);

		getData();
	}
	@Override
	public void onClick(View v) {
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
		// The dialog is shown before the network check, so the offline path also ends with a
		// matching cancle.
		show(DriverBalanceDetailActivity.this, getResources().getString(R.string.loading_data));
		if (!Tool.getNetworkState(DriverBalanceDetailActivity.this)) {
			// Being offline is reported through message 401, so the toast is shown by the handler.
			Message msg=handler.obtainMessage(401);
			msg.sendToTarget();
			cancle(DriverBalanceDetailActivity.this);
			return;

		}
		 HttpClient httpClient = new HttpClient();
		 Map<String, String> params = new HashMap<String, String>();
		 params.put("userId", PreferencesUtils.getStringPreferences(getApplicationContext(), "id"));
		httpClient.postRequest(jobCallback, params, Contants.DRIVER_ACCOUNT_DETAIL);
		}
	private JobCallback jobCallback=new JobCallback() {
		
		@Override
		public void asyncJobForResult(BaseJob job) {
			if (job.isSuccess) {
				try{
					// Reads job.jsonString as a JSON array; each element is turned back into a
					// string and mapped by Gson.
					JSONArray jsonArray=new JSONArray(job.jsonString);
					JSONObject jsonObject=null;
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject=jsonArray.getJSONObject(i);
						DriverBalanceDetailBean item=new DriverBalanceDetailBean();
						item=new Gson().fromJson(jsonObject.toString(), DriverBalanceDetailBean.class);
						// Rows are appended, not replaced, so mList keeps what earlier callbacks
						// added.
						mList.add(item);
					}
					// An empty array still counts as success but leads to message 102, which binds
					// the empty list and shows a "no data" toast.
					if (mList.size()>0) {
						Message msg=handler.obtainMessage(100);
						msg.sendToTarget();
					}else {
						Message msg=handler.obtainMessage(102);
						msg.sendToTarget();
					}
				}catch (Exception e) {
					e.printStackTrace();
					// A parse error partway through sends 200 with job.errorMsg, and the rows
					// already added stay in mList.
					Message msg=handler.obtainMessage(200);
					msg.obj=job.errorMsg;
					msg.sendToTarget();
				}
			}
			else{
				Message msg=handler.obtainMessage(200);
				msg.obj=job.errorMsg;
				msg.sendToTarget();
			}
		}
	};
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				//处理数据
				cancle(DriverBalanceDetailActivity.this);
				// The adapter is created on the first result; later results reassign its list and
				// call notifyDataSetChanged.
				if (mAdapter == null) {
					mAdapter = new MyListAdapter(
							getApplicationContext(), mList);
					mListview.setAdapter(mAdapter);
				} else {
					mAdapter.list = mList;
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 102:
				cancle(DriverBalanceDetailActivity.this);
				if (mAdapter == null) {
					mAdapter = new MyListAdapter(
							getApplicationContext(), mList);
					mListview.setAdapter(mAdapter);
				} else {
					mAdapter.list = mList;
					mAdapter.notifyDataSetChanged();
				}
				Toast.makeText(DriverBalanceDetailActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
				break;
			case 401:
				cancle(DriverBalanceDetailActivity.this);
				Toast.makeText(DriverBalanceDetailActivity.this, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
				break;
			case 200:
				cancle(DriverBalanceDetailActivity.this);
				Toast.makeText(DriverBalanceDetailActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			
		};
	};
	class MyListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		public ArrayList<DriverBalanceDetailBean> list;
		private int count;
		/**
		 * Caches each inflated row by position, so a position keeps its own row view instead of
		 * recycling convertView.
		 */
		HashMap<Integer, View> hashMap = new HashMap<Integer, View>();
		
		public MyListAdapter(Context mContext,ArrayList<DriverBalanceDetailBean> list) {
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
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is ignored, and a row is inflated only the first time its position is
			// drawn; for example, 20 rows end with 20 views held in hashMap.
			View view = hashMap.get(position);
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				// Inflated with no parent; the ListView attaches the returned view itself.
				view = mInflater.inflate(R.layout.item_driver_balance_detail,
						null);// 获取一行布局
				holder.position_textview = (TextView) view
						.findViewById(R.id.position_textview);
				holder.typename_textview = (TextView) view
						.findViewById(R.id.typename_textview);
				holder.monery_textview = (TextView) view
						.findViewById(R.id.monery_textview);
				holder.time_textview=(TextView) view.findViewById(R.id.time_textview);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			DriverBalanceDetailBean item=list.get(position);
			// The index is 1-based, so position 0 shows "1". Appending "" makes it a String, so
			// setText does not treat the int as a resource id.
			holder.position_textview.setText(position+1+"");
			// Deal types 1, 2 and 3 map to labels; any other value leaves whatever text this row
			// view already had.
			if (item.getDeal_type()==1) {
				holder.typename_textview.setText("FENGXING摩的");
			}
			else if (item.getDeal_type()==2) {
				holder.typename_textview.setText("帮送");
			}
			else if (item.getDeal_type()==3) {
				holder.typename_textview.setText("帮买");
			}
			holder.monery_textview.setText(item.getDeal_amount()+"元");
			// create_time is read as epoch milliseconds and shown as year-month-day; a new
			// formatter is built on every call.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			holder.time_textview.setText(sdf.format(new Date(item.getCreate_time())));
			// Stored only on the first draw; later calls for this position already received it
			// from the cache.
			if (!hashMap.containsKey(position)) {
				hashMap.put(position, view);
			}
			return view;
		}

		/**
		 * Holds a row's four text views and is kept as the view's tag, so a cached row skips
		 * findViewById.
		 */
		class ViewHolder {
			TextView position_textview;// 序号
			TextView typename_textview;// 类型
			TextView monery_textview;// 金额
			TextView time_textview;//时间
		}
	}

}
