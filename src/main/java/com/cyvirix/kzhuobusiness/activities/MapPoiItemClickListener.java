/*
 * Handles a tap on a nearby place in the map picker's list. It highlights that row, moves the
 * single marker to the place and takes the place's coordinates and address as the current
 * selection.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.cyvirix.kzhuobusiness.adapter.MapChoiceAdapter;

class MapPoiItemClickListener implements AdapterView.OnItemClickListener {
    final MapActivity activity;

    MapPoiItemClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the right-hand drawable that a marker drag puts on the location label.
        activity.tv_currloc.setCompoundDrawables(null, null, null, null);
        // selectedIndex is static, so every MapChoiceAdapter shares the same value;
        // notifyDataSetChanged then redraws the list.
        MapChoiceAdapter.selectedIndex = position;
        activity.adapter.notifyDataSetChanged();
        // Clearing removes the previous marker, so only one draggable marker remains, at the
        // tapped place.
        activity.mBaiduMap.clear();
        LatLng centerPoint = new LatLng(((PoiInfo) activity.infos.get(position)).location.latitude,
                ((PoiInfo) activity.infos.get(position)).location.longitude);
        MarkerOptions marker = new MarkerOptions().position(centerPoint)
                .icon(activity.bdA).zIndex(9).draggable(true);
        activity.mBaiduMap.addOverlay(marker);
        // Take the address and the coordinates of the picked place.
        activity.currLat = centerPoint.latitude;
        activity.currLon = centerPoint.longitude;
        activity.currLoc = ((PoiInfo) activity.infos.get(position)).address;// 列表选择具体商圈
    }
}
