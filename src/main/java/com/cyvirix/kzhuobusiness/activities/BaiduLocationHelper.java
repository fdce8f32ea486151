/*
 * Runs Baidu location updates for the app and caches each usable fix in preferences through
 * PrefsStore. The constructor starts the client at once and wires the inner LocationReceiver to
 * it. stopLocation detaches and stops the client, and perform asks a started client for one extra
 * fix. The receiver writes longitude, latitude and address parts under baidu_location_* keys, so
 * other code reads the latest fix from preferences rather than from this helper.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;

public class BaiduLocationHelper implements ActionListener {
    private Context context = null;
    private LocationClient locationClient = null;
    private LocationReceiver locationReceiver = null;

    /**
     * Setup errors are printed and swallowed, so a helper may exist with no running client;
     * perform and stopLocation both check for that.
     */
    public BaiduLocationHelper(Context context) {
        this.context = context;
        try {
            startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLocation() throws Exception {
        locationClient = new LocationClient(this.context);
        locationReceiver = new LocationReceiver(context);
        // The receiver is registered before start so that fixes delivered once the client runs
        // reach it.
        locationClient.registerLocationListener(locationReceiver);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");
        locationOption.setScanSpan(500);
        locationOption.setProdName("开桌shop");
        locationOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationOption);
        locationClient.start();
    }

    public void stopLocation() {
        if (locationClient != null && locationReceiver != null) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationClient.stop();
            // Only the client is cleared, so a repeated call does nothing, and perform does
            // nothing from then on because startLocation runs only from the constructor.
            locationClient = null;
        }
    }

    @Override
    public void perform() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        }
    }


    /**
     * Returns false for null, for empty text, or for 4.9E-324, which is how Double.MIN_VALUE
     * prints; any other text passes, including 0.0.
     */
    public boolean isValidCoordinate(String coordinate) {
        if (coordinate == null || "".equals(coordinate) || "4.9E-324".equals(coordinate)) {
            return false;
        }
        return true;
    }

    private class LocationReceiver implements BDLocationListener {
        private Context context;

        public LocationReceiver(Context context) {
            this.context = context;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                String x = location.getLongitude() + "";
                String y = location.getLatitude() + "";
                // Only longitude is tested; latitude is written along with it when it passes and
                // skipped when it fails.
                if (isValidCoordinate(x)) {
                    PrefsStore.saveString(context, "baidu_location_x", x);// 存储保存定位信息
                    PrefsStore.saveString(context, "baidu_location_y", y);// 存储保存定位信息
                }
                String addr = location.getAddrStr();
                String Districtaddr = location.getDistrict();
                String cityaddr = location.getCity();
                String streetaddr = location.getStreet();
                // Address parts are saved only when the full address is non-empty; district, city
                // and street are then written even if some of them are null.
                if (addr != null && !"".equals(addr)) {
                    try {
                        PrefsStore.saveString(context, "baidu_location_addr", addr);
                        PrefsStore.saveString(context, "baidu_location_Districtaddr", Districtaddr);
                        PrefsStore.saveString(context, "baidu_location_cityaddr", cityaddr);
                        PrefsStore.saveString(context, "baidu_location_streetaddr", streetaddr);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
