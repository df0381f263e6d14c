/*
 * Shows the tracking history of one order as a list. onCreate reads the order id from the
 * launching intent and calls getData. getData shows a loading dialog and either posts the id to
 * the tracking endpoint or, when offline, sends code 401. The asynchronous callback parses the
 * reply into mList and reports back through handler with a message code: 100 for rows, 102 for
 * empty and 200 for an error. All view work therefore happens in handleMessage, where
 * MyListAdapter renders each entry as a location line and a formatted timestamp.
 */
package com.example.didihelp.ui;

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
import com.example.didihelp.bean.CargoTrackBean;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.Tool;
import com.google.gson.Gson;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CargoTrackingActivity extends BaseActivity {

	private ImageView mBackButton;// 返回键
	private Button mOtherButton;// 完成键
	private TextView mTitleTextView;// 标题

	private MyListAdapter mAdapter;
	private ListView mListView;
	/**
	 * The callback appends to this list and the adapter reads it; the same instance is handed to
	 * MyListAdapter, so both always see the same rows. Nothing here clears it before a fetch.
	 */
	private ArrayList<CargoTrackBean> mList = new ArrayList<CargoTrackBean>();

	/**
	 * Order to track, sent as the orderId parameter; it stays 0 when the intent carries no
	 * order_id extra.
	 */
	private int mOrderId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cargo_tracking);

		ActivityStackControlUtil.add(this);

		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		mTitleTextView.setText("货物追踪");
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mOtherButton = (Button) findViewById(R.id.top_other_button);
		mBackButton.setOnClickListener(this);
		mOtherButton.setOnClickListener(this);
		// The top bar's right-hand button has no role on this screen, so it is hidden.
		mOtherButton.setVisibility(View.GONE);

		mOrderId = getIntent().getIntExtra("order_id", 0);

		mListView = (ListView) findViewById(R.id.listview);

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

	/**
	 * Runs when the HTTP job finishes; it only builds mList and posts a message code, leaving
	 * every view update to handler.
	 */
	private JobCallback jobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			if (job.isSuccess) {
				try {
					// The whole reply body must be a JSON array; a non-array body or a malformed
					// element throws into the catch and is reported as code 200.
					JSONArray jArray = new JSONArray(job.jsonString);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject obj = jArray.getJSONObject(i);
						CargoTrackBean mBean = new CargoTrackBean();
						Gson gs = new Gson();
						// Each element is turned back into a string and mapped by Gson onto
						// CargoTrackBean fields.
						mBean = gs.fromJson(obj.toString(),
								CargoTrackBean.class);
						mList.add(mBean);
					}

					// An empty array still counts as success but gets its own code, e.g. [] gives
					// size 0, so 102 and a no-data toast.
					if (mList.size() > 0) {
						Message m = handler.obtainMessage(100);
						m.sendToTarget();

					} else {
						Message m = handler.obtainMessage(102);
						m.sendToTarget();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Message m = handler.obtainMessage(200);
					m.obj = job.errorMsg;
					m.sendToTarget();
				}

			} else {
				Message m = handler.obtainMessage(200);
				m.obj = job.errorMsg;
				m.sendToTarget();
			}
		}

	};

	/**
	 * Created while the activity is constructed on the main thread, so messages are handled there.
	 * In code 200, msg.obj carries the error text.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				cancle(CargoTrackingActivity.this);
				if (mAdapter == null) {
					mAdapter = new MyListAdapter(getApplicationContext(),
							mList);
					mListView.setAdapter(mAdapter);
					// The list height is recomputed from its children only here, on the first
					// binding that has rows.
					Tool.setListViewHeightBasedOnChildren(mListView);
				} else {
					mAdapter.list = mList;
					mAdapter.notifyDataSetChanged();
				}

				break;
			case 102:

				cancle(CargoTrackingActivity.this);
				// The adapter is bound even with no rows, so later fetches can refresh it through
				// notifyDataSetChanged.
				if (mAdapter == null) {
					mAdapter = new MyListAdapter(getApplicationContext(),
							mList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.list = mList;
					mAdapter.notifyDataSetChanged();
				}
				Toast.makeText(CargoTrackingActivity.this, "没有数据",
						Toast.LENGTH_SHORT).show();

				break;
			case 200:

				if (mAdapter == null) {
					mAdapter = new MyListAdapter(getApplicationContext(),
							mList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.list = mList;
					mAdapter.notifyDataSetChanged();
				}

				cancle(CargoTrackingActivity.this);
				// msg.obj is the job's errorMsg, cast to String for the toast.
				Toast.makeText(CargoTrackingActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;

			case 401:

				cancle(CargoTrackingActivity.this);
				if (mAdapter == null) {
					mAdapter = new MyListAdapter(getApplicationContext(),
							mList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.list = mList;
					mAdapter.notifyDataSetChanged();
				}

				Toast.makeText(CargoTrackingActivity.this,
						getResources().getString(R.string.nonetwork),
						Toast.LENGTH_SHORT).show();
				break;

			}
		}

	};

	@SuppressLint("NewApi")
	public void getData() {
		show(CargoTrackingActivity.this, getResources().getString(
				R.string.loading_data));
		if (!Tool.getNetworkState(CargoTrackingActivity.this)) {
			// No request is sent; the 401 path still binds the adapter and shows the no-network
			// toast.
			Message m = handler.obtainMessage(401);
			m.sendToTarget();
			// The loading dialog opened above is dismissed here right away, and again when the 401
			// message is handled.
			cancle(CargoTrackingActivity.this);
		} else {
			HttpClient httpClient = new HttpClient();
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", mOrderId + "");
			// Sends e.g. orderId=42; the reply arrives in jobCallback.
			httpClient.postRequest(jobCallback, params, Contants.GET_TRACK);
		}
	}

	/**
	 * Read-only adapter over CargoTrackBean rows; getItemId returns the position itself.
	 */
	class MyListAdapter extends BaseAdapter {
		public ArrayList<CargoTrackBean> list;
		private LayoutInflater mInflater;
		private int count;

		/**
		 * Maps each position to its inflated row; entries are only added, never removed, so it
		 * holds one view per position shown.
		 */
		HashMap<Integer, View> hashMap = new HashMap<Integer, View>();

		public HashMap<Integer, View> getHashMap() {
			return hashMap;
		}

		public void setHashMap(HashMap<Integer, View> hashMap) {
			this.hashMap = hashMap;
		}

		public MyListAdapter(Context mContext, ArrayList<CargoTrackBean> list) {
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Item views are cached per position instead of being recycled
			View view = hashMap.get(position);
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.item_cargo_track, null);
				holder.addressTextview = (TextView) view
						.findViewById(R.id.address_textview);
				holder.timeTextview = (TextView) view
						.findViewById(R.id.time_textview);

				// The holder is stored in the view's tag so a cached row can be refilled without
				// looking up its children again.
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			CargoTrackBean dataBean = list.get(position);

			// Prefixes the bean's position text with a fixed phrase saying the order is at that
			// place.
			holder.addressTextview.setText("您的订单已在" + dataBean.getPosition());

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");

			// createTime is passed to java.sql.Date as epoch milliseconds and shown to the minute
			// in the device's default time zone.
			holder.timeTextview.setText(dateFormat.format(new Date(dataBean.getCreateTime())));

			// A view is stored only the first time its position is built.
			if (!hashMap.containsKey(position)) {
				hashMap.put(position, view);
			}
			return view;

		}

		class ViewHolder {

			TextView addressTextview;
			TextView timeTextview;
		}

	}

}
