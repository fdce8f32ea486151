/*
 * Shows a Baidu map of nearby people entries (HomeItem) and providers (HomeProvider), with one
 * marker per entry, and highlights a tapped marker while opening a popup view above it.
 * onCreateView builds the MapView, icons, map listeners and location client, then starts an
 * initial load task; location fixes may recentre the map, and a broadcast with action REFRESH is
 * received while the fragment is alive. Marker state is shared through overlayManager,
 * selectedMarker and the two popup fields, so restoreSelectedMarker must run before another marker
 * is highlighted. The listener and task helpers are all built with this fragment, and the
 * package-visible methods refreshMap, startQuery, addMarkers and currentBounds are the surface
 * they can reach.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.model.HomeItem;
import com.cyvirix.kzhuobusiness.model.HomeProvider;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.OverLayRectD;
import com.cyvirix.kzhuobusiness.utils.OverlayManager;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.RectSplitter;
import com.cyvirix.kzhuobusiness.utils.SingleRewardManager;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.RobAllowancePopupView;
import com.cyvirix.kzhuobusiness.views.ShopMapPopupView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.microedition.khronos.opengles.GL10;

/**
 * 附近卓友地图
 */
public class RobAllowanceMapFragment extends Fragment implements View.OnClickListener, BaiduMap.OnMapDrawFrameCallback, BaiduMap.OnMarkerClickListener {
    /**
     * Bundle key for a two-element double array {latitude, longitude} stored on each marker;
     * collectNearbyOverlays reads it back to project each overlay to screen pixels.
     */
    private final String OVERLAY_POSITION_KEY = "overlay_position";
    /**
     * Bundle key for the HomeItem or HomeProvider stored on each marker; onClick, onMarkerClick
     * and restoreSelectedMarker read it to choose the icon and popup type.
     */
    public static final String EXTRA_OVERLAY_DATA = "overlay_extradata";
    public static final String ACTION_REFRESH = "REFRESH";
    /**
     * Half the screen height in pixels, set in onCreateView and used as the pixel radius for
     * grouping markers around a tapped one; for example a 1920-pixel-tall screen gives 960, and
     * 500 applies only before onCreateView runs.
     */
    private int mapHalfHeight = 500;
    /**
     * Start coordinates: 0 with the no-argument constructor, -1 when parsing fails; every latitude
     * > 0 test treats both as having no start position.
     */
    double latitude = 0, longitude = 0;
    /**
     * When true, the next location fix recentres the map even if a start position exists;
     * updateLocation clears it after moving.
     */
    private boolean needsRecenter = false;
    float zoom = 18;
    /**
     * Tracks placed overlays by entry id so that addMarkers can reuse an existing marker instead
     * of adding a second one for the same id.
     */
    OverlayManager overlayManager;
    MapView mapView;
    BaiduMap baiduMap;
    LocationClient locationClient;
    LatLng location;
    /**
     * Screen corners of the map view, computed on the first currentBounds call and reused on every
     * later call.
     */
    Point bottomLeftPoint, topRightPoint;
    ProgressDialog progressDialog;
    /**
     * True after refreshMap has cleared a live map, false when refreshMap ran before the map
     * existed.
     */
    boolean mapCleared = false;
    /**
     * Created once in initIcons and recycled in onDestroy; highlighting swaps a marker between its
     * plain and selected icon.
     */
    private BitmapDescriptor userIcon, userSelectedIcon, providerIcon, providerSelectedIcon;
    /**
     * The marker currently showing a selected icon, or null when none is highlighted.
     */
    private Marker selectedMarker;
    private TextView infoText;
    private RobAllowancePopupView allowancePopup;
    private ShopMapPopupView shopPopup;
    /**
     * Parallel lists filled by collectNearbyOverlays with the overlays within the pixel radius of
     * a tapped marker and their distances, both passed together to RectSplitter.insertSorted.
     */
    private ArrayList<Overlay> clusterOverlays;
    private ArrayList<Double> clusterDistances;
    private int selectedIndex;
    /**
     * Region query task; replaced on every startQuery and cancelled only while running.
     */
    private AsyncTask<OverLayRectD, Object, Boolean> queryTask;
    AsyncTask<String, Integer, Object[]> loadTask;
    private BroadcastReceiver refreshReceiver;

