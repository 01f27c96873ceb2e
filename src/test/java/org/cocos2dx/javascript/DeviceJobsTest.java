/*
 * Checks SDKManager's device-facing calls against Robolectric shadows, covering the launch query,
 * network and wifi, location, permissions, files and system lists. Each helper sets some shadow
 * state, such as the network, rssi, location fixes or permission answers. The test then reads
 * either SDKManager's return value or the last OnNativeNotify script. systemService reads
 * SDKManager.mainContext, so every test starts the app before calling it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** Device and system calls of SDKManager, and the rules they rest on. */
public class DeviceJobsTest extends AppTestBase {
    /**
     * The application id, used in both the settings URI and the file provider authority.
     */
    static final String PACKAGE_NAME = "com.quadario.adang1.HUAWEI";

    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        static List<Address> found;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    /**
     * Unchecked cast to the type the caller assigns; a wrong type fails at that assignment.
     */
    static <T> T systemService(String name) {
        return (T) SDKManager.mainContext.getSystemService(name);
    }

    static ActivityController<AppActivity> openUrl(String url) {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup();
        idleMainLooper();
        return controller;
    }

    /**
     * Completes the pending permission request with the same answer for each permission, 0 for
     * granted and -1 for denied. A 0 also grants the permissions in the shadow application, so
     * later checks see them. Returns the request code and the permission names joined with commas.
     */
    static List<String> answer(Activity activity, int grant) {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] permissions = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] grants = new int[permissions.length];
        Arrays.fill(grants, grant);
        if (grant == 0) shadowOf(application()).grantPermissions(permissions);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants));
        return Arrays.asList(request.requestCode + "", String.join(",", permissions));
    }

    static void setNetwork(int type, int subtype) {
        // A negative type clears the active network; any other type sets a connected NetworkInfo
        // with that type and subtype.
        shadowOf((ConnectivityManager) systemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, subtype, true, State.CONNECTED));
    }

    static int wifiLevel(int rssi) {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setRssi(rssi);
        shadowOf((WifiManager) systemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        return SDKManager.GetWifiInfo();
    }

    static ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) systemService(Context.LOCATION_SERVICE));
    }

    static Location newLocation(String provider, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        // Longitude is always latitude plus 10, so a report such as 41.25 31.25 shows that both
        // values came from one fix and in the right fields.
        location.setLongitude(latitude + 10);
        return location;
    }

    static void simulate(String provider, double latitude) {
        locationManager().simulateLocation(newLocation(provider, latitude));
        locationManager().setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);
    }

    static String sentLocation() throws Exception {
        JSONObject json = lastNotify("gdlocation");
        // The order is code, longitude, latitude; a failed lookup has empty coordinates and reads
        // as -1 followed by two spaces.
        return json.get("code") + " " + json.get("longitude") + " " + json.get("latitude");
    }

    static boolean isOpen(int type) throws Exception {
        // The answer comes through the YHIsOpenPermissions notify, which echoes the type that was
        // asked about.
        SDKManager.HasPermission(type);
        JSONObject json = lastNotify("YHIsOpenPermissions");
        assertEquals(type, json.getInt("type"));
        return json.getBoolean("isOpen");
    }

    static String insets() {
        // Joins top, bottom, left and right with no separator, so 2413 means top 2, bottom 4, left
        // 1 and right 3.
        return "" + SDKManager.GetSafeInsetTop() + SDKManager.GetSafeInsetBottom() + SDKManager.GetSafeInsetLeft()
                + SDKManager.GetSafeInsetRight();
    }

    @Test
    public void getQueryGivesTheOpeningUrlQueryAndRemovesLaunchImage() {
        AppActivity activity = openUrl("adang1://open?token=r1&x=2").get();
        View launch = activity.mLaunchView;
        // Reading the query also posts the launch view's removal, which the idle below then runs.
        assertEquals("token=r1&x=2", SDKManager.GetQuery());
        idleMainLooper();
        assertNull(activity.mLaunchView);
        assertNull(launch.getParent());
    }

    @Test
    public void launchStringIsClearedAfterOneReadAndSetAgainByNewUrlIntent() {
        ActivityController<AppActivity> controller = openUrl("adang1://open?a=1");
        assertEquals("a=1", SDKManager.GetQuery());
        // One read clears the query, so the next call returns an empty string until a new VIEW
        // intent sets the query again.
        assertEquals("", SDKManager.GetQuery());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("adang1://x?b=2")));
        assertEquals("b=2", SDKManager.GetQuery());
        assertEquals("", SDKManager.GetQuery());
    }

    @Test
    public void orientationOneLandscapeTwoPortraitOtherUnchanged() {
        AppActivity activity = startApp();
        // 1 sets landscape, 0 leaves the orientation unchanged and 2 sets portrait.
        SDKManager.changedActivityOrientation("1");
        SDKManager.changedActivityOrientation("0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        SDKManager.changedActivityOrientation("2");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void networkReportsWifiConnectedAndLevel() {
        startApp();
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals(1, SDKManager.GetAPNType());
        assertTrue(SDKManager.IsNetworkConnected());
        // (-65 + 150) / 25 = 85 / 25, which is 3 under integer division.
        assertEquals(3, wifiLevel(-65));
    }

    @Test
    public void apnTypeMapsNoneWifiLteThreeGOtherMobileAndRoaming() {
        startApp();
        int mobile = ConnectivityManager.TYPE_MOBILE;
        // Each row holds a network type, a subtype and the expected APN type; -1 means no network
        // and -2 means a roaming mobile network. Without roaming, LTE gives 4, UMTS, HSDPA and
        // EVDO_0 give 3, and GPRS and NR give 2, while ethernet and no network give 0. With
        // roaming, LTE and EVDO_0 drop to 2 but HSDPA still gives 3.
        int[][] cases = {{-1, 0, 0}, {ConnectivityManager.TYPE_ETHERNET, 0, 0},
                {mobile, TelephonyManager.NETWORK_TYPE_LTE, 4}, {mobile, TelephonyManager.NETWORK_TYPE_UMTS, 3},
                {mobile, TelephonyManager.NETWORK_TYPE_HSDPA, 3}, {mobile, TelephonyManager.NETWORK_TYPE_EVDO_0, 3},
                {mobile, TelephonyManager.NETWORK_TYPE_GPRS, 2}, {mobile, TelephonyManager.NETWORK_TYPE_NR, 2},
                {-2, TelephonyManager.NETWORK_TYPE_LTE, 2}, {-2, TelephonyManager.NETWORK_TYPE_EVDO_0, 2},
                {-2, TelephonyManager.NETWORK_TYPE_HSDPA, 3}};
        for (int[] testCase : cases) {
            if (testCase[0] == -2) {
                // Roaming is never switched off again, which is why the -2 rows come last.
                shadowOf((TelephonyManager) systemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
            }
            setNetwork(testCase[0] == -2 ? mobile : testCase[0], testCase[1]);
            assertEquals(Arrays.toString(testCase), testCase[2], SDKManager.GetAPNType());
        }
        setNetwork(-1, 0);
        assertFalse(SDKManager.IsNetworkConnected());
    }

    @Test
    public void wifiLevelIsRssiPlus150Over25ClampedTo0To4() {
        startApp();
        // Worked through the formula: -126 gives 24/25 = 0, -125 gives 1, -76 gives 74/25 = 2, -51
        // gives 99/25 = 3 and -50 gives 4. -200 gives -2, which clamps to 0, and 0 gives 6, which
        // clamps to 4.
        int[][] cases = {{-200, 0}, {-126, 0}, {-125, 1}, {-76, 2}, {-51, 3}, {-50, 4}, {0, 4}};
        for (int[] testCase : cases) assertEquals("rssi " + testCase[0], testCase[1], wifiLevel(testCase[0]));
    }

    @Test
    public void batteryIsPercentOfStickyIntent() {
        startApp();
        // Level 30 on a scale of 40 is 75 percent.
        application().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 40));
        assertEquals(75, SDKManager.GetBatteryInfo());
    }

    @Test
    @Config(shadows = FixedGeocoder.class)
    public void locationSendsLastKnownFixAndAddressFromGeocoder() throws Exception {
        startApp();
        // With fine location already granted, the passive last-known fix is sent with code 0.
        shadowOf(application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager().setLastKnownLocation(LocationManager.PASSIVE_PROVIDER,
                newLocation(LocationManager.PASSIVE_PROVIDER, 31.25));
        SDKManager.GetLocationInfo();
        assertEquals("0 41.25 31.25", sentLocation());
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "Road 1,");
        address.setAddressLine(1, "Shanghai");
        FixedGeocoder.found = Arrays.asList(address);
        // Address lines are joined with nothing between them. The userdata comes back unchanged,
        // quote included, and the code is 1000.
        SDKManager.GetLocalAddress("31.25", "41.25", "u'1");
        assertEquals("{\"code\":1000,\"address\":\"Road 1,Shanghai\",\"userdata\":\"u'1\"}",
                lastNotifyText("gdlocationaddress"));
        int count = scripts().size();
        // An empty geocoder result sends no script at all.
        FixedGeocoder.found = new ArrayList<>();
        SDKManager.GetLocalAddress("1", "2", "u2");
        assertEquals(count, scripts().size());
    }

    @Test
    public void locationAsksPermissionUsesProviderOnceFailsRefusedOrWithoutProvider() throws Exception {
        AppActivity activity = startApp();
        // Denies the permission request that the app makes at launch.
        answer(activity, -1);
        // Without permission, the call asks for fine and coarse location under request code 1, and
        // a denial sends -1 with empty coordinates.
        SDKManager.GetLocationInfo();
        assertEquals(Arrays.asList("1",
                Manifest.permission.ACCESS_FINE_LOCATION + "," + Manifest.permission.ACCESS_COARSE_LOCATION),
                answer(activity, -1));
        assertEquals("-1  ", sentLocation());
        // Once the network provider is enabled and permission granted, exactly one update listener
        // is registered on it. Its first update sends the fix and removes every listener.
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        SDKManager.GetLocationInfo();
        answer(activity, 0);
        assertEquals(1, locationManager().getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        simulate(LocationManager.NETWORK_PROVIDER, 10.5);
        assertEquals("0 20.5 10.5", sentLocation());
        assertTrue(locationManager().getLocationUpdateListeners().isEmpty());
        // With the network provider off, the request falls back to GPS, again for a single update.
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SDKManager.GetLocationInfo();
        simulate(LocationManager.GPS_PROVIDER, 11.5);
        assertEquals("0 21.5 11.5", sentLocation());
        assertTrue(locationManager().getLocationUpdateListeners().isEmpty());
        // With the network provider disabled and GPS removed, no provider is usable and the call
        // reports -1 at once.
        locationManager().removeProvider(LocationManager.GPS_PROVIDER);
        SDKManager.GetLocationInfo();
        assertEquals("-1  ", sentLocation());
    }

    @Test
    public void permissionIsReportedAskedForAndAppSettingsOpened() throws Exception {
        AppActivity activity = startApp();
        // Denies the launch request, so the audio permission starts off refused.
        answer(activity, -1);
        assertFalse(isOpen(2));
        // Type 2 asks only for RECORD_AUDIO, under request code 1.
        SDKManager.ApplyPermission(2);
        assertEquals(Arrays.asList("1", Manifest.permission.RECORD_AUDIO), answer(activity, 0));
        assertTrue(isOpen(2));
        // Opens this app's details page in system settings, also under request code 1.
        SDKManager.StartAppSetting();
        IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + PACKAGE_NAME, settings.intent.getDataString());
    }

    @Test
    public void permissionTypes0To5MapCameraAudioLocationStoragePhoneUnknownNothing() throws Exception {
        startApp();
        // The index is the permission type: 2 is audio, 3 is fine location, 4 is external storage
        // write and 5 is phone state. Type 1 is the only type already open at its first check.
        // CAMERA was granted for type 0 just before that check, and the second CAMERA entry only
        // repeats that grant.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        for (int i = 0; i < 6; i++) {
            assertEquals("type " + i, i == 1, isOpen(i));
            shadowOf(application()).grantPermissions(permissions[i]);
            assertTrue(isOpen(i));
        }
        int count = scripts().size();
        // Types outside 0 to 5 send no notify.
        SDKManager.HasPermission(6);
        SDKManager.HasPermission(-1);
        assertEquals(count, scripts().size());
    }

    @Test
    public void clipboardRoundTripsAndIsEmptyFirst() {
        startApp();
        // An empty clipboard reads as an empty string, not null.
        assertEquals("", SDKManager.GetClipboard());
        assertTrue(SDKManager.CopyToClipboard("room 'A'\n1"));
        assertEquals("room 'A'\n1", SDKManager.GetClipboard());
    }

    @Test
    public void vibrateFor500Ms() {
        startApp();
        SDKManager.Vibrate();
        assertEquals(500, shadowOf((Vibrator) systemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void downloadPathIsExternalCacheAndInstallApkViewsContentUri() {
        startApp();
        String directory = SDKManager.GetDownLoadPath();
        assertEquals(application().getExternalCacheDir().getPath(), directory);
        // The APK under the download directory maps to the file provider's download root, which
        // gives the content URI checked below. The intent carries read permission and a new task
        // flag.
        SDKManager.InstallAPK(directory + "/game.apk");
        Intent intent = shadowOf(application()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://" + PACKAGE_NAME + ".fileprovider/download/game.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void safeInsetsComeFromDisplayCutoutAndAreZeroWithout() {
        AppActivity activity = startApp();
        assertEquals("0000", insets());
        // Puts WindowInsets with a display cutout into the view root's last insets, and SDKManager
        // then reads its safe insets from that cutout; before this there is no cutout and all four
        // values are 0.
        ReflectionHelpers.setField(activity.getWindow().getDecorView().getViewRootImpl(), "mLastWindowInsets",
                new WindowInsets.Builder().setDisplayCutout(
                        new DisplayCutout(Insets.of(1, 2, 3, 4), null, null, null, null)).build());
        assertEquals("2413", insets());
    }

    @Test
    public void packageAndProcessListsAreJson() throws Exception {
        startApp();
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "com.x.game";
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageInfo.packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = "XGame";
        shadowOf(application().getPackageManager()).installPackage(packageInfo);
        String item = "{\"appName\":\"XGame\",\"packageName\":\"com.x.game\"";
        int flags = ApplicationInfo.FLAG_INSTALLED;
        // contains is used because other installed packages are listed too; this entry carries the
        // label, the package name and the flags.
        assertTrue(SDKManager.GetPackageList().contains(item + ",\"flags\":" + flags + "}"));
        // One process naming an installed package and an unknown one yields two entries, and the
        // unknown entry has no appName or flags.
        shadowOf((ActivityManager) systemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("p", 42, new String[] {"com.x.game", "gone.pkg"})));
        assertEquals("[" + item + ",\"processId\":42,\"flags\":" + flags
                + "},{\"packageName\":\"gone.pkg\",\"processId\":42}]", SDKManager.GetProcessesList());
    }

    @Test
    public void channelNameWeChatKeyAndDeviceIdOnlyWithPhonePermission() {
        startApp();
        assertEquals("Android_HUAWEI", SDKManager.GetChannelName());
        assertEquals("wx0000000000000000", SDKManager.GetWeiXinKey());
        shadowOf((TelephonyManager) systemService(Context.TELEPHONY_SERVICE)).setDeviceId("8675309");
        // Without READ_PHONE_STATE the device id is empty, even though telephony already holds
        // one.
        assertEquals("", SDKManager.GetDeviceID());
        shadowOf(application()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("8675309", SDKManager.GetDeviceID());
    }
}
