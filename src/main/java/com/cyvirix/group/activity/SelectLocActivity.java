/*
 * Lets the user pick a group location from points of interest near their stored position and
 * returns it as an activity result. initView registers a location broadcast receiver and starts a
 * LocationClient and a PoiSearch. initMapController then centers the map on the latitude and
 * longitude held in UserSession and runs a first nearby search, whose results arrive through
 * poiListener. The search button repeats the search with the typed keyword around currentLatlng,
 * and tapping a row returns that row's name and coordinates. onDestroy releases the map view, the
 * location client and the receiver.
 */
package com.cyvirix.group.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.R;
import com.baidu.location.LocationClient;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.kzhuobusiness.utils.UserSession;
import com.cyvirix.kzhuobusiness.views.BaseListAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class SelectLocActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private BaiduMap baiduMap;
	private LocationClient locClient;
	private MapView mapView;
	private ImageView searchBtnV;
	private EditText searchInputV;

	private String currentAddrName;
	/**
	 * The center for every nearby search and the origin for the distance shown on each row. It is
	 * set from UserSession in initMapController and replaced by the tapped POI in onItemClick.
	 */
	private LatLng currentLatlng;

	private PoiSearch poiSearch;
	ListView addListView;
	PoiAdapter poiAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_selectloc);
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		initReceiver();
		TopbarView topbar = (TopbarView) findViewById(R.id.loc_topbar);
		topbar.setTopbarTitle("选择群组地点\t", null);
		topbar.setTopbarLeft(0, this);
		searchInputV = (EditText) findViewById(R.id.loc_input);
		searchBtnV = (ImageView) findViewById(R.id.loc_searchBtn);
		searchBtnV.setOnClickListener(this);
		addListView = (ListView) findViewById(R.id.loc_listView);
		addListView.setOnItemClickListener(this);
		mapView = (MapView) findViewById(R.id.loc_mapView);
		locClient = new LocationClient(this);
		locClient.start();
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiListener);
		// Any exception from map setup is caught here, such as a session coordinate that
		// Double.parseDouble cannot read. The rest of initMapController is then skipped, including
		// the first search and its progress dialog, but the screen still opens.
		try {
			initMapController();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver receiver;

	private void initReceiver() {
		receiver = new LocationReceiver(this);
		IntentFilter filter = new IntentFilter("com.cyvirix.kubang.location");
		// This registration is undone in onDestroy, guarded by the receiver null check.
		registerReceiver(receiver, filter);
	}

	public void initMapController() throws Exception {
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		double longitude = Double.parseDouble(UserSession.getLongitude());
		double latitude = Double.parseDouble(UserSession.getLatitude());
		MyLocationData locData = new MyLocationData.Builder().direction(100).latitude(latitude).longitude(longitude).build();
		baiduMap.setMyLocationData(locData);
		baiduMap.setMyLocationEnabled(true);
		currentLatlng = new LatLng(latitude, longitude);
		currentAddrName = UserSession.getAddress();
		MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(currentLatlng, 18);
		baiduMap.setMapStatus(status);
		// hide the map's built-in zoom controls
		int count = mapView.getChildCount();
		View control = null;
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				control = child;
				break;
			}
		}
		if (control != null) {
			control.setVisibility(View.GONE);
		}
		// The first search uses a fixed keyword. The progress dialog is shown after the request is
		// sent because results come back asynchronously through poiListener.
		startPoiSearch("美食", currentLatlng);
		showProgressDialog("加载周边信息中", null);
	}

	private void startPoiSearch(String searchKeyWord, LatLng currentLatlng) {
		PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
		// Limits results to a 200 metre radius around the given point. Both call sites pass
		// currentLatlng as that point.
		nearbySearchOption.keyword(searchKeyWord).location(currentLatlng).radius(200);
		poiSearch.searchNearby(nearbySearchOption);
	}

	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
		PageTracker.onPageStart("page_selectGLoc");
	}

	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
		PageTracker.onPageEnd("page_selectGLoc");
	}

	@Override
	protected void onDestroy() {
		// The map view, the location client started in initView and the receiver are each released
		// only if they were created.
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (locClient != null) {
			locClient.stop();
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
				case R.id.loc_searchBtn:
					String searchKeyword = searchInputV.getText().toString();
					// An empty keyword only shows a toast and sends no search.
					if (TextUtils.isEmpty(searchKeyword)) {
						ToastUtils.showToast("请输入搜索内容");
					} else {
						TaskUtils.hideKeyboard(SelectLocActivity.this);
						startPoiSearch(searchKeyword, currentLatlng);
						showProgressDialog("搜索中", null);
					}
					break;
				case R.id.topbar_leftimage:
					finish();
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class PoiAdapter extends BaseListAdapter<PoiInfo> {

		public PoiAdapter(List<PoiInfo> list) {
			super(list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PoiViewHolder holder = null;
			if (convertView == null) {
				// The holder is stored as the view's tag, so recycled rows skip the findViewById
				// lookups in PoiViewHolder's constructor.
				convertView = View.inflate(SelectLocActivity.this, R.layout.view_locpoi, null);
				holder = new PoiViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (PoiViewHolder) convertView.getTag();
			}
			PoiInfo poiInfo = getItem(position);
			holder.bind(poiInfo);
			return convertView;
		}

	}

	/**
	 * This field is initialized at declaration, so it already exists when initView passes it to
	 * setOnGetPoiSearchResultListener during onCreate.
	 */
	private OnGetPoiSearchResultListener poiListener = new PoiSearchListener(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			PoiInfo poiInfo = poiAdapter.getItem(position);
			if (poiInfo != null) {
				// The chosen POI replaces the current point and name before both are returned
				// under the extras "addrName" and "loction".
				currentLatlng = poiInfo.location;
				currentAddrName = poiInfo.name;
				Intent data = new Intent();
				data.putExtra("addrName", currentAddrName);
				data.putExtra("loction", currentLatlng);
				setResult(RESULT_OK, data);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class PoiViewHolder {
		PoiInfo poiInfo;
		TextView addrText;
		TextView distanceText;

		public PoiViewHolder(View contentView) {
			addrText = (TextView) contentView.findViewById(R.id.poitem_addr);
			distanceText = (TextView) contentView.findViewById(R.id.poitem_distance);
		}

		public void bind(PoiInfo poiInfo) {
			this.poiInfo = poiInfo;
			addrText.setText(poiInfo.name);
			// DistanceUtil gives the distance in metres between currentLatlng and the POI.
			// Dividing by 1000 converts it to kilometres, and the pattern keeps two decimals, so
			// 150 metres shows as 0.15.
			double distance = DistanceUtil.getDistance(currentLatlng, poiInfo.location);
			DecimalFormat df = new DecimalFormat("###0.00");
			String content = "距你" + df.format(distance / 1000) + "km";
			distanceText.setText(content);
		}

	}
}
