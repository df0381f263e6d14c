/*
 * Lets the user pick an address on a Baidu map and hands it back to the calling screen. A location
 * fix centres the map and fills mCity. Every move of the map centre is reverse geocoded into a
 * list of nearby POIs, and typing in the search box asks for suggestions within mCity. Tapping a
 * POI row or a suggestion sets isGetLatLng and starts a forward geocode; its result ends the
 * activity through exitActivitySetResult with the select_address, select_lat and select_lng
 * extras. Suggestion and geocode requests are skipped until a location fix has set mCity.
 */
package com.example.didihelp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.example.didihelp.R;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.widget.ClassifyPopupWindow;
import com.example.didihelp.widget.SearchEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapActivity extends BaseActivity {

	private String TAG = "MapActivity";
	MapView mMapView;
	BaiduMap mBaiduMap;
	/**
	 * When true, the next forward-geocode result closes the activity with the chosen address;
	 * geocodes started after a reverse geocode leave it false, so they only refresh mSelectLatLng.
	 */
	public boolean isGetLatLng;

	private LinearLayout mTopLinearlayout;
	private ImageView mBackButton;
	private TextView mNowAddressTextview;
	private EditText mSearchText;
	private LinearLayout map_detail_linearlayout;
	private ListView mListview;
	private ListView mSearchListview;
	private SearchEditText mSearText;

	private ImageButton mSearchBtn;

	private ClassifyPopupWindow mSearchPopWindow;

	/**
	 * Position of the highlighted row in the nearby-address list; it is reset to 0 when the map
	 * centre moves, so the first POI of the new list becomes the selection.
	 */
	private int index = 0;

	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	// 定位是否第一次进入
	boolean isFirstLoc = true;

	/**
	 * Empty until a location fix reports a city; suggestion and geocode requests are scoped to
	 * this city and are not sent while it is empty.
	 */
	public String mCity;

	public String mAddress;
	public String mSelectAddress;
	/**
	 * Starts at (0,0), which the back-button check treats as having no coordinate because it
	 * requires both latitude and longitude to be above 0.
	 */
	public LatLng mSelectLatLng = new LatLng(0.0f, 0.0f);

	public GeoCoder mSearch;

	private MyListAdapter mAdapter;
	/**
	 * Holds the POIs from the latest reverse geocode; the list is replaced as a whole and the same
	 * reference is handed to mAdapter.list.
	 */
	public List<PoiInfo> mAddressList = new ArrayList<PoiInfo>();

	private SearchAdapter mSearchAdapter;
	/**
	 * Holds the latest suggestion response; the same reference is handed to
	 * mSearchAdapter.searchAddressList.
	 */
	public List<SuggestionInfo> mSearchAddressList = new ArrayList<SuggestionInfo>();
	public SuggestionSearch mSuggestionSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		mTopLinearlayout = (LinearLayout) findViewById(R.id.top_linearlayout);
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mBackButton.setOnClickListener(this);

		map_detail_linearlayout = (LinearLayout) findViewById(R.id.map_detail_linearlayout);
		mListview = (ListView) findViewById(R.id.listview);
		mSearchListview = (ListView) findViewById(R.id.search_listview);
		mSearText = (SearchEditText) findViewById(R.id.search_edittext);
		// The screen starts in map mode with the POI panel shown and the suggestion list hidden
		// until the user types.
		map_detail_linearlayout.setVisibility(View.VISIBLE);
		mSearchListview.setVisibility(View.GONE);

		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);

		mSearchText = (EditText) mSearText.findViewById(R.id.search_edit);
		mSearchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit, including clearing the field, switches to the suggestion list; before
				// the first location fix no request is sent, so the list keeps whatever it last
				// showed.
				map_detail_linearlayout.setVisibility(View.GONE);
				mSearchListview.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(mCity)) {
					mSuggestionSearch
							.requestSuggestion(new SuggestionSearchOption()
									.keyword(s.toString()).city(mCity));
				}
			}
		});

		mNowAddressTextview = (TextView) findViewById(R.id.now_address_textview);

		mMapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();
		// A transparent icon means the location layer draws no visible marker even when it is
		// enabled.
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.transparent);
		// 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				LocationMode.NORMAL, true, mCurrentMarker));

		// Hides the zoom controls and any ImageView children that the MapView adds on its own.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls || child instanceof ImageView) {
				child.setVisibility(View.INVISIBLE);
			}
		}

		// 初始化地址解析
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(geoListener);

		// 设置默认定位城市
		mCity = "";
		mAddress = "";
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);

		mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);

		/* 1、配置定位SDK参数 */
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		// The same option object is applied again below, after GPS, coordinate type and scan span
		// are set, so the client ends up with all four settings.
		mLocClient.setLocOption(option);

		/* 2、设置定位参数 */
		option.setOpenGps(true); // 是否打开GPS
		option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
		option.setScanSpan(1); // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		mLocClient.setLocOption(option);
		/* 3、开启定位 */
		mLocClient.start();

		// Restores a saved position only when the saved "ads" is non-empty and both saved "lon"
		// and "lat" parse to values above 0; the && short-circuit skips parsing when "ads" is
		// empty. The map then jumps there at zoom 17, and a reverse geocode fills the POI list.
		if (!TextUtils.isEmpty(PreferencesUtils.getStringPreferences(
				getApplicationContext(), "ads"))
				&& Double.valueOf(PreferencesUtils.getStringPreferences(
						getApplicationContext(), "lon")) > 0
				&& Double.valueOf(PreferencesUtils.getStringPreferences(
						getApplicationContext(), "lat")) > 0) {
			LatLng ll = new LatLng(Double.valueOf(PreferencesUtils
					.getStringPreferences(getApplicationContext(), "lat")),
					Double.valueOf(PreferencesUtils.getStringPreferences(
							getApplicationContext(), "lon")));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 17);
			mBaiduMap.animateMapStatus(u);

			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		}

		mListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A row tap highlights that row, then geocodes its address with isGetLatLng set,
				// so the geocode result closes the activity.
				index = position;
				mAdapter.notifyDataSetChanged();
				mSelectAddress = mAddressList.get(position).address;
				isGetLatLng = true;
				if (!TextUtils.isEmpty(mCity)) {
					mSearch.geocode(new GeoCodeOption().city(mCity).address(
							mSelectAddress));
				}
			}
		});

		mSearchListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A suggestion's key text is used as the address to geocode; as with POI rows, the
				// result finishes the activity.
				mSelectAddress = mSearchAddressList.get(position).key;
				isGetLatLng = true;
				if (!TextUtils.isEmpty(mCity)) {
					mSearch.geocode(new GeoCodeOption().city(mCity).address(
							mSelectAddress));
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

		case R.id.top_back_button:
			Intent intent = new Intent();
			// Result code 1 is always returned; the extras are added only when there is an address
			// and both coordinates are above 0. For example, the initial (0,0) yields an intent
			// with no extras.
			if (!TextUtils.isEmpty(mSelectAddress) && mSelectLatLng != null
					&& mSelectLatLng.latitude > 0
					&& mSelectLatLng.longitude > 0) {
				intent.putExtra("select_address", mSelectAddress);
				intent.putExtra("select_lat", mSelectLatLng.latitude);
				intent.putExtra("select_lng", mSelectLatLng.longitude);
			}
			exitActivitySetResult(1, intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key first closes the suggestion list and consumes the event; only when that
			// list is hidden does the activity finish.
			if (mSearchListview.isShown()) {
				map_detail_linearlayout.setVisibility(View.VISIBLE);
				mSearchListview.setVisibility(View.GONE);
				return true;
			} else {
				finish();
			}
			break;
		default:
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Releases the search clients and stops location updates before destroying the map.
		// Setting mMapView to null makes any later location callback return early in
		// onReceiveLocation.
		CloudManager.getInstance().destroy();
		mSearch.destroy();
		mSuggestionSearch.destroy();
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);

		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * Receives location fixes: it feeds them to the location layer, recentres the map once, and
	 * keeps mCity and mAddress current.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null) {
				return;
			}
			// The direction is fixed at 100 rather than taken from the fix; accuracy, latitude and
			// longitude come from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix recentres the map at zoom 17, so later fixes do not pull the map
			// away from where the user has dragged it.
			if (isFirstLoc) {
				isFirstLoc = false;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
						new LatLng(location.getLatitude(), location
								.getLongitude()), 17);
				mBaiduMap.animateMapStatus(u);
			}

			// City and address change only when the fix carries a city; the address is taken only
			// from GPS or network fixes, and other fix types keep the previous one.
			if (!TextUtils.isEmpty(location.getCity())) {
				mCity = location.getCity();
				new StringBuffer(mCity);
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					mAddress = location.getAddrStr();
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					mAddress = location.getAddrStr();
				}
			}

			// The label is built as HTML, with colour ints read from resources for the heading
			// line and the address line.
			if (!TextUtils.isEmpty(mAddress)) {
				mNowAddressTextview.setText(Html.fromHtml("<font color="
						+ MapActivity.this.getResources().getColor(
								R.color.text_black) + ">当前位置</font><br>"
						+ "<font color="
						+ MapActivity.this.getResources().getColor(
								R.color.line_blue) + ">" + mAddress + "</font>"));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	/**
	 * Each response replaces the suggestion list. The adapter is created on the first non-null
	 * result and afterwards reused by swapping its list, and a null response leaves everything as
	 * it was.
	 */
	OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {

		@Override
		public void onGetSuggestionResult(SuggestionResult res) {
			if (res == null || res.getAllSuggestions() == null) {
				return;
			}
			mSearchAddressList = res.getAllSuggestions();
			mSearchListview.setVisibility(View.VISIBLE);
			if (mSearchAdapter != null) {
				mSearchAdapter.searchAddressList = mSearchAddressList;
				mSearchAdapter.notifyDataSetChanged();
			} else {
				mSearchAdapter = new SearchAdapter(MapActivity.this,
						mSearchAddressList);
				mSearchListview.setAdapter(mSearchAdapter);
			}
		}
	};

	/**
	 * Same behaviour as the suggestion list's click handler: it geocodes the tapped suggestion's
	 * key and closes the activity on the result.
	 */
	OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mSelectAddress = mSearchAddressList.get(position).key;
			isGetLatLng = true;
			if (!TextUtils.isEmpty(mCity)) {
				mSearch.geocode(new GeoCodeOption().city(mCity).address(
						mSelectAddress));
			}
		}
	};

	/**
	 * Reverse geocodes the new centre only when a map change actually moved the target, so changes
	 * that leave the centre where it was send no request.
	 */
	OnMapStatusChangeListener onMapStatusChangeListener = new OnMapStatusChangeListener() {
		LatLng startLng;
		LatLng finishLng;

		/**
		 * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
		 * 
		 * @param status
		 *            地图状态改变开始时的地图状态
		 */
		@Override
		public void onMapStatusChangeStart(MapStatus status) {
			startLng = status.target;
		}

		/**
		 * 地图状态变化中
		 * 
		 * @param status
		 *            当前地图状态
		 */
		@Override
		public void onMapStatusChange(MapStatus status) {
		}

		/**
		 * 地图状态改变结束
		 * 
		 * @param status
		 *            地图状态改变结束后的地图状态
		 */
		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			finishLng = status.target;
			if (startLng.latitude != finishLng.latitude
					|| startLng.longitude != finishLng.longitude) {
				// Resetting index makes the first POI of the incoming list both highlighted and
				// selected.
				index = 0;
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(status.target));
			}
		}
	};

	OnGetGeoCoderResultListener geoListener = new OnGetGeoCoderResultListener() {
		// With isGetLatLng set, the geocoded coordinate finishes the activity together with
		// mSelectAddress; the coordinate extras are added only if the location is non-null.
		// Otherwise the coordinate is only stored for the back button.
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result != null && result.error != ERRORNO.NO_ERROR) {
			}
			if (isGetLatLng) {
				mSelectLatLng = result.getLocation();
				Intent intent = new Intent();
				intent.putExtra("select_address", mSelectAddress);
				if (mSelectLatLng != null) {
					intent.putExtra("select_lat", mSelectLatLng.latitude);
					intent.putExtra("select_lng", mSelectLatLng.longitude);
				}
				exitActivitySetResult(1, intent);
				isGetLatLng = false;
			} else {
				mSelectLatLng = result.getLocation();
			}
		}

		// On success with at least one POI, the list is replaced, the row at index is taken as the
		// selected address and shown as the current position, and then it is forward geocoded with
		// isGetLatLng false to fill mSelectLatLng. A successful result with no POIs changes
		// nothing, and the error branch clears the current-address label.
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null || result.error != ERRORNO.NO_ERROR) {
				mAddressList = result.getPoiList();
				if (mAdapter != null) {
					mAdapter.list = mAddressList;
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new MyListAdapter(MapActivity.this, mAddressList);
					mListview.setAdapter(mAdapter);
				}
				mNowAddressTextview.setText("");
			} else {
				if (result.getPoiList() != null && result.getPoiList().size() > 0) {
					mAddressList = result.getPoiList();
					if (mAdapter != null) {
						mAdapter.list = mAddressList;
						mAdapter.notifyDataSetChanged();
					} else {
						mAdapter = new MyListAdapter(MapActivity.this, mAddressList);
						mListview.setAdapter(mAdapter);
					}
					// After any map move index is 0, so the first POI of the new list is selected.
					mSelectAddress = mAddressList.get(index).address;
					if (!TextUtils.isEmpty(mSelectAddress)) {
						mNowAddressTextview.setText(Html.fromHtml("<font color="
								+ MapActivity.this.getResources().getColor(
										R.color.text_black)
								+ ">当前位置</font><br>"
								+ "<font color="
								+ MapActivity.this.getResources().getColor(
										R.color.line_blue) + ">"
								+ mSelectAddress + "</font>"));
					}
					if (!TextUtils.isEmpty(mCity)) {
						mSearch.geocode(new GeoCodeOption().city(mCity)
								.address(mSelectAddress));
					}
				}
			}
			
		}

	};

	/**
	 * Shows the POIs numbered from 1 and highlights the row whose position equals the outer index.
	 */
	class MyListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int count;
		HashMap<Integer, View> hashMap = new HashMap<Integer, View>();

		public HashMap<Integer, View> getHashMap() {
			return hashMap;
		}

		public void setHashMap(HashMap<Integer, View> hashMap) {
			this.hashMap = hashMap;
		}

		public List<PoiInfo> list = new ArrayList<PoiInfo>();

		public MyListAdapter(Context mContext, List<PoiInfo> mAddressList) {

			this.mInflater = LayoutInflater.from(mContext);
			this.list = mAddressList;
		}

		@Override
		public int getCount() {
			// a failed reverse geocode leaves no POI list
			return list == null ? 0 : list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			// A fresh row is inflated on every call instead of reusing convertView, so each row
			// starts from the layout's default backgrounds before the settings below are applied.
			convertView = mInflater.inflate(R.layout.item_address, null);

			holder.address_relativelayout = (RelativeLayout) convertView
					.findViewById(R.id.address_relativelayout);
			holder.address_number_textview = (TextView) convertView
					.findViewById(R.id.address_number_textview);
			holder.address_textview = (TextView) convertView
					.findViewById(R.id.address_textview);
			holder.line_imageview = (ImageView) convertView
					.findViewById(R.id.line_imageview);

			convertView.setTag(holder);

			PoiInfo address = list.get(position);

			// Positions are zero-based, so position 0 shows as "1.".
			holder.address_number_textview.setText((position + 1) + ".");
			holder.address_textview.setText(address.address);
			// Only the first row's divider is coloured blue; because every row is freshly
			// inflated, the other rows keep the layout default.
			if (position == 0) {
				holder.line_imageview
						.setBackgroundResource(R.color.line_blue);
			}

			// The row matching index gets the highlight background, and every other row is reset
			// to transparent.
			if (index == position) {
				holder.address_relativelayout
						.setBackgroundResource(R.drawable.right_bg);
			} else {
				holder.address_relativelayout
						.setBackgroundResource(R.drawable.transparent);
			}

			return convertView;
		}

		class ViewHolder {
			RelativeLayout address_relativelayout;
			TextView address_number_textview;
			TextView address_textview;
			ImageView line_imageview;
		}
	}

	/**
	 * Shows suggestion keys as plain text rows, reusing recycled row views through a ViewHolder
	 * stored in the view's tag.
	 */
	class SearchAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public List<SuggestionInfo> searchAddressList = new ArrayList<SuggestionInfo>();

		public SearchAdapter(Context mContext,
				List<SuggestionInfo> searchAddressList) {

			this.mInflater = LayoutInflater.from(mContext);
			this.searchAddressList = searchAddressList;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			// The list is never null here, because onGetSuggestionResult returns early on a null
			// suggestion list before handing one to this adapter.
			return searchAddressList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchAddressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new view is inflated only when no recycled one is given; a recycled view gets its
			// holder back from the tag, and only the text changes.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.classify_popview_item,
						null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(searchAddressList.get(position).key);

			return convertView;
		}

		class ViewHolder {
			TextView textView;
		}

	}

}
