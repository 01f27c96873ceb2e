/*
 * Reads device state and performs device actions: Wi-Fi strength, battery level, network type,
 * permissions, location, reverse geocoding, the photo activity and the clipboard. Init must run
 * first, because most methods read the static mainContext, mainAppActivity or myClip that it sets.
 * Simple queries return their value directly. Permission checks, location and address lookups
 * answer by passing an event name and a JSON string to SDKManager.NotifyToJS. getLocation,
 * MyLocationListener and stopRequestLocationUpdates form one flow: a cached fix or the first live
 * fix is sent as "gdlocation", and then both listeners are removed.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileInfo {

    /**
     * Created lazily by getInstance; Init fills the static fields below, which are shared rather
     * than held per instance.
     */
    public static MobileInfo mobileInfo;
    private static final String TAG = "MobileInfo";
    public static Context mainContext;
    public static AppActivity mainAppActivity;
    public static ClipboardManager myClip;
    /**
     * 用来触发获取位置信息的watch
     */
    private MyLocationListener[] listeners = { new MyLocationListener(), new MyLocationListener() };
    /**
     * Assigned only in getLocation; stopRequestLocationUpdates relies on it having been set there
     * first.
     */
    private LocationManager locationManager;
    /**
     * Request code shared by the permission requests and by the settings activity that
     * StartAppSetting starts.
     */
    public static int PERMISSIONS_CODE = 1;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the context
     * fields stay null until Init runs.
     */
    public static MobileInfo getInstance() {
        if (mobileInfo == null) {
            mobileInfo = new MobileInfo();
        }
        return mobileInfo;
    }

    public void Init(Context context, AppActivity _mainAppActivity){
        mainContext = context;
        mainAppActivity = _mainAppActivity;
        // The clipboard manager is fetched once here, and CopyToClipboard and GetClipboard use it
        // without fetching it again.
        myClip =(ClipboardManager)(mainContext.getSystemService(Context.CLIPBOARD_SERVICE));
    }

    //获取当前wifi信号
    public int getWifiInfo(){
        //wifi连接管理类
        WifiManager wifiManager = (WifiManager) mainContext.getSystemService(Context.WIFI_SERVICE);
        //当前wifi信号
        WifiInfo info = wifiManager.getConnectionInfo();
        // Maps RSSI in dBm to a 0 to 4 bar count: add 150, divide by 25 with integer division,
        // then clamp. For example, -60 dBm gives 90 / 25 = 3, -50 gives 100 / 25 = 4, and -127
        // gives 23 / 25 = 0.
        int rssi = info.getRssi() + 150;
        int wifi = rssi / 25;
        if (wifi < 0) wifi = 0;
        if (wifi > 4) wifi = 4;
        Log.d(TAG, "getWifiInfo: " + wifi);
        return wifi;
    }

    //获取当前设备电量
    public int getBatteryInfo(){
        //ACTION_BATTERY_CHANGED:充电状态，或者电池的电量发生变化
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver returns the last sticky battery broadcast without
        // registering anything. The result is level as a percent of scale with integer division;
        // for example, level 3 of scale 5 gives 300 / 5 = 60.
        Intent batteryStatus =  mainContext.getApplicationContext().registerReceiver(null,ifilter);
        //level:当前电量
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL,0);
        //获取总电量
        int scale =batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        //scale:总电量
        return  (100 * level) / scale;
    }

    //获取当前网络连接状态
    public boolean isNetworkConnected() {
        // Without Init the context is null, and the method reports false instead of throwing.
        if (mainContext != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mainContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                Log.d(TAG, "isNetworkConnected: "+mNetworkInfo.isAvailable());
            }
            // Counts as connected only when an active network exists and reports itself available.
            return mNetworkInfo != null && mNetworkInfo.isAvailable();
        }
        Log.d(TAG, "isNetworkConnected: false");
        return false;
    }

    //获取当前网络连接类型
    public int getAPNType(){
        //结果返回值
        int netType = 0;
        //获取手机所有连接管理对象
        ConnectivityManager manager = (ConnectivityManager) mainContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取NetworkInfo对象
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        //NetworkInfo对象为空 则代表没有网络
        if (networkInfo == null) {
            return 0;
        }
        // Results are 0 for no active network or a type other than Wi-Fi or mobile, 1 for Wi-Fi, 4
        // for non-roaming LTE, 3 for UMTS, HSDPA or non-roaming EVDO_0, and 2 for any other mobile
        // subtype. For example, roaming LTE misses every earlier branch and ends in the final else
        // with 2.
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            //WIFI
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) mainContext.getSystemService(
                    Context.TELEPHONY_SERVICE);
            //4G
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !mTelephony.isNetworkRoaming()) {
                netType = 4;
                //3G   联通的3G为UMTS或HSDPA 电信的3G为EVDO
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephony
                    .isNetworkRoaming())) {
                netType = 3;
                //2G 移动和联通的2G为GPRS或EGDE，电信的2G为CDMA
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                    && !mTelephony.isNetworkRoaming()) {
                netType = 2;
            } else {
                netType = 2;
            }
        }
        return netType;
    }

    private boolean OverLollipop(){
        // True from API 23, the first level above LOLLIPOP_MR1, where dangerous permissions are
        // granted at run time instead of at install.
        return android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1;
    }


    /**
     * Answers through the "YHIsOpenPermissions" event with the requested type and a granted flag;
     * an unmapped type returns with no event.
     */
    public void hasPermission(int t) {
        String PerType = choosePermissionsType(t);
        JSONObject obj = new JSONObject();
        Boolean isOpen = true;
        if (PerType == "") {
            return;
        }
        // Below API 23 the flag stays true without a check, since on those levels the permissions
        // declared in the manifest are granted at install.
        if (OverLollipop()) {
            int hasPermission = ActivityCompat.checkSelfPermission(mainAppActivity, PerType);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                isOpen = true;
            } else {
                isOpen = false;
            }
            try {
                obj.put("type", t);
                obj.put("isOpen", isOpen);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SDKManager.NotifyToJS("YHIsOpenPermissions", obj.toString());
        } else {
            try {
                obj.put("type", t);
                obj.put("isOpen", isOpen);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SDKManager.NotifyToJS("YHIsOpenPermissions", obj.toString());
        }
    }

    public void applyPermission(int t){
        String PerType =  choosePermissionsType(t);
        // No callback is passed, so this method sends no event of its own.
        PermissionUtils.requestPermission(mainAppActivity,PerType, PERMISSIONS_CODE,null);
    }

    public boolean checkPermission(String string){
        return PermissionUtils.checkPermission(mainAppActivity,string);
    }

    public void getLocation() {
        // Either the fine or the coarse permission is enough to go ahead.
        if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                || checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            JSONObject obj = new JSONObject();
            locationManager = (LocationManager) mainContext
                    .getSystemService(Context.LOCATION_SERVICE);
            // Tries the cached passive fix first. If there is none, it asks the first enabled of network
            // and GPS for updates (5000 ms, 10 m) on the main looper. listeners[0] serves network and
            // listeners[1] serves GPS.
            Location location = locationManager
                    .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            // A cached fix is sent at once with code 0, and no listener is registered.
            if (location != null) {
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                try {
                    obj.put("code", 0);
                    obj.put("longitude", lon);
                    obj.put("latitude", lat);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SDKManager.NotifyToJS("gdlocation",obj.toString());
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, listeners[0], Looper.getMainLooper());
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, listeners[1], Looper.getMainLooper());
            } else {
                // Reached only when there is no cached fix and neither provider is enabled, so
                // failure is reported immediately.
                failLocation();
            }
        } else {
            String[] string = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            };
            // Requests both location permissions. When they are granted, the callback calls
            // getLocation again, which now passes the check; either kind of refusal reports
            // failure.
            PermissionUtils.requestMorePermissions(mainAppActivity, string, PERMISSIONS_CODE, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    getLocation();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    failLocation();
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    failLocation();
                }
            });
        }
    }

    /**
     * Each instance serves one provider. The first non-null fix is sent as "gdlocation" with code
     * 0, and then both listeners are removed, so one fix ends the request for both providers.
     */
    private class MyLocationListener implements LocationListener {

        /**
         * Only decides whether the "Got first location." line is logged. It is cleared when the
         * provider goes out of service, becomes temporarily unavailable or is disabled.
         */
        boolean gotLocation = false;

        @Override
        public void onLocationChanged(Location location) {
            if (!gotLocation) Log.d(TAG, "Got first location.");

            if (location == null) return;
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            JSONObject obj = new JSONObject();
            try {
                obj.put("code", 0);
                obj.put("longitude", lon);
                obj.put("latitude", lat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SDKManager.NotifyToJS("gdlocation",obj.toString());
            gotLocation = true;
            // Removes both listeners, not just this one, so any registration made by an earlier
            // call also ends.
            stopRequestLocationUpdates();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            switch (i) {
                case LocationProvider.OUT_OF_SERVICE:
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    gotLocation = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String s) {
            Log.d(TAG, " support current " + s );
        }

        @Override
        public void onProviderDisabled(String s) {
            Log.d(TAG, "no support current " + s);
            gotLocation = false;
        }
    }

    /**
     * The failure payload keeps the success keys, with code -1 and empty strings in place of the
     * coordinates.
     */
    public void failLocation() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", -1);
            obj.put("longitude", "");
            obj.put("latitude", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKManager.NotifyToJS("gdlocation",obj.toString());
    }

    /**
     * Uses the locationManager assigned in getLocation, so getLocation must have run first.
     */
    public void stopRequestLocationUpdates() {
        Log.d(TAG, "stopRequestLocationUpdates: " );
            locationManager.removeUpdates(listeners[0]);
            locationManager.removeUpdates(listeners[1]);
    }

    public void StartAppSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the system settings screen at this app's own details page.
        intent.setData(Uri.parse("package:" + mainAppActivity.getPackageName()));
        mainAppActivity.startActivityForResult(intent, PERMISSIONS_CODE);
    }

    /**
     * Reverse-geocodes one coordinate pair given as strings and sends "gdlocationaddress" with
     * code 1000, the joined address and userData echoed back. An IOException, an empty result or a
     * null first address returns with no event.
     */
    public void getLocalAddress(String sLat,String sLon,String userData) {
        int code = 1000;
        double Lat = Double.valueOf(sLat);
        double Lon = Double.valueOf(sLon);
        Geocoder geoCoder = new Geocoder(mainContext, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geoCoder.getFromLocation(Lat, Lon, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        Address address = addresses.get(0);
        if (address == null) {
            return;
        }
        StringBuilder sbAddress = new StringBuilder();
        for (int j = 0; j <= address.getMaxAddressLineIndex(); j++) {
            //根据索引值获取对应的地址
            sbAddress.append(address.getAddressLine(j));
        }
        String AddressInfo = sbAddress.toString();
        JSONObject obj = new JSONObject();
        try {
            obj.put("code",code);
            obj.put("address",AddressInfo);
            obj.put("userdata",userData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKManager.NotifyToJS("gdlocationaddress",obj.toString());
    }

    public void openPhoto(String filePath,String sSize,String sType,String sUserData,int useType,int imageSize) {
        // sType must parse as an int, or Integer.valueOf throws; the other arguments go to
        // OpenPhotoActivity as extras unchanged.
        int type = Integer.valueOf(sType);
        Intent intent = new Intent(mainContext, OpenPhotoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("useType",useType);
        intent.putExtra("size", sSize);
        intent.putExtra("userData", sUserData);
        intent.putExtra("filePath", filePath);
        intent.putExtra("imageSize",imageSize);
        mainContext.startActivity(intent);
    }

    //复制
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean CopyToClipboard(String text)
    {
        // Any exception, including a null myClip when Init has not run, is caught and becomes a
        // false result.
        try {
            ClipData clipData = ClipData.newPlainText("Copied Text", text);
            myClip.setPrimaryClip(clipData);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  false;
    }

    //粘贴
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public String GetClipboard()
    {
        // Reads only the first item's text; no clip, no text, or an exception all give an empty
        // string.
        try {
            ClipData clip = myClip.getPrimaryClip();

            // If the clip contains data, return its text
            if (clip != null) {

                // This function only deals with plain text
                ClipData.Item item = clip.getItemAt(0);
                if (item != null && item.getText() != null ) {
                    return item.getText().toString();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  "";
    }

    /**
     * Maps an integer type code to a permission name: 0 and 1 both give CAMERA, 2 gives
     * RECORD_AUDIO, 3 gives ACCESS_FINE_LOCATION, 4 gives WRITE_EXTERNAL_STORAGE and 5 gives
     * READ_PHONE_STATE. Any other value gives the empty string, which hasPermission treats as
     * unknown.
     */
    public String choosePermissionsType(int t) {
        String PerType = "";
        switch (t) {
            case 0:
                PerType = Manifest.permission.CAMERA;
                break;
            case 1:
                PerType = Manifest.permission.CAMERA;
                break;
            case 2:
                PerType = Manifest.permission.RECORD_AUDIO;
                break;
            case 3:
                PerType = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            case 4:
                PerType = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case 5:
                PerType = Manifest.permission.READ_PHONE_STATE;
                break;
            default:
                break;
        }
        return PerType;
    }
}