    /**
     * No-argument constructor lets the framework recreate the fragment; the start coordinates then
     * stay at 0.
     */
    public RobAllowanceMapFragment() {
    }

    /**
     * Parses x as latitude and y as longitude, for example "31.2" and "121.4"; a null or malformed
     * string throws, and the outer catch sets both to -1.
     */
    @SuppressLint("ValidFragment")
    public RobAllowanceMapFragment(String x, String y) {
        try {
            latitude = Double.parseDouble(x);
            longitude = Double.parseDouble(y);
            try {
                if ("loginednew".equals(UserPrefs.getString(getActivity(), "loginStatus"))) // 如果是登陆了的，直接移动到需要的经纬度位置
                    if (baiduMap != null)
                        moveTo(latitude, longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // -1 fails the latitude > 0 tests, so initMap zooms to 17 without centring and
            // updateLocation recentres on a fix.
            latitude = -1;
            longitude = -1;
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapHalfHeight = getResources().getDisplayMetrics().heightPixels / 2;
        // The layout root must be a ViewGroup, because setupMap casts it and inserts the map at
        // index 0, behind the layout's other children.
        View view = View.inflate(getActivity(), R.layout.nearmap, null);
        setupMap(view);
        // moveTo is wrapped because baiduMap stays null if setupMap failed, and moveTo would then
        // throw.
        startLoad();
        try {
            moveTo(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here with the activity and unregistered in onDestroy, so refresh broadcasts
        // arrive for the whole life of the fragment.
        registerRefreshReceiver();
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new RobMapRefreshReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH);
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroy() {
        try {
            // Only tasks still running are cancelled; finished or pending ones are left alone.
            if (loadTask != null)
                if (loadTask.getStatus() == AsyncTask.Status.RUNNING)
                    loadTask.cancel(true);
            if (queryTask != null)
                if (queryTask.getStatus() == AsyncTask.Status.RUNNING)
                    queryTask.cancel(true);
            // Nulling the client lets a later onResume build a fresh one through initLocation.
            if (locationClient != null) {
                locationClient.stop();
                locationClient = null;
            }
            if (mapView != null) {
                mapView.onDestroy();
            }
            if (refreshReceiver != null)
                getActivity().unregisterReceiver(refreshReceiver);
            selectedMarker = null;
            allowancePopup = null;
            shopPopup = null;
            // Each icon is recycled and nulled, so a later initIcons call would create a new
            // descriptor rather than reuse a recycled one.
            if (userIcon != null) {
                userIcon.recycle();
                userIcon = null;
            }
            if (userSelectedIcon != null) {
                userSelectedIcon.recycle();
                userSelectedIcon = null;
            }
            if (providerIcon != null) {
                providerIcon.recycle();
                providerIcon = null;
            }
            if (providerSelectedIcon != null) {
                providerSelectedIcon.recycle();
                providerSelectedIcon = null;
            }
            if (overlayManager != null)
                overlayManager.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Starts page tracking under the same name that onStop passes to onPageEnd.
        PageTracker.onPageStart("桌友地图页");
        try {
            // Returns any highlighted marker to its plain icon before the map resumes.
            restoreSelectedMarker();
            if (mapView != null) {
                mapView.onResume();
            }
            // onPause stops and nulls the client, so each resume creates and starts a new location
            // client.
            if (locationClient == null)
                initLocation();
            // Recentres on the stored start coordinates each time the page becomes visible again.
            moveTo(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // Location updates stop while paused; onResume restarts them.
            if (locationClient != null) {
                locationClient.stop();
                locationClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment through a transaction does not run the lifecycle callbacks,
        // so they are called by hand here.
        if (hidden) {
            onPause();
            onStop();
        } else {
            onResume();
        }
    }

    @Override
    public void onStop() {
        // Cancelled whatever its status; cancelling a finished task has no effect.
        if (loadTask != null)
            loadTask.cancel(true);
        PageTracker.onPageEnd("桌友地图页");
        try {
            // Clears the highlight and removes popups, then nulls the references so the next
            // showPopup starts from nothing selected.
            restoreSelectedMarker();
            if (mapView != null)
                removePopups();
        } catch (Exception e) {
            e.printStackTrace();
        }
        selectedMarker = null;
        allowancePopup = null;
        shopPopup = null;
        super.onStop();
    }

    private void setupMap(View view) {
        try {
            // Tilt, rotation and zoom buttons are turned off, so the map stays flat and north-up.
            BaiduMapOptions options = new BaiduMapOptions();
            options.overlookingGesturesEnabled(false);
            options.rotateGesturesEnabled(false);
            options.zoomControlsEnabled(false);
            mapView = new MapView(getActivity(), options);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ((ViewGroup) view).addView(mapView, 0, params);

            // Icons come first so markers have them; the map comes before location because
            // updateLocation writes to baiduMap.
            initIcons();
            initMap();
            initLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initIcons() {
        // Each descriptor is created only when null, so repeated calls keep the existing ones.
        if (userIcon == null)
            userIcon = BitmapDescriptorFactory.fromResource(R.drawable.userdefaultn);
        if (userSelectedIcon == null)
            userSelectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.userdefaultselectedn);
        if (providerIcon == null)
            providerIcon = BitmapDescriptorFactory.fromResource(R.drawable.providerdefault);
        if (providerSelectedIcon == null)
            providerSelectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.providerselected);
    }

    private void initMap() throws Exception {
        //获取百度地图类
        overlayManager = new OverlayManager();
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Users can zoom only between 16.3 and 18.
        baiduMap.setMaxAndMinZoomLevel(18.0f, 16.3f);
        // A positive latitude means usable start coordinates: the location dot is set and the map
        // centred there at zoom 18; otherwise the map zooms to 17 and the first fix centres it.
        if (latitude > 0) {
            // 设置定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(latitude).longitude(longitude).build();
            baiduMap.setMyLocationData(locData);
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18);
            baiduMap.setMapStatus(status);
        } else {
            MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(17.0f);
            baiduMap.setMapStatus(status);
        }

        baiduMap.setMyLocationEnabled(true);

        //添加地图点击监听事件
        baiduMap.setOnMapDrawFrameCallback(this);
        // Map click and status-change handling live in separate helper classes that are given this
        // fragment.
        baiduMap.setOnMapClickListener(new RobMapClickListener(this));
        baiduMap.setOnMapStatusChangeListener(new MapStatusChangeHandler(this));
        baiduMap.setOnMarkerClickListener(this);
    }

    private void initLocation() throws Exception {
        //定位初始化
        locationClient = new LocationClient(getActivity());
        locationClient.registerLocationListener(new LocationReceiver(this));
        //设置定位的相关配置
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setIsNeedAddress(false);// 不需要反地理坐标
        option.setCoorType("bd09ll");// 坐标类型百度经纬
        // With a 60000 ms span, fixes arrive about once a minute while the fragment is resumed.
        option.setScanSpan(60000);//定时定位时间,毫秒数
        locationClient.setLocOption(option);
        locationClient.start();
        // Asks for an immediate fix instead of waiting for the first timed one.
        if (locationClient != null && locationClient.isStarted())
            locationClient.requestLocation();
    }

    /**
     * Converts the cached screen corners into a geographic rectangle (longitude first, then
     * latitude) and calls normalize on it; any failure, such as a missing projection, returns
     * null. For a 720×1200 view at the origin, the corners are (0,1200) and (720,0), since screen
     * y grows downward.
     */
    final OverLayRectD currentBounds() {
        OverLayRectD rectD = null;
        try {
            if (bottomLeftPoint == null)
                bottomLeftPoint = new Point(this.mapView.getLeft(), this.mapView.getBottom());
            if (topRightPoint == null)
                topRightPoint = new Point(this.mapView.getRight(), this.mapView.getTop());

            LatLng topRight = this.baiduMap.getProjection().fromScreenLocation(topRightPoint);
            LatLng bottomLeft = this.baiduMap.getProjection().fromScreenLocation(bottomLeftPoint);
            rectD = new OverLayRectD(bottomLeft.longitude, bottomLeft.latitude, topRight.longitude, topRight.latitude);
            rectD.normalize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rectD;
    }

    public void updateLocation(BDLocation location) {
        // A missing location, or a latitude equal to Double.MIN_VALUE, counts as no fix; nothing
        // is saved or drawn.
        if (location == null || location.getLatitude() == Double.MIN_VALUE) {
            return;
        }
        try {
            // Based on the start coordinates, which this method never changes, so the result is
            // the same on every fix.
            boolean hasLocation = latitude > 0;
            // Stored with x as longitude and y as latitude, both as decimal strings.
            PrefsStore.saveString(getActivity(), "baidu_location_x", location.getLongitude() + "");
            PrefsStore.saveString(getActivity(), "baidu_location_y", location.getLatitude() + "");
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // With a start latitude of 0 or -1 this holds on every fix, so the map follows the
            // device about once a minute.
            if (!hasLocation || needsRecenter) {
                // This centres on the fix just received.
                moveTo(location.getLatitude(), location.getLongitude());
                needsRecenter = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates only the map centre and keeps the current zoom; it throws if baiduMap is null,
     * which is why callers wrap it.
     */
    private void moveTo(double latitude, double longitude) throws Exception {
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        baiduMap.animateMapStatus(status);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.robpopup_robnow:
                    // A user who is not logged in gets a toast and no reward flow starts.
                    if (!"loginednew".equals(UserPrefs.getString(getActivity(), "loginStatus"))) {
                        CommonUtils.showToastMessage(getActivity(), "请登录或注册后使用...");
                        return;
                    }
                    // The rob button exists only on the allowance popup, which showPopup opens
                    // only for HomeItem markers, so the selected marker carries a HomeItem here.
                    HomeItem homeItem = (HomeItem) selectedMarker.getExtraInfo().getSerializable(EXTRA_OVERLAY_DATA);
                    SingleRewardManager.startReward(getActivity(), homeItem.id, homeItem.hxUserId);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every overlay, popup and tracked id; only when isAllChange is false does it start a
     * new load (skipped if one is running), and it always recentres on the start coordinates.
     */
    void refreshMap(boolean isAllChange) {
        if (baiduMap != null) {
            baiduMap.clear();
            removePopups();
            mapCleared = true;
        } else
            mapCleared = false;
        // Emptied so the next addMarkers creates fresh markers, since baiduMap.clear has removed
        // the old ones.
        if (overlayManager != null)
            overlayManager.clear();
        if (!isAllChange)
            startLoad();
        try {
            moveTo(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 地图重绘提示
     */
    @Override
    public void onMapDrawFrame(GL10 gl, MapStatus mapStatus) {
    }

    /**
     * A running query is cancelled so only the latest region's results arrive, and a new task is
     * built each time because an AsyncTask can execute only once.
     */
    void startQuery(OverLayRectD rectD, LatLng latLng) {
        if (queryTask != null)
            if (queryTask.getStatus() == AsyncTask.Status.RUNNING)
                queryTask.cancel(true);
        queryTask = new NearbyDataLoadTask(this, latLng);
        queryTask.execute(rectD);
    }

    /**
     * Returns at once when both lists are null; each entry is handled in its own try, so one bad
     * coordinate skips only that entry.
     */
    void addMarkers(ArrayList<HomeItem> items, ArrayList<HomeProvider> providers) throws Exception {
        if (items == null && providers == null)
            return;
        if (items != null)
            for (HomeItem item : items) {
                try {
                    // An id already tracked keeps its existing overlay and is only marked as
                    // retained.
                    if (overlayManager.contains(item.id)) {
                        // already on the map, keep the existing overlay
                        Overlay old = overlayManager.get(item.id);
                        overlayManager.retain(old);
                    } else {
                        // xpos is longitude and ypos latitude, for example xpos "121.47" and ypos
                        // "31.23" give LatLng(31.23, 121.47).
                        LatLng point = new LatLng(Double.parseDouble(item.ypos), Double.parseDouble(item.xpos));
                        Bundle bundle = new Bundle(1);
                        MarkerOptions options = new MarkerOptions()
                                .position(point)
                                .icon(userIcon)
                                .zIndex(-20);
                        bundle.putSerializable(EXTRA_OVERLAY_DATA, item);
                        // The numeric position is stored so that collectNearbyOverlays can project
                        // markers without parsing strings again.
                        bundle.putDoubleArray(OVERLAY_POSITION_KEY, new double[]{point.latitude, point.longitude});
                        options.extraInfo(bundle);
                        Overlay overlay = baiduMap.addOverlay(options);
                        overlayManager.put(item.id, overlay);
                        overlayManager.retain(overlay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        if (providers != null)
            for (HomeProvider provider : providers) {
                try {
                    if (overlayManager.contains(provider.id)) {
                        // already on the map, keep the existing overlay
                        Overlay old = overlayManager.get(provider.id);
                        overlayManager.retain(old);
                    } else {
                        LatLng point = new LatLng(Double.parseDouble(provider.ypos), Double.parseDouble(provider.xpos));
                        MarkerOptions options = new MarkerOptions()
                                .position(point)
                                .icon(providerIcon)
                                .zIndex(-20);
                        Bundle bundle = new Bundle(1);
                        bundle.putSerializable(EXTRA_OVERLAY_DATA, provider);
                        bundle.putDoubleArray(OVERLAY_POSITION_KEY, new double[]{point.latitude, point.longitude});
                        options.extraInfo(bundle);
                        Overlay overlay = baiduMap.addOverlay(options);
                        overlayManager.put(provider.id, overlay);
                        overlayManager.retain(overlay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        try {
            // Resets the cluster index for the newly tapped marker.
            selectedIndex = 0;
            removePopups();
            Object extraInfo = marker.getExtraInfo().getSerializable(EXTRA_OVERLAY_DATA);
            showPopup(marker, extraInfo);
            // Gathers every overlay within half a screen height, in pixels, of the tapped marker.
            collectNearbyOverlays(marker, overlayManager.getOverlays(), mapHalfHeight);
            if (clusterOverlays != null) {
                // The cluster list is kept only when it holds more than one overlay; otherwise it
                // is set to null.
                if (clusterOverlays.size() > 1) {
                } else
                    clusterOverlays = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the tap, so the map's own marker handling does not run.
        return true;
    }

    /**
     * Distances are straight-line screen pixels measured at the current projection; an overlay
     * exactly maxDistance away still counts.
     */
    private void collectNearbyOverlays(Marker selectedOverlay, Collection<Overlay> overlays, int maxDistance) {
        LatLng loc = selectedOverlay.getPosition();
        Point mPoint = baiduMap.getProjection().toScreenLocation(loc);
        // Existing lists are cleared and reused; they are created only on the first call or after
        // onMarkerClick nulled the overlay list.
        if (clusterDistances != null && clusterOverlays != null) {
            clusterDistances.clear();
            clusterOverlays.clear();
        } else {
            clusterDistances = new ArrayList<>();
            clusterOverlays = new ArrayList<>();
        }
        try {
            for (Overlay overlay : overlays) {
                Bundle extras = overlay.getExtraInfo();
                if (extras != null) {
                    // overlays are identified by their stored position
                    double[] position = extras.getDoubleArray(OVERLAY_POSITION_KEY);
                    // Overlays with no stored position, or fewer than two values, are skipped.
                    if (position == null || position.length <= 1)
                        continue;
                    LatLng location = new LatLng(position[0], position[1]);
                    Point point = baiduMap.getProjection().toScreenLocation(location);
                    // For example, the tapped marker at (100,200) and an overlay at (400,600) give
                    // sqrt(300² + 400²) = 500 pixels.
                    double distance = Math.sqrt(Math.pow(mPoint.x - point.x, 2) + Math.pow(mPoint.y - point.y, 2));
                    if (distance <= maxDistance) {
                        RectSplitter.insertSorted(clusterDistances, distance, clusterOverlays, overlay);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPopup(Marker selectedOverlay, Object info) {
        try {
            ViewGroup popupView = null;
            LatLng latLngTo = null;
            // The previous selection goes back to its plain icon before the new one is
            // highlighted.
            restoreSelectedMarker();
            // 选中Marker
            if (info instanceof HomeItem) {
                if (selectedOverlay != null) {
                    selectedOverlay.setIcon(userSelectedIcon);
                    selectedMarker = selectedOverlay;
                }
                HomeItem selectedData = (HomeItem) info;
                moveTo(Double.parseDouble(selectedData.ypos), Double.parseDouble(selectedData.xpos));
                allowancePopup = (RobAllowancePopupView) View.inflate(getActivity(), R.layout.roballowance_popup, null);
                allowancePopup.setOnRobClickListener(this);
                allowancePopup.setAllowanceData(selectedData);
                popupView = allowancePopup;
                // 计算位置
                LatLng position = new LatLng(Double.parseDouble(selectedData.ypos), Double.parseDouble(selectedData.xpos));
                Point projectPoint = baiduMap.getProjection().toScreenLocation(position);
                // Screen y grows downward, so subtracting the dimension lifts the anchor above the
                // marker; a marker at y 800 with a 60-pixel dimension anchors the popup at y 740.
                projectPoint.y -= (int) getResources().getDimension(R.dimen.allowance_overlay_z);
                latLngTo = baiduMap.getProjection().fromScreenLocation(projectPoint);
            } else if (info instanceof HomeProvider) {
                if (selectedOverlay != null) {
                    selectedOverlay.setIcon(providerSelectedIcon);
                    selectedMarker = selectedOverlay;
                }
                HomeProvider selectedProvider = (HomeProvider) info;
                // The shop popup gets its data but no click listener, unlike the allowance popup.
                shopPopup = (ShopMapPopupView) View.inflate(getActivity(), R.layout.view_mappopup_shop, null);
                shopPopup.setShopData(selectedProvider, false);
                popupView = shopPopup;
                LatLng position = new LatLng(Double.parseDouble(selectedProvider.ypos), Double.parseDouble(selectedProvider.xpos));
                moveTo(position.latitude, position.longitude);
                Point projectPoint = baiduMap.getProjection().toScreenLocation(position);
                projectPoint.y -= (int) getResources().getDimension(R.dimen.allowance_overlay_z);
                latLngTo = baiduMap.getProjection().fromScreenLocation(projectPoint);
            }
            // mapMode anchors the popup to a geographic point, so it moves with the map when
            // panned.
            MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
            builder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                    .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .position(latLngTo);
            mapView.addView(popupView, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes both popup fields, whichever one is showing; mapView must be non-null here.
     */
    final void removePopups() {
        mapView.removeView(allowancePopup);
        mapView.removeView(shopPopup);
    }

    /**
     * Picks the plain icon by the type of the stored data; selectedMarker itself is left set for
     * callers to clear.
     */
    final void restoreSelectedMarker() throws Exception {
        if (selectedMarker != null) {
            Serializable info = selectedMarker.getExtraInfo().getSerializable(EXTRA_OVERLAY_DATA);
            if (info instanceof HomeItem) {
                HomeItem selectedData = (HomeItem) info;
                selectedMarker.setIcon(userIcon);
            } else if (info instanceof HomeProvider) {
                HomeProvider selectedProvider = (HomeProvider) info;
                selectedMarker.setIcon(providerIcon);
            }
        }
    }

    /**
     * Reads the audio preference, defaulting to enabled when never saved.
     */
    private boolean isAudioEnabled() {
        return PrefsStore.getBoolean(getActivity(), "roballowance_audio", true);
    }

    private void startLoad() {
        // Starts a load only when none exists or the previous one is not running, so a refresh
        // during a load does not start a second one.
        if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            loadTask = new InitialLoadTask(this);
            loadTask.execute("");
        }
    }
}
