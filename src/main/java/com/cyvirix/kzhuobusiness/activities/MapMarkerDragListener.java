/*
 * Reacts when the user drops the map marker: the drop point becomes the selected location and the
 * map re-centres on it at zoom 14. Nearby "餐饮" places and the address of the point are then
 * requested through the activity's POI search and geocoder. Only drag end does any work; the
 * drag-start and drag-move handlers are empty.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;

class MapMarkerDragListener implements BaiduMap.OnMarkerDragListener {
    final MapActivity activity;

    MapMarkerDragListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMarkerDrag(Marker draggedMarker) {

    }

    @Override
    public void onMarkerDragEnd(Marker draggedMarker) {
        Toast.makeText(
                activity,
                "拖拽位置" + draggedMarker.getPosition().latitude + ", "
                        + draggedMarker.getPosition().longitude, Toast.LENGTH_LONG)
                .show();
        activity.newLoc = new LatLng(draggedMarker.getPosition().latitude,
                draggedMarker.getPosition().longitude);
        // Both searches return their results asynchronously, and this method does not handle them.
        activity.mPoiSearch.searchNearby(new PoiNearbySearchOption().location(
                activity.newLoc).keyword("餐饮").radius(1000));// 拖拽结束后搜索新位置周围的餐饮
        activity.mMapStatus = new MapStatus.Builder().target(activity.newLoc)
                .zoom(14).build();
        activity.statusUpdate = MapStatusUpdateFactory
                .newMapStatus(activity.mMapStatus);
        activity.mBaiduMap.setMapStatus(activity.statusUpdate);
        activity.mSearch
                .reverseGeoCode(new ReverseGeoCodeOption()
                        .location(activity.newLoc));
        // Shows activity.drawable on the right of the location label. MapPoiItemClickListener
        // removes it when a place is picked from the list.
        activity.tv_currloc
                .setCompoundDrawables(null, null, activity.drawable, null);
        activity.currLat = draggedMarker.getPosition().latitude;
        activity.currLon = draggedMarker.getPosition().longitude;
        // Clearing removes every overlay, so the map ends up with a single draggable marker at the
        // new point.
        activity.mBaiduMap.clear();
        MarkerOptions marker = new MarkerOptions().position(activity.newLoc)
                .icon(activity.bdA).zIndex(9).draggable(true);
        activity.mBaiduMap.addOverlay(marker);
        activity.locationClient.stop();// 选择位置后停止定位监听
    }

    @Override
    public void onMarkerDragStart(Marker draggedMarker) {

    }

}
