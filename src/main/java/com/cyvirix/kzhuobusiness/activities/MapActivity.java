/*
 * Lets the user fix a shop position on a Baidu map and submit it. Location fixes from the
 * LocationClient, configured by InitLocation and started in onCreate, reach BaiduLocationListener,
 * which calls initOverlay to add a draggable marker, recenter the map, start a nearby catering
 * search and a reverse geocode. A map click does the same for the clicked point and then stops
 * location updates. Search results fill the list through MapChoiceAdapter, and the reverse geocode
 * result lands in currLoc. Submitting returns currLat, currLon and currLoc through setResult and,
 * unless the caller passed toMap "fromWeb", sends the coordinates with SaveCoordinatesTask.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.adapter.MapChoiceAdapter;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.BaseResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/*
 * 此activity集成对应的listener
 */
public class MapActivity extends CommonHeadActivity implements View.OnClickListener, BaiduMap.OnMapClickListener,
                                                       OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,
                                                       OnGetSuggestionResultListener {

  private Button btn_back;

  /*
   * "在地图上标定店铺位置"布局中的"提交"按钮
   */
  private TextView tv_selected;

  MapChoiceAdapter adapter;

  /**
   * One display string per result of the latest successful POI search, at the same index as in
   * infos; null until the first such result arrives.
   */
  private String[] datas = null;

  private ListView list;

  /**
   * Replaced by the POI list of each successful nearby search; starts empty.
   */
  List<PoiInfo> infos = new ArrayList<PoiInfo>();

  /*
   * 百度地图相关控件
   */
  private MapView mMapView;

  private Marker mMarkerA;

  LatLng newLoc;

  private LatLng llA;

  BaiduMap mBaiduMap;

  PoiSearch mPoiSearch = null;

  GeoCoder mSearch = null;

  TextView tv_currloc;

  /**
   * Address from the latest reverse geocode; null until one arrives, and then submit falls back to
   * the saved "currLoc" preference.
   */
  String currLoc;

  /**
   * Written by both location fixes and map clicks, so it holds whichever came last; 0 if neither
   * has happened yet, and 0 is then what submit sends.
   */
  double currLat = 0;

  double currLon = 0;

  MapStatusUpdate statusUpdate;

  MapStatus mMapStatus;

  /*
   * defines the map user interface display mode
   * <p>
   * 此处设置为 定位调整到地图中心
   * </p>
   */
  private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;

  Drawable drawable;

  private Drawable drawable3;

  /**
   * 百度地图markerA标记的图像
   */
  BitmapDescriptor bdA = null;

  /*
   * 百度地图客户端。
   *
   *
   * @see com.baidu.location.LocationClient
   */
  LocationClient locationClient;

  /*
   * 百度地图事件监听
   *
   * @see BaiduLocationListener
   */
  public BaiduLocationListener mMyLocationListener;

  private ServiceInfo account;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map);
    setTitle("在地图上标定店铺位置");
    // Loaded once here; SaveCoordinatesTask reads its email when sending the coordinates.
    account = AccountStore.loadAccount(getApplicationContext());
    /*
     * initiates the map tag drawable
     */
    bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);

    adapter = new MapChoiceAdapter(this);
    // The index is static and shared across adapter instances, so it is reset here to drop any
    // selection left from an earlier use of the screen.
    MapChoiceAdapter.selectedIndex = -1;
    /**
     * 百度地图客户端初始化，并设置地图事件监听
     */
    locationClient = new LocationClient(getApplicationContext());
    mMyLocationListener = new BaiduLocationListener();
    // Registered before start() is called below, so the listener is in place when the first fix is
    // delivered.
    locationClient.registerLocationListener(mMyLocationListener);

    /**
     * 设置百度地图客户端的信息
     */
    InitLocation();

    // 百度地图客户端开始做相应操作
    locationClient.start();
    tv_selected = (TextView) findViewById(R.id.tv_msg);
    tv_selected.setText("提交");
    tv_selected.setOnClickListener(this);

    btn_back = (Button) findViewById(R.id.btn_back);
    btn_back.setOnClickListener(this);
    list = (ListView) findViewById(R.id.list);

    tv_currloc = (TextView) findViewById(R.id.tv_currloc);

    /*
     * get the Baidu Map
     */
    mMapView = (MapView) findViewById(R.id.bmapView);
    mBaiduMap = mMapView.getMap();

    /*
     * initiates Baidu map search behavior
     */
    mPoiSearch = PoiSearch.newInstance();
    mPoiSearch.setOnGetPoiSearchResultListener(this);
    mSearch = GeoCoder.newInstance();
    mSearch.setOnGetGeoCodeResultListener(this);
    /**
     * 地图上显示的坐标标记图标
     */
    drawable = getResources().getDrawable(R.drawable.icon_marka);
    // setCompoundDrawables in onMapClick draws nothing for a drawable without bounds, so the
    // bounds are set once here from its intrinsic minimum size.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
  }

  /*
   * Places the marker at the given position, searches nearby places and centers the map on it
   */
  public void initOverlay(double latValue, double lngValue) {
    // Called for each location fix; it adds a marker without clearing earlier ones and installs
    // the click and drag listeners again each time.
    llA = new LatLng(latValue, lngValue);

    // zIndex 9 keeps the marker above lower overlays; draggable lets the user move it, with drags
    // handled by MapMarkerDragListener.
    MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(true);

    mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));

    // Searches for the keyword 餐饮 within 1000 metres of the point; the results come back
    // asynchronously in onGetPoiResult.
    mPoiSearch.searchNearby(new PoiNearbySearchOption().location(llA).keyword("餐饮").radius(1000));

    mMapStatus = new MapStatus.Builder()
                     // target is the map center
                     .target(llA)
                     .zoom(14.0f).build();
    statusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
    mBaiduMap.setMapStatus(statusUpdate);
    // The address comes back in onGetReverseGeoCodeResult, which updates tv_currloc and currLoc.
    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(llA));
    // FOLLOWING mode keeps the located position centred, drawn with the same bdA icon as the
    // marker.
    mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, bdA));
    // 设置点击事件
    mBaiduMap.setOnMapClickListener(this);
    // Set the OnMapMarkerDragListener for the BaiduMap
    mBaiduMap.setOnMarkerDragListener(new MapMarkerDragListener(this));

  }

  /*
   * process click events on the baidu map
   *
   * @see
   * com.baidu.mapapi.map.BaiduMap.OnMapClickListener#onMapClick(com.baidu.mapapi.model.LatLng)
   */
  @Override
  public void onMapClick(LatLng latLng) {
    Logger.logError("百度点击后的的位置" + currLat + currLon + latLng.toString());
    Toast.makeText(this, "选择的地图位置" + latLng.latitude + ", " + latLng.longitude, Toast.LENGTH_LONG).show();

    LatLng llB = new LatLng(latLng.latitude, latLng.longitude);
    // Same 1000 metre catering search as initOverlay, centred on the clicked point.
    mPoiSearch.searchNearby(new PoiNearbySearchOption().location(latLng).keyword("餐饮").radius(1000));

    mMapStatus = new MapStatus.Builder()
                     // target is the map center
                     .target(llB)
                     .zoom(14.0f).build();

    statusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

    mBaiduMap.setMapStatus(statusUpdate);

    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(llB));

    // Puts the marker icon to the right of the address text once the user has picked a point by
    // hand.
    tv_currloc.setCompoundDrawables(null, null, drawable, null);

    currLat = latLng.latitude;
    currLon = latLng.longitude;

    /*
     * add tag point, that is a drawable, positioned in where the map was
     * clicked
     */
    mBaiduMap.clear();
    // clear() above removes every overlay, including markers added by earlier location fixes, so
    // only the clicked point stays marked.
    MarkerOptions ooA = new MarkerOptions().position(llB).icon(bdA).zIndex(9).draggable(true);
    mBaiduMap.addOverlay(ooA);
    // 用户完成手动定位标记后就停止定位
    locationClient.stop();
  }

  /*
   * process tag click events on the baidu map
   *
   * @see
   * com.baidu.mapapi.map.BaiduMap.OnMapClickListener#onMapPoiClick(com.baidu.
   * mapapi.map.MapPoi)
   */
  @Override
  public boolean onMapPoiClick(MapPoi poi) {
    // Returning false leaves a click on a map POI unhandled, so tapping a POI label does not move
    // the marker.
    return false;
  }

  /**
   * Set the Baidu client and map information
   */
  private void InitLocation() {
    LocationClientOption option = new LocationClientOption();
    // enable GPS
    option.setOpenGps(true);
    // set the format for Baidu to return coordinates, bd09ll：百度经纬度坐标，gcj02：国测局经纬度坐标，默认为gcj02。
    option.setCoorType("bd09ll");
    // multiple location time interval, millisecond
    option.setScanSpan(3000);
    // return an address or not
    option.setIsNeedAddress(true);
    // Applied before locationClient.start() in onCreate; with the 3000 ms scan span, fixes and so
    // initOverlay recur about every three seconds until stop() is called.
    locationClient.setLocOption(option);
  }

  @Override
  protected void onPause() {
    // the map view follows the activity lifecycle
    mMapView.onPause();
    super.onPause();
  }

  @Override
  protected void onResume() {
    mMapView.onResume();
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    // Search, map view and location client are released first, and bdA is recycled last, after the
    // map view that drew it is destroyed.
    mPoiSearch.destroy();
    mMapView.onDestroy();

    locationClient.stop();
    super.onDestroy();
    // recycle the marker bitmap
    bdA.recycle();

  }

  @Override
  public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {}
  }

  /*
   * @see com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener#
   * onGetPoiResult(com.baidu.mapapi.search.poi.PoiResult)
   */
  /*
   * 获取到地图搜索到的点，用于展示在列表中
   */
  @Override
  public void onGetPoiResult(PoiResult res) {

    // A null or not-found result leaves the list showing the previous results and only informs the
    // user.
    if (res == null || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
      Toast.makeText(this, "未搜寻到附近信息，使用上次搜寻结果", Toast.LENGTH_LONG).show();
      return;
    }
    if (res.error == SearchResult.ERRORNO.NO_ERROR) {

      // Each entry is the name, then "地址:" and the address on a second line, so index i in datas
      // matches index i in infos.
      datas = new String[res.getAllPoi().size()];
      for (int i = 0; i < res.getAllPoi().size(); i++) {

        infos = res.getAllPoi();

        // One detail request is sent per POI; each reply arrives in onGetPoiDetailResult.
        mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(infos.get(i).uid));

        datas[i] = infos.get(i).name + "\n地址:" + infos.get(i).address;
        System.out.println("地图地址：" + infos.get(i).name + "\n地址:" + infos.get(i).address);
      }

      adapter.setItems(datas);

      // The adapter is reattached and the item click listener replaced on every successful search,
      // so the list always reflects the newest results.
      list.setAdapter(adapter);
      // list提供给用户进行打点选择的事件
      list.setOnItemClickListener(new MapPoiItemClickListener(this));

    } else if (res.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

      // Builds a hint listing the suggested cities, e.g. cities A and B give "在A,B,找到结果", with a
      // comma after each city.
      String strInfo = "在";
      for (CityInfo cityInfo : res.getSuggestCityList()) {
        strInfo += cityInfo.city;
        strInfo += ",";
      }
      strInfo += "找到结果";
      Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
    }

  }

  @Override
  public void onGetSuggestionResult(SuggestionResult arg0) {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.tv_msg:

      Intent intent = new Intent();
      intent.putExtra("currLat", currLat);
      intent.putExtra("currLon", currLon);
      // Falls back to the address saved by an earlier submit when no reverse geocode has arrived
      // in this session.
      if (currLoc == null) {
        currLoc = UserPrefs.getString(getApplicationContext(), "currLoc");
      }
      intent.putExtra("currLoc", currLoc);
      UserPrefs.putString(getApplicationContext(), "currLoc", currLoc);
      // The server call happens only when the caller did not pass toMap "fromWeb"; the result
      // intent is returned either way and the task keeps running after close().
      if (!"fromWeb".equals(getIntent().getStringExtra("toMap"))) {
        bindingTask = new SaveCoordinatesTask();
        bindingTask.execute(new String[] {String.valueOf(currLat), String.valueOf(currLon)});
      }

      // Result code 0 marks a submit and 1 marks the back button, which is how the caller tells
      // the two apart.
      setResult(0, intent);

      close();

      break;

    case R.id.btn_back:
      // Both branches return result 1 and close; the else branch also resets the shared selected
      // index and refreshes the list.
      if (adapter == null) {
        setResult(1);
        close();
      } else {
        setResult(1);
        MapChoiceAdapter.selectedIndex = -1;
        adapter.notifyDataSetChanged();
        close();
      }
      break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // The dialog shows currLoc, which reads "null" if no address has been resolved yet.
    if (keyCode == KeyEvent.KEYCODE_BACK) {

      // The dialog is shown and the key is consumed, so the default back handling does not run.
      new AlertDialog.Builder(this).setMessage("当前地址为:" + currLoc).setPositiveButton("保存当前位置", new MapConfirmListener(this))
          .setNegativeButton("取消", new MapCancelListener(this)).create().show();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onGetGeoCodeResult(GeoCodeResult arg0) {

  }

  @Override
  public void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {

    tv_currloc.setText("[当前位置]：" + res.getAddress());

    // Overwrites any earlier address, so submit always sends the one for the last marker position.
    currLoc = res.getAddress();

  }

  /**
   * 百度端的定位监听
   */
  public class BaiduLocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
      // Updates the activity's shared coordinates, which a later map click overwrites, and stores
      // them as strings under lastLat and lastLon.
      currLat = location.getLatitude();
      currLon = location.getLongitude();
      Logger.logError("百度最后的位置" + currLat + currLon);
      initOverlay(location.getLatitude(), location.getLongitude());

      UserPrefs.putString(getApplicationContext(), "lastLat", String.valueOf(location.getLatitude()));
      UserPrefs.putString(getApplicationContext(), "lastLon", String.valueOf(location.getLongitude()));
    }

  }

  SaveCoordinatesTask bindingTask;

  /**
   * Raw AsyncTask taking a two-element String array of latitude then longitude and yielding a
   * result code string.
   */
  class SaveCoordinatesTask extends AsyncTask {

    BaseResponse response;

    @Override
    protected Object doInBackground(Object[] param) {
      // The cast works because execute is given a String[], which reaches this varargs parameter
      // as that same array.
      return saveCoordinates((String[]) param);
    }

    // onPostExecute displays the results of the AsyncTask.
    @Override
    protected void onPostExecute(Object result) {
      showSaveResult((String) result);
    }

    protected String saveCoordinates(String... param) {
      String lat = param[0];
      String lng = param[1];
      try {
        response = ShopApi.bindPosition(lat, lng, account.getEmail());
      } catch (Exception e) {
        Logger.logDebug("数据获取失败");
        e.printStackTrace();
        // Any exception yields "999", which showSaveResult treats as failure because only "000"
        // counts as success.
        return "999";
      }
      return response.getCode();
    }

    protected void showSaveResult(String resultCode) {
      super.onPostExecute(resultCode);
      if ("000".equals(resultCode)) {
        Toast.makeText(getApplicationContext(), "坐标保存成功", Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(getApplicationContext(), "坐标保存失败", Toast.LENGTH_SHORT).show();
      }
    }
  }

}
