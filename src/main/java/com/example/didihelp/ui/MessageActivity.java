/*
 * Shows a paged list of messages read from a local database, filtered by the current role stored
 * in preferences. onCreate loads page one and binds it through the inner adapter. The drag list's
 * refresh callback reloads page one into a new list, and its load-more callback appends the next
 * page to the shared mList. Each of these three paths ends by closing the list view's refresh and
 * load-more states and showing or hiding its footer. A JobCallback and Handler pair parses a job's
 * JSON result into messages, appends them to mList, and posts a what code that the handler applies
 * on the UI thread.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.MessageBean;
import com.example.didihelp.db.DbAdapter;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.widget.DragListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener {
	private DragListView mListView;
	private MyListAdapter mAdapter;
	/**
	 * Shared by the adapter and all callbacks: onRefresh replaces this object, while onLoadMore
	 * and jobCallback append to it, so the adapter's list field must be repointed after a replace.
	 */
	private ArrayList<MessageBean> mList=new ArrayList<MessageBean>();
	/**
	 * Set true while a load-more runs and reset to false by refresh and by every handler case.
	 */
	private boolean mClickMore;
	/**
	 * Total page count as a fraction, e.g. a job total of 25 with page size 10 gives 2.5; the
	 * handler compares mPageNo against it.
	 */
	private double mSumPage;
	/**
	 * mPageNo is a 1-based page index and mPageSize is the row count per page passed to queryPage.
	 */
	private int mPageNo=1,mPageSize=10;
	private ImageView mBackButton;
	@Override
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ActivityStackControlUtil.add(this);
        mBackButton=(ImageView)findViewById(R.id.top_back_button);
        mBackButton.setOnClickListener(this);
        mListView=(DragListView)findViewById(R.id.listview);
        mListView.setOnRefreshListener(this);
        this.mClickMore=false;
        mPageNo=1;
        mList=new ArrayList<MessageBean>();
        DbAdapter db=new DbAdapter(this.getApplicationContext());
    	// The role preference is read as an int and turned into a string for the query filter.
    	mList=db.queryPage(mPageNo, mPageSize,PreferencesUtils.getIntPreferences(this.getApplicationContext(), "curRole")+"");
        mAdapter=new MyListAdapter(this.getApplicationContext(), mList);
		mListView.setAdapter(mAdapter);
		// The footer is shown only when page one has rows, so load-more is offered only if there
		// was something to page past.
		if(mList.size()>0){
			mListView.setFooterViewVisible();
			mListView.onLoadMoreComplete(false);
			mListView.onRefreshComplete();
		}else{
			mListView.hintFooterView();
			mListView.onLoadMoreComplete(false);
			mListView.onRefreshComplete();
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.top_back_button:
			exitActivity();
			break;
		default:
			break;
		}
	}
	class MyListAdapter extends BaseAdapter {
		/**
		 * Holds one inflated row per position; later calls for that position rebind the cached row
		 * with fresh data instead of inflating again.
		 */
		HashMap<Integer,View> hashMap=new HashMap<Integer,View>();
		private LayoutInflater mInflater;
        public ArrayList<MessageBean> list;
        private int count;
        class ViewHolder {
		    TextView day_textview;
		    TextView month_textview;
		    TextView content_textview;
		    TextView time_textview;
		    LinearLayout item_linearlayout;
		}
        public HashMap<Integer, View> getHashMap() {
			return hashMap;
		}

		public void setHashMap(HashMap<Integer, View> hashMap) {
			this.hashMap = hashMap;
		}

		public MyListAdapter(Context mContext, ArrayList<MessageBean> list){
            mInflater = LayoutInflater.from(mContext);
            this.list = list;
        }
        
        /**
         * The number of items is the size of the message list.
         * 
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return list.size();
        }

        /**
         * Returns the message at the given position.
         * 
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return list.get(position);
        }

        /**
         * Use the list position as the id.
         * 
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }
        
        /**
         * Make a view to hold each row.
         * 
         * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;
            // Row views are cached per position in hashMap; the supplied convertView is not reused.
            convertView=hashMap.get(position);
            // A position with no cached row inflates item_message and stores its four TextViews in
            // a new holder as the view's tag.
            if (convertView == null) {
            	holder=new ViewHolder();
            	convertView=mInflater.inflate(R.layout.item_message,null);
            	holder.day_textview=(TextView)convertView.findViewById(R.id.day_textview);
            	holder.month_textview=(TextView)convertView.findViewById(R.id.month_textview);
            	holder.content_textview=(TextView)convertView.findViewById(R.id.content_textview);
            	holder.time_textview=(TextView)convertView.findViewById(R.id.time_textview);
            	convertView.setTag(holder);
            }
            else{
              //Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }
            MessageBean bean=list.get(position);
            holder.time_textview.setText(bean.getTime());
            // The time string must have the month at characters 5 to 6 and the day at 8 to 9;
            // shorter text throws StringIndexOutOfBoundsException and non-digits throw
            // NumberFormatException.
            int month=Integer.parseInt(bean.getTime().substring(5,7));
            int day=Integer.parseInt(bean.getTime().substring(8,10));
            // Single-digit days get a leading space, e.g. day 7 shows as " 7", to keep the width
            // of two-digit days.
            if(day<=9){
            	holder.day_textview.setText(" "+day);
            }else{
            	holder.day_textview.setText(day+"");
            }
            if(month<=9){
            	// For months up to 9 only character 6 is parsed, e.g. "03" yields 3 and shows
            	// "3月", the same value as month.
            	holder.month_textview.setText(Integer.parseInt(bean.getTime().substring(6,7))+"月");
            }else{
            	holder.month_textview.setText(month+"月");
            }
            holder.content_textview.setText(bean.getTitle());
            // Only the first view built for a position is cached, so the cache is not overwritten
            // on rebinding.
            if(!hashMap.containsKey(position)){
            	hashMap.put(position, convertView);
            }
            return convertView;
        }
	}
	@Override
	public void onRefresh() {
		mClickMore=false;
		// Refresh always restarts from page one with a fresh list, dropping any pages loaded
		// before.
		mPageNo=1;
		mList=new ArrayList<MessageBean>();
		DbAdapter db=new DbAdapter(this.getApplicationContext());
    	mList=db.queryPage(mPageNo, mPageSize,PreferencesUtils.getIntPreferences(this.getApplicationContext(), "curRole")+"");
		// With no adapter yet, one is created on the new list; otherwise the existing adapter is
		// pointed at it before notifyDataSetChanged, because the old list object is no longer
		// mList.
		if(mAdapter==null){
			mAdapter=new MyListAdapter(this.getApplicationContext(), mList);
			mListView.setAdapter(mAdapter);
			mListView.hintFooterView();
			mListView.onLoadMoreComplete(false);
			mListView.onRefreshComplete();
		}else{
			mAdapter.list=mList;
			mAdapter.notifyDataSetChanged();
		}
		// The footer state depends on whether page one returned any rows, as in onCreate.
		if(mList.size()>0){
			mListView.setFooterViewVisible();
			mListView.onLoadMoreComplete(false);
			mListView.onRefreshComplete();
		}else{
			mListView.hintFooterView();
			mListView.onLoadMoreComplete(false);
			mListView.onRefreshComplete();
		}
	}
	@Override
	public void onLoadMore() {
		// An empty list restarts at page one; otherwise the next page is requested, e.g. after
		// page 1 it asks for page 2.
		if(mList.size()==0){
			mPageNo=1;
		}else{
			mPageNo++;
		}
		mClickMore=true;
		DbAdapter db=new DbAdapter(this.getApplicationContext());
    	ArrayList<MessageBean> list=db.queryPage(mPageNo, mPageSize,PreferencesUtils.getIntPreferences(this.getApplicationContext(), "curRole")+"");
    	// New rows are appended to the same list the adapter holds, so notifyDataSetChanged shows
    	// old and new rows together.
    	mList.addAll(list);
		if(mAdapter==null){
			mAdapter=new MyListAdapter(this.getApplicationContext(), mList);
			mListView.setAdapter(mAdapter);
			mListView.hintFooterView();
			mListView.onLoadMoreComplete(false);
			mListView.onRefreshComplete();
		}else{
			mAdapter.list=mList;
			mAdapter.notifyDataSetChanged();
		}
		// The footer decision uses only the newly fetched batch: an empty batch hides the footer
		// and shows a short toast.
		if(list.size()>0){
			mListView.setFooterViewVisible();
			mListView.onLoadMoreComplete(false);
			mListView.onRefreshComplete();
		}else{
			Toast.makeText(getApplicationContext(), "没有更多消息了", Toast.LENGTH_SHORT).show();
			mListView.hintFooterView();
			mListView.onLoadMoreComplete(false);
			mListView.onRefreshComplete();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * On success it sets mSumPage, deserializes each JSON array element with Gson into a
	 * MessageBean, and appends it to mList. It then posts what 100 if mList is non-empty or 102 if
	 * it is empty. A failed job or a parse exception posts 200 with the job's errorMsg.
	 */
	private JobCallback jobCallback=new JobCallback(){

		@Override
		public void asyncJobForResult(BaseJob job) {
			if(job.isSuccess){
				try{
					// The double cast keeps the fraction, e.g. total 25 gives 2.5 rather than 2.
					mSumPage=job.total/(double)mPageSize;
					JSONArray jsonArray=new JSONArray(job.jsonString);
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						MessageBean messageBean=new MessageBean();
						Gson gson=new Gson();
						messageBean=gson.fromJson(jsonObject.toString(), MessageBean.class);
						mList.add(messageBean);				
					}
					// This checks the whole mList, not just this batch, so earlier rows still lead
					// to code 100.
					if(mList.size()>0){
						Message msg=handler.obtainMessage(100);
						msg.sendToTarget();
					}else{
						Message msg=handler.obtainMessage(102);
						msg.sendToTarget();
					}
				}catch(Exception e){
					e.printStackTrace();
					Message msg=handler.obtainMessage(200);
					msg.obj=job.errorMsg;
					msg.sendToTarget();
				}
				
			}else{
				Message msg=handler.obtainMessage(200);
				msg.obj=job.errorMsg;
				msg.sendToTarget();
			}
		}
		
	};
	/**
	 * Created on the activity's thread, so its cases run on the UI thread. Each case calls cancle
	 * with the activity, rebinds the adapter to mList, closes the list's refresh and load-more
	 * states, and clears mClickMore. Unlisted what codes are ignored.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 100:
				cancle(MessageActivity.this);
				if(mAdapter==null){
					mAdapter=new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);
				}else{
					mAdapter.list=mList;
					mAdapter.notifyDataSetChanged();
				}
				// Once the page number passes the fractional page count, no more pages exist, e.g.
				// page 3 > 2.5 hides the footer while page 2 ≤ 2.5 keeps it visible.
				if(mPageNo>mSumPage){
					mListView.hintFooterView();
					mListView.onLoadMoreComplete(false);
					mListView.onRefreshComplete();
				}else{
					mListView.setFooterViewVisible();
					mListView.onLoadMoreComplete(false);
					mListView.onRefreshComplete();
				}
				mClickMore=false;
				break;
			// An empty result hides the footer and shows a short toast.
			case 102:
				cancle(MessageActivity.this);
				if(mAdapter==null){
					mAdapter=new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);
				}else{
					mAdapter.list=mList;
					mAdapter.notifyDataSetChanged();
				}
				mListView.hintFooterView();
				mListView.onLoadMoreComplete(false);
				mListView.onRefreshComplete();
				mClickMore=false;
				Toast.makeText(MessageActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
				break;
			case 200:
				if(mAdapter==null){
					mAdapter=new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);
				}else{
					mAdapter.list=mList;
					mAdapter.notifyDataSetChanged();
				}
				mListView.hintFooterView();
				mListView.onLoadMoreComplete(false);
				mListView.onRefreshComplete();
				cancle(MessageActivity.this);
				// msg.obj carries job.errorMsg and is cast to String for the toast.
				Toast.makeText(MessageActivity.this, (String)(msg.obj), Toast.LENGTH_SHORT).show();
				mClickMore=false;
				break;
			// Shows the no-network string from resources after closing the list states.
			case 401:	
				cancle(MessageActivity.this);
				if(mAdapter==null){
					mAdapter=new MyListAdapter(getApplicationContext(), mList);
					mListView.setAdapter(mAdapter);		
					mListView.hintFooterView();
					mListView.onLoadMoreComplete(false);
					mListView.onRefreshComplete();
				}else{
					mListView.hintFooterView();
					mListView.onLoadMoreComplete(false);
					mListView.onRefreshComplete();
					mAdapter.list=mList;
					mAdapter.notifyDataSetChanged();		
				}
				mClickMore=false;
				Toast.makeText(MessageActivity.this, MessageActivity.this.getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};
}
