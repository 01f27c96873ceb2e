package org.cocos2dx.javascript;

import static android.Manifest.permission.*;
import static android.content.Context.*;
import static android.content.pm.PackageManager.*;
import static android.location.LocationManager.*;
import static android.net.ConnectivityManager.*;
import static android.telephony.TelephonyManager.*;
import static org.cocos2dx.javascript.SDKManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Insets;
import android.location.*;
import android.net.*;
import android.net.NetworkInfo.*;
import android.net.wifi.*;
import android.os.*;
import android.telephony.TelephonyManager;
import android.view.*;
import java.util.*;
import org.json.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 10-15, 17, 18, 21-24: device and system calls of SDKManager, and the rules they rest on. */
public class DeviceJobsTest extends AppTestBase {
    static final String PKG = "com.quadario.adang1.HUAWEI";

    @Implements(Geocoder.class)
    public static class Geo {
        static List<Address> found;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return found;
        }
    }

    static <T> T sys(String name) {
        return (T) mainContext.getSystemService(name);
    }

    static ActivityController<AppActivity> open(String url) {
        ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup();
        idle();
        return c;
    }

    static List<String> answer(Activity a, int grant) {
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        String[] p = r.intent.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] g = new int[p.length];
        Arrays.fill(g, grant);
        if (grant == 0) shadowOf(app()).grantPermissions(p);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent()
                .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, p).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, g));
        return Arrays.asList(r.requestCode + "", String.join(",", p));
    }

    static void net(int type, int sub) {
        shadowOf((ConnectivityManager) sys(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, sub, true, State.CONNECTED));
    }

    static int rssi(int r) {
        WifiInfo w = ShadowWifiInfo.newInstance();
        shadowOf(w).setRssi(r);
        shadowOf((WifiManager) sys(WIFI_SERVICE)).setConnectionInfo(w);
        return GetWifiInfo();
    }

    static ShadowLocationManager lm() {
        return shadowOf((LocationManager) sys(LOCATION_SERVICE));
    }

    static Location fix(String p, double lat) {
        Location l = new Location(p);
        l.setLatitude(lat);
        l.setLongitude(lat + 10);
        return l;
    }

    static void sim(String p, double lat) {
        lm().simulateLocation(fix(p, lat));
        lm().setLastKnownLocation(PASSIVE_PROVIDER, null);
    }

    static String loc() throws Exception {
        JSONObject j = lastNotify("gdlocation");
        return j.get("code") + " " + j.get("longitude") + " " + j.get("latitude");
    }

    static boolean isOpen(int t) throws Exception {
        HasPermission(t);
        JSONObject j = lastNotify("YHIsOpenPermissions");
        assertEquals(t, j.getInt("type"));
        return j.getBoolean("isOpen");
    }

    static String insets() {
        return "" + GetSafeInsetTop() + GetSafeInsetBottom() + GetSafeInsetLeft() + GetSafeInsetRight();
    }

    @Test
    public void getQueryGivesTheOpeningUrlQueryAndRemovesLaunchImage() {
        AppActivity a = open("adang1://open?token=r1&x=2").get();
        View launch = a.mLaunchView;
        assertEquals("token=r1&x=2", GetQuery());
        idle();
        assertNull(a.mLaunchView);
        assertNull(launch.getParent());
    }

    @Test
    public void launchStringIsClearedAfterOneReadAndSetAgainByNewUrlIntent() {
        ActivityController<AppActivity> c = open("adang1://open?a=1");
        assertEquals("a=1", GetQuery());
        assertEquals("", GetQuery());
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("adang1://x?b=2")));
        assertEquals("b=2", GetQuery());
        assertEquals("", GetQuery());
    }

    @Test
    public void orientationOneLandscapeTwoPortraitOtherUnchanged() {
        AppActivity a = startApp();
        changedActivityOrientation("1");
        changedActivityOrientation("0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        changedActivityOrientation("2");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void networkReportsWifiConnectedAndLevel() {
        startApp();
        net(TYPE_WIFI, 0);
        assertEquals(1, GetAPNType());
        assertTrue(IsNetworkConnected());
        assertEquals(3, rssi(-65));
    }

    @Test
    public void apnTypeMapsNoneWifiLteThreeGOtherMobileAndRoaming() {
        startApp();
        int[][] cases = {{-1, 0, 0}, {TYPE_ETHERNET, 0, 0}, {TYPE_MOBILE, NETWORK_TYPE_LTE, 4},
                {TYPE_MOBILE, NETWORK_TYPE_UMTS, 3}, {TYPE_MOBILE, NETWORK_TYPE_HSDPA, 3},
                {TYPE_MOBILE, NETWORK_TYPE_EVDO_0, 3}, {TYPE_MOBILE, NETWORK_TYPE_GPRS, 2},
                {TYPE_MOBILE, NETWORK_TYPE_NR, 2}, {-2, NETWORK_TYPE_LTE, 2}, {-2, NETWORK_TYPE_EVDO_0, 2},
                {-2, NETWORK_TYPE_HSDPA, 3}};
        for (int[] c : cases) {
            if (c[0] == -2) shadowOf((TelephonyManager) sys(TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
            net(c[0] == -2 ? TYPE_MOBILE : c[0], c[1]);
            assertEquals(Arrays.toString(c), c[2], GetAPNType());
        }
        net(-1, 0);
        assertFalse(IsNetworkConnected());
    }

    @Test
    public void wifiLevelIsRssiPlus150Over25ClampedTo0To4() {
        startApp();
        int[][] cases = {{-200, 0}, {-126, 0}, {-125, 1}, {-76, 2}, {-51, 3}, {-50, 4}, {0, 4}};
        for (int[] c : cases) assertEquals("rssi " + c[0], c[1], rssi(c[0]));
    }

    @Test
    public void batteryIsPercentOfStickyIntent() {
        startApp();
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 40));
        assertEquals(75, GetBatteryInfo());
    }

    @Test
    @Config(shadows = Geo.class)
    public void locationSendsLastKnownFixAndAddressFromGeocoder() throws Exception {
        startApp();
        shadowOf(app()).grantPermissions(ACCESS_FINE_LOCATION);
        lm().setLastKnownLocation(PASSIVE_PROVIDER, fix(PASSIVE_PROVIDER, 31.25));
        GetLocationInfo();
        assertEquals("0 41.25 31.25", loc());
        Address ad = new Address(Locale.CHINA);
        ad.setAddressLine(0, "Road 1,");
        ad.setAddressLine(1, "Shanghai");
        Geo.found = Arrays.asList(ad);
        GetLocalAddress("31.25", "41.25", "u'1");
        assertEquals("{\"code\":1000,\"address\":\"Road 1,Shanghai\",\"userdata\":\"u'1\"}",
                lastNotifyText("gdlocationaddress"));
        int n = scripts().size();
        Geo.found = new ArrayList<>();
        GetLocalAddress("1", "2", "u2");
        assertEquals(n, scripts().size());
    }

    @Test
    public void locationAsksPermissionUsesProviderOnceFailsRefusedOrWithoutProvider() throws Exception {
        AppActivity a = startApp();
        answer(a, -1);
        GetLocationInfo();
        assertEquals(Arrays.asList("1", ACCESS_FINE_LOCATION + "," + ACCESS_COARSE_LOCATION), answer(a, -1));
        assertEquals("-1  ", loc());
        GetLocationInfo();
        answer(a, 0);
        assertEquals(1, lm().getLocationUpdateListeners(NETWORK_PROVIDER).size());
        sim(NETWORK_PROVIDER, 10.5);
        assertEquals("0 20.5 10.5", loc());
        assertTrue(lm().getLocationUpdateListeners().isEmpty());
        lm().removeProvider(NETWORK_PROVIDER);
        GetLocationInfo();
        sim(GPS_PROVIDER, 11.5);
        assertEquals("0 21.5 11.5", loc());
        assertTrue(lm().getLocationUpdateListeners().isEmpty());
        lm().removeProvider(GPS_PROVIDER);
        GetLocationInfo();
        assertEquals("-1  ", loc());
    }

    @Test
    public void permissionIsReportedAskedForAndAppSettingsOpened() throws Exception {
        AppActivity a = startApp();
        answer(a, -1);
        assertFalse(isOpen(2));
        ApplyPermission(2);
        assertEquals(Arrays.asList("1", RECORD_AUDIO), answer(a, 0));
        assertTrue(isOpen(2));
        StartAppSetting();
        IntentForResult s = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, s.requestCode);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, s.intent.getAction());
        assertEquals("package:" + PKG, s.intent.getDataString());
    }

    @Test
    public void permissionTypes0To5MapCameraAudioLocationStoragePhoneUnknownNothing() throws Exception {
        startApp();
        String[] p = {CAMERA, CAMERA, RECORD_AUDIO, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE};
        for (int i = 0; i < 6; i++) {
            assertEquals("type " + i, i == 1, isOpen(i));
            shadowOf(app()).grantPermissions(p[i]);
            assertTrue(isOpen(i));
        }
        int n = scripts().size();
        HasPermission(6);
        HasPermission(-1);
        assertEquals(n, scripts().size());
    }

    @Test
    public void clipboardRoundTripsAndIsEmptyFirst() {
        startApp();
        assertEquals("", GetClipboard());
        assertTrue(CopyToClipboard("room 'A'\n1"));
        assertEquals("room 'A'\n1", GetClipboard());
    }

    @Test
    public void vibrateFor500Ms() {
        startApp();
        Vibrate();
        assertEquals(500, shadowOf((Vibrator) sys(VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void downloadPathIsExternalCacheAndInstallApkViewsContentUri() {
        startApp();
        String dir = GetDownLoadPath();
        assertEquals(app().getExternalCacheDir().getPath(), dir);
        InstallAPK(dir + "/game.apk");
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("content://" + PKG + ".fileprovider/download/game.apk", i.getDataString());
        assertEquals("application/vnd.android.package-archive", i.getType());
        int f = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        assertEquals(f, i.getFlags() & f);
    }

    @Test
    public void safeInsetsComeFromDisplayCutoutAndAreZeroWithout() {
        AppActivity a = startApp();
        assertEquals("0000", insets());
        ReflectionHelpers.setField(a.getWindow().getDecorView().getViewRootImpl(), "mLastWindowInsets",
                new WindowInsets.Builder().setDisplayCutout(
                        new DisplayCutout(Insets.of(1, 2, 3, 4), null, null, null, null)).build());
        assertEquals("2413", insets());
    }

    @Test
    public void packageAndProcessListsAreJson() throws Exception {
        startApp();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.x.game";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "XGame";
        shadowOf(app().getPackageManager()).installPackage(pi);
        String item = "{\"appName\":\"XGame\",\"packageName\":\"com.x.game\"";
        int flags = ApplicationInfo.FLAG_INSTALLED;
        assertTrue(GetPackageList().contains(item + ",\"flags\":" + flags + "}"));
        shadowOf((ActivityManager) sys(ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("p", 42, new String[] {"com.x.game", "gone.pkg"})));
        assertEquals("[" + item + ",\"processId\":42,\"flags\":" + flags
                + "},{\"packageName\":\"gone.pkg\",\"processId\":42}]", GetProcessesList());
    }

    @Test
    public void channelNameWeChatKeyAndDeviceIdOnlyWithPhonePermission() {
        startApp();
        assertEquals("Android_HUAWEI", GetChannelName());
        assertEquals("wx0000000000000000", GetWeiXinKey());
        shadowOf((TelephonyManager) sys(TELEPHONY_SERVICE)).setDeviceId("8675309");
        assertEquals("", GetDeviceID());
        shadowOf(app()).grantPermissions(READ_PHONE_STATE);
        assertEquals("8675309", GetDeviceID());
    }
}
