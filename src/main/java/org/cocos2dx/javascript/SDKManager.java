/*
 * Static hub that sets up every third-party SDK once and then forwards the game's calls to them,
 * mostly through static methods with string arguments. init must run first: it stores the activity
 * and context and creates the WeChat, DordaRio and DorlaRex API objects that later static methods
 * dereference. The activity lifecycle methods pass events on to Umeng analytics and to channelSDK,
 * which must be assigned before init because init calls its onCreate. Alibaba OSS photo transfers
 * run asynchronously, and their outcome comes back only through aliyunResult. NotifyToJS turns
 * such results into a script call run on the GL thread.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DisplayCutout;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dorlarex.sdk.openapi.DXAPIFactory;
import com.dorlarex.sdk.openapi.IDXAPI;
import com.m7.imkfsdk.KfStartHelper;
import com.mostone.open.sdk.MConfigure;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.UMGameAnalytics;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.cocos2dx.javascript.Utils.DorlaRexSDKUtils;
import org.cocos2dx.javascript.Utils.MoWangSDKUtils;
import org.cocos2dx.javascript.Utils.SendWXSDKManager;
import org.cocos2dx.javascript.Utils.DordaRioSDKUtils;
import org.cocos2dx.javascript.sdk.ChannelInterface;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.dordario.im.sdk.api.ISGAPI;
import org.dordario.im.sdk.api.SGAPIFactory;

/**
 * Nearly all state is static, so the single instance from getInstance exists only to own init and
 * the lifecycle hooks, and every static method sees the same activity and SDK handles.
 */
public class SDKManager {
    public static IWXAPI wxApi = null;
    public static ISGAPI dordarioApi = null;
    public static IDXAPI dxApi = null;

    public static SDKManager instance = null;
    /**
     * Creates the instance lazily on the first call and returns that same object afterwards.
     */
    public static SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    public static AppActivity mainAppActivity = null;
    public static Context mainContext = null;
    public static ChannelInterface channelSDK = null;
    /**
     * Filled by SetLaunchString and emptied again by GetQuery, so each launch parameter is handed
     * out only once.
     */
    private static String launchString = "";             // 页面启动会话字符串
    public static String TAG = "SDKManager";
    public static KfStartHelper helper = null;

    // 移动网络信息
    public static MobileInfo mobileInfo = null;

    /**
     * 初始化
     */
    public void init(AppActivity _appActivity, Context _context) {
        // Both references must be stored before anything else, because every SDK set up below and
        // every static accessor reads mainContext or mainAppActivity.
        mainAppActivity = _appActivity;
        mainContext = _context;
        // Keys come from string resources looked up by name through ConfigManager, so each build
        // can ship different values without code changes.
        String weixin_key = mainContext.getString(ConfigManager.getStringResourceIdByName("weixin_key"));

        // 微信 SDK
        wxApi = WXAPIFactory.createWXAPI(mainContext, weixin_key,true);
        // The same key is passed to createWXAPI and registerApp, and SendWXSDKManager gets this
        // API object for its later login and share calls.
        wxApi.registerApp(weixin_key);
        SendWXSDKManager.Init(mainContext, wxApi);

        // 网络信息
        mobileInfo = MobileInfo.getInstance();
        mobileInfo.Init(mainContext, mainAppActivity);

        // 照片选择
        OpenPhotoActivity.init(_appActivity);

        // UMeng
        UMGameAnalytics.init(mainContext);

        // 闲聊 SDK
        String dordario_key = mainContext.getString(ConfigManager.getStringResourceIdByName("dordario_key")).replace("dordario","");
        // The resource value has every occurrence of the substring "dordario" removed before it is
        // used as the key.
        dordarioApi = SGAPIFactory.createSGAPI(mainContext, dordario_key);
        DordaRioSDKUtils.Init(mainContext, dordarioApi);

        // MoWang SDK
        MoWangSDKUtils.Init(mainAppActivity);

        // 得讯 SDK
        String dorlarex_key = mainContext.getString(ConfigManager.getStringResourceIdByName("dorlarex_key"));
        String app_name = mainContext.getString(ConfigManager.getStringResourceIdByName("app_name"));
        // Uses the DorlaRex key plus the app's display name, then registers the key and hands the
        // API object to DorlaRexSDKUtils the same way the WeChat setup does.
        dxApi = DXAPIFactory.createDXAPI(mainContext, dorlarex_key, app_name, true);
        dxApi.registerApp(dorlarex_key);
        DorlaRexSDKUtils.Init(mainContext, dxApi);

        // 腾讯语音集成 SDK
        GCloudVoiceEngine.getInstance().init(mainContext, mainAppActivity);

        // 第三方 SDK 插件入口
        channelSDK.onCreate(mainAppActivity);
		
		// 申请存储写入和电话状态权限
        PermissionUtils.checkAndRequestMorePermissions(mainAppActivity,
                17,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE}, null);

        // 在线客服 SDK
        helper = new KfStartHelper(mainAppActivity);
    }


    /**
     * Stores the launch parameter for GetQuery; a later call replaces any value not yet read.
     */
    public static void SetLaunchString(String launchParam) {
        launchString = launchParam;
    }

    //----------------------------------------------- OSS开始 --------------------------------------------------
    private static OssService ossService;
    /**
     * Hold the host and bucket from the latest UploadPhoto, DownloadPhoto or DeletePhoto call;
     * BeginUpload reads them, so one of those calls must come first.
     */
    private static String aliyunHost = null;
    private static String bucketName = null;

    /**
     * Returns ossService when it is set; otherwise builds a new OSS client for the given host and
     * wraps it with the bucket name in a new OssService.
     */
    private  static OssService GetOssService(String _aliyunHost, String _bucketName) {
        if (ossService != null){
            return ossService;
        }

        // The client uses plain access-key credentials; the settings below give 15 second connect
        // and socket timeouts, at most 5 parallel requests and up to 2 retries.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时 15 秒
        conf.setSocketTimeout(15 * 1000); // socket 超时 15 秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数 5 个
        conf.setMaxErrorRetry(2); // 失败后最大重试 2 次
        OSSClient oss = new OSSClient(mainContext, _aliyunHost, credentialProvider, conf);

        OSSLog.enableLog();
        return new OssService(oss, _bucketName);
    }
    //----------------------------------------------- oss 结束 --------------------------------------------------

    // activity 的 5 个基本生命周期
    protected void onResume() {
        // Resume and pause go to both Umeng agents and to the channel SDK, so these two hooks must
        // stay paired for session tracking.
        Log.i(TAG, "onResume");
        MobclickAgent.onResume(mainContext);
        UMGameAgent.onResume(mainContext);
        channelSDK.onResume(mainAppActivity);
    }

    protected void onPause() {
        Log.i(TAG, "onPause");
        MobclickAgent.onPause(mainContext);
        UMGameAgent.onPause(mainContext);
        channelSDK.onPause(mainAppActivity);
    }

    /**
     * Only the channel SDK receives destroy, stop and restart; the analytics agents need only the
     * resume and pause pair.
     */
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        channelSDK.onDestroy(mainAppActivity);
    }

    /**
     * Forwards results from activities the channel SDK started, such as login or payment screens,
     * with the request code unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        channelSDK.onActivityResult(mainAppActivity, requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult");
    }

    /**
     * A new intent goes to the channel SDK's handleIntent, so a callback that re-enters the
     * activity reaches that SDK.
     */
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        channelSDK.handleIntent(mainAppActivity, intent);
    }

    protected void onRestart() {
        Log.i(TAG, "onRestart");
        channelSDK.onRestart(mainAppActivity);
    }

    protected void onStop() {
        Log.i(TAG, "onStop");
        channelSDK.onStop(mainAppActivity);
    }

    /**
     * These remaining hooks only log, so the activity can call them even though they do no work
     * yet.
     */
    public void onBackPressed( ) {
        Log.i(TAG, "onBackPressed");
    }

    public void onConfigurationChanged( Configuration newConfig ) {
        Log.i(TAG, "onConfigurationChanged");
    }

    protected void onRestoreInstanceState( Bundle savedInstanceState ) {
        Log.i(TAG, "onRestoreInstanceState");
    }

    protected void onSaveInstanceState( Bundle outState ) {
        Log.i(TAG, "onSaveInstanceState");
    }

    protected void onStart() {
        Log.i(TAG, "onStart");
    }

    //-----------------------------------------------------第三方平台 SDK 开始--------------------------------------------------
    //----------------------------------------------- 微信SDK --------------------------------------------------
    public static void OnWeChatLogin( ){ SendWXSDKManager.Login();}
    /**
     * Each share and login wrapper only delegates to its SDK helper; the helpers were given their
     * API objects in init, so none of these work before init.
     */
    public static void OnWeChatShare(String title, String content, String url,String tag){
        SendWXSDKManager.ShareUrl(title, content, url, tag);
    }
    public static void OnWeChatShareImage(String _path, String _tag){
        SendWXSDKManager.ShareImage(_path, _tag);
    }
    //---------------------------------------------- 闲聊SDK ------------------------------------------
    public static void OnDordaRioLogin(){ DordaRioSDKUtils.Login();}
    public static void OnDordaRioShare(String _title, String _content, String _tag){
        DordaRioSDKUtils.ShareUrl(_title,_content,_tag);
    }
    public static void OnDordaRioShareImage(String _path){
        DordaRioSDKUtils.ShareImage(_path);
    }
    //---------------------------------------------- MoWang SDK ----------------------------------------
    public static void OnMoWangLogin(){
        MoWangSDKUtils.Login();
    }
    public static void OnMoWangShare(String _title, String _content, String _url){
        MoWangSDKUtils.ShareUrl(_title,_content,_url);
    }
    public static void OnMoWangShareImage(String _path){
        MoWangSDKUtils.ShareImage(_path);
    }
    //---------------------------------------------- 得讯SDK ----------------------------------------
    public static void OnDorlaRexLogin(){ DorlaRexSDKUtils.Login();}
    public static void OnDorlaRexShare(String title, String content, String url,String tag){
        DorlaRexSDKUtils.ShareUrl(title, content, url, tag);
    }
    public static void OnDorlaRexShareImage(String _path, String _tag){
        DorlaRexSDKUtils.ShareImage(_path, _tag);
    }
    //-----------------------------------------------------第三方平台 SDK 结束-----------------------------------------------------

    //---------------------------------------------- 打开的 URL 参数 ----------------------------------------
    public static String GetQuery() {
        // Reads and clears the launch string, so a second call returns an empty string until
        // SetLaunchString is called again. Each call also removes the launch image.
        String temp = launchString;
        launchString = "";
        mainAppActivity.removeLaunchImage();
        return temp;
    }
	
	//----------------------------------------------- 改变屏幕方向 ----------------------------------------
    public static void changedActivityOrientation(String screenOrientation) {
        // "1" selects landscape and "2" selects portrait; any other value leaves the orientation
        // as it is, and a null argument throws NullPointerException from the string switch.
        switch (screenOrientation) {
            case "1":      //横屏
                mainAppActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case "2":      //竖屏
                mainAppActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }
    //---------------------------------------------- 移动网络信息 --------------------------------------------------
    public static int GetAPNType() { return mobileInfo.getAPNType(); }
    public static boolean IsNetworkConnected() { return mobileInfo.isNetworkConnected(); }
    public static int GetWifiInfo(){ return mobileInfo.getWifiInfo();}
    public static int GetBatteryInfo(){ return mobileInfo.getBatteryInfo(); }
    public static void GetLocationInfo(){ mobileInfo.getLocation(); }
    public static void GetLocalAddress(String latitude, String longitude, String userData) { mobileInfo.getLocalAddress(latitude, longitude, userData); }
    /**
     * Opens the picker in mode 1 with a fixed 200 as the last argument; UploadPhoto calls the same
     * method in mode 2.
     */
    public static void OpenPhoto(String maxWidth, String maxHeight, String isClip, String callback){
        mobileInfo.openPhoto(maxWidth,maxHeight,isClip, callback, 1, 200);
    }

    public static void HasPermission(int index) { mobileInfo.hasPermission(index); }
    public static void ApplyPermission(int index) { mobileInfo.applyPermission(index); }
    /**
     * Each install check uses the matching API object from init, except MoWang, which asks
     * MConfigure directly.
     */
    public static boolean isWXAppInstalled(){ return wxApi.isWXAppInstalled();}
    public static boolean isDordaRioInstalled(){
        return dordarioApi.isSGAppInstalled();
    }
    public static boolean isMoWangInstalled(){ return MConfigure.isMOAppInstalled();}
    public static boolean isDorlaRexInstalled(){ return dxApi.isDXAppInstalled();}
    public static void Vibrate() {
        Vibrator vibrator = (Vibrator) mainContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 milliseconds.
        vibrator.vibrate(500);
    }
    // 复制到系统剪切板
    public static boolean CopyToClipboard(String text){ return mobileInfo.CopyToClipboard(text);}
    public static String GetClipboard(){ return mobileInfo.GetClipboard();}
    //---------------------------------------------- 移动网络信息 --------------------------------------------------

    //---------------------------------------------- 阿里云开始 --------------------------------------------------
    // 上传图片
    public static void UploadPhoto(String callback, String fileName, int maxSize, String _aliyunHost, String _bucketName) {
        // Stores host and bucket before opening the picker, because BeginUpload takes no host or
        // bucket arguments and reads these fields.
        aliyunHost = _aliyunHost;
        bucketName = _bucketName;
        // Reuses openPhoto in mode 2, with the file name first, fixed "300" and "0" arguments, and
        // the caller's maxSize in the last argument.
        mobileInfo.openPhoto(fileName, "300", "0", callback, 2, maxSize);
    }

    // 下载图片
    public static void DownloadPhoto(final String objectKey, final String filePath, String _aliyunHost, String _bucketName) {
        // Start time feeds the cost log; a download taking 1500 ms logs "get cost: 1.5".
        final long startTime = System.currentTimeMillis();
        aliyunHost = _aliyunHost;
        bucketName = _bucketName;
        GetOssService(aliyunHost, bucketName).asyncGetImage(objectKey, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // Runs on the OSS SDK's callback thread, so results reach the script only through
                // aliyunResult and NotifyToJS.
                long costTime = (System.currentTimeMillis() - startTime);
                OSSLog.logDebug("get cost: " + (float) costTime / 1000);
                InputStream inputStream = result.getObjectContent();
                // The stream is decoded fully and then closed; a close failure is only printed and
                // does not change the result.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Content that does not decode as an image reports code 2 and no file is written.
                if (bitmap == null) {
                    aliyunResult("downloadPhoto",2,filePath,objectKey,"Not an image");
                    return;
                }

                // 创建文件
                File file = new File(filePath);
                try {
                    // Any existing file at the path is deleted first, so the saved image replaces
                    // old content instead of adding to it.
                    if (file.exists()) file.delete();
                    file.createNewFile();
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality argument 0 is ignored and the saved
                        // image keeps full detail.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }

                    // 文件下载成功
                    aliyunResult("downloadPhoto",0,filePath,objectKey,"Success");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    aliyunResult("downloadPhoto",1,filePath,objectKey,e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    aliyunResult("downloadPhoto",2,filePath,objectKey,e.getMessage());
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 网络问题导致下载文件失败
                String errStr = serviceException != null ? serviceException.getRawMessage()
                        : (clientException != null ? clientException.getMessage() : "");
                // Prefers the service's raw message, then the client exception message, and falls
                // back to an empty string when neither exists.
                aliyunResult("downloadPhoto",3,filePath,objectKey,errStr);
            }
        }, new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest getObjectRequest, long currentSize, long totalSize) {
                Log.d("GetObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
    }

    // 删除图片
    public static void DeletePhoto(final String fileName, String _aliyunHost, String _bucketName) {
        // Also overwrites the stored host and bucket, which affects the next BeginUpload.
        aliyunHost = _aliyunHost;
        bucketName = _bucketName;
        GetOssService(aliyunHost, bucketName).asyncDeleteImage(fileName, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                // On success the file name is reported as both path and key, because a delete has
                // no local file.
                Log.d("asyncCopyAndDelObject", "success!");
                // 删除成功
                aliyunResult("deletePhoto",0,fileName,fileName,"Success");
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // Both exception types are only logged; the script always gets code 1 with the
                // fixed text "Fail", whatever the cause.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

                // 删除失败
                aliyunResult("deletePhoto", 1, fileName, fileName, "Fail");
            }
        });
    }

    // 开始上传
    public static void BeginUpload(final String fileKey, final String filePath) {
        // Uses the stored aliyunHost and bucketName, which stay null until UploadPhoto,
        // DownloadPhoto or DeletePhoto has set them.
        final long startTime = System.currentTimeMillis();
        GetOssService(aliyunHost, bucketName).asyncPutImage(fileKey, filePath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                long costTime = (System.currentTimeMillis() - startTime);
                OSSLog.logDebug("put cost: " + (float) costTime / 1000);

                // 提交成功
                aliyunResult("uploadPhoto",0,filePath,fileKey,"Success");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 提交失败
                String errStr = serviceException != null ? serviceException.getRawMessage()
                        : (clientException != null ? clientException.getMessage() : "");
                aliyunResult("uploadPhoto", 1, filePath, fileKey, errStr);
            }
        }, new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
    }

    // 通知结果
    private static void aliyunResult(String cmdName,int errCode, String filePath, String fileKey, String errStr) {
        // Builds a JSON object such as
        // {"ErrCode":0,"ErrStr":"Success","FilePath":"/x.png","FileName":"k"} and sends it as a
        // string to the script under cmdName.
        JSONObject cmdParam = new JSONObject();
        try {
            cmdParam.put("ErrCode", errCode);
            cmdParam.put("ErrStr", errStr);
            cmdParam.put("FilePath", filePath);
            cmdParam.put("FileName", fileKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NotifyToJS(cmdName, cmdParam.toString());
    }
    //---------------------------------------------- 阿里云结束 --------------------------------------------------
    // ----------------------------------------------------- 跳转到手机设置页面 --------------------------------------------
    public static void StartAppSetting() { mobileInfo.StartAppSetting(); }

    // 聊天系统初始化
    public static void StartIMChat(String openId, String userNick, String userHead) { helper.initSdkChat(openId, userNick, userHead); }

    // --------------------------------------------------------  安装APK---------------------------------------------------
    public static String GetDownLoadPath(){
        // On any SDK level at or above FROYO this returns the external cache directory; the other
        // branch is used only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            return mainContext.getExternalCacheDir().getPath();
        } else {
            return mainContext.getExternalFilesDir(null).getPath();
        }
    }
    public static void InstallAPK(String _apkUrl){
        // The APK path is wrapped as a file and opened with a view intent of the package-archive
        // MIME type, which starts the system installer.
        File file = new File(_apkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because mainContext may not be an activity, and Android requires this
        // flag to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            //如果在Android7.0以上,使用FileProvider获取Uri
            intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // On Android 7.0 and later, file URIs cannot be shared with other apps, so a content
            // URI comes from the FileProvider whose authority is the package name plus
            // ".fileprovider". The read-grant flag above lets the installer open it.
            Uri contentUri = FileProvider.getUriForFile(mainContext, mainAppActivity.getPackageName()+".fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else{
            //否则使用Uri.fromFile(file)方法获取Uri
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mainContext.startActivity(intent);
    }


    // ----------------------------------------------------- 刘海屏适配 --------------------------------------------------
    public static int GetSafeInsetTop() {
        // Returns 0 below Android 9, where DisplayCutout does not exist, and also when the device
        // has no cutout. The value is in pixels.
        int top = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = mainAppActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            // 无刘海的设备返回 null
            if (cutout != null) {
                top = cutout.getSafeInsetTop();
            }
        }
        return top;
    }

    /**
     * Same steps as GetSafeInsetTop, reading the bottom inset.
     */
    public static int GetSafeInsetBottom() {
        int bottom = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = mainAppActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                bottom = cutout.getSafeInsetBottom();
            }
        }
        return bottom;
    }

    /**
     * Same steps as GetSafeInsetTop, reading the left inset.
     */
    public static int GetSafeInsetLeft() {
        int left = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = mainAppActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                left = cutout.getSafeInsetLeft();
            }
        }
        return left;
    }


    /**
     * Same steps as GetSafeInsetTop, reading the right inset.
     */
    public static int GetSafeInsetRight() {
        int right = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = mainAppActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                right = cutout.getSafeInsetRight();
            }
        }
        return right;
    }

    /**
     * Returns a JSON array string with one object per installed package, holding appName,
     * packageName and the ApplicationInfo flags bits.
     */
    public static String GetPackageList() {
        JSONArray result = new JSONArray();
        PackageManager pm = mainAppActivity.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (PackageInfo p : packs) {
            JSONObject item = new JSONObject();
            try {
                // A package whose info lookup or JSON write fails is skipped, so the array can
                // hold fewer entries than the installed list.
                ApplicationInfo ai = pm.getApplicationInfo(p.packageName, 0);
                item.put("appName", pm.getApplicationLabel(ai).toString());
                item.put("packageName", p.packageName);
                item.put("flags", ai.flags);
                result.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return result.toString();
    }


    // 获取进程列表
    public static String GetProcessesList() {
        // Returns one JSON entry per package per running process, so a process that hosts two
        // packages gives two entries with the same processId.
        JSONArray result = new JSONArray();
        ActivityManager am = (ActivityManager) mainAppActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        PackageManager pm = mainAppActivity.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo procInfo :
                runningAppProcessInfoList) {
            for (String pkg :
                    procInfo.pkgList) {


                // Normally each entry holds appName, packageName, processId and flags.
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
                    JSONObject item = new JSONObject();
                    item.put("appName", pm.getApplicationLabel(ai).toString());
                    item.put("packageName", pkg);
                    item.put("processId", procInfo.pid);
                    item.put("flags", ai.flags);
                    result.put(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the label lookup fails, a smaller entry with only packageName and
                    // processId is still added, so no listed package is lost.
                    try {
                        JSONObject item = new JSONObject();
                        item.put("packageName", pkg);
                        item.put("processId", procInfo.pid);
                        result.put(item);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }


        return result.toString();
    }

    // --------------- 获取渠道名 ---------------------
    public static String GetChannelName(){
        // Reads the channel name from the "app_channel" string resource by name, the same lookup
        // init uses for its SDK keys.
        return mainContext.getString(ConfigManager.getStringResourceIdByName("app_channel"));
    }


    public static void NotifyToJS(String funName, String funParam) {
        // Both parts are escaped and placed inside single quotes; NotifyToJS("uploadPhoto",
        // "{\"ErrCode\":0}") builds app.Client.OnNativeNotify('uploadPhoto','{"ErrCode":0}').
        final String script = String.format("app.Client.OnNativeNotify('%s','%s')", escapeJs(funName), escapeJs(funParam));
        // The script engine must be used on the GL thread, and callers such as the OSS callbacks
        // run on other threads, so evaluation is posted there.
        mainAppActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    // 转义后放入单引号 JS 字符串字面量
    private static String escapeJs(String value) {
        // Null passes through as null, which String.format then writes as the text null between
        // the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; it's becomes it\'s, and a newline becomes \n.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    // 设备识别号
    @SuppressLint("HardwareIds")
    public static String GetDeviceID(){
        // Returns an empty string when READ_PHONE_STATE is not granted or when any exception is
        // thrown, so callers get a string even on failure.
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager)mainContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(mainContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return deviceId;
            }
            // Calls the telephony service's getDeviceId; the permission check above runs first
            // because this call needs READ_PHONE_STATE.
            deviceId = telephonyManager.getDeviceId();
        }catch (Exception e){}

        return deviceId;
    }

    // ----------------- 信鸽推送 -------------------

    public static void BindPushAccount(String openid){
        // 信鸽推送
        XGPushManager.bindAccount(mainContext, openid);
    }

    /**
     * appendAccount adds openid to the device's push accounts, while BindPushAccount calls
     * bindAccount with the same arguments.
     */
    public static void AppendPushAccount(String openid){
        // 信鸽推送
        XGPushManager.appendAccount(mainContext, openid);
    }

    // 推送获取 token
    public static String GetPushToken(){
        // The token is read through the application context rather than mainContext.
        return XGPushConfig.getToken(mainContext.getApplicationContext());
    }

    // 推送添加单个标签
    public static void SetPushTag(String tag){
        // 信鸽推送
        XGPushManager.setTag(mainContext, tag);
    }

    // 推送添加一批标签
    public static void SetPushTags(String action,String tags){
        // Tags come joined by "_": "vip_level3" gives {"vip","level3"}, the HashSet merges
        // repeated tags, and an empty string yields a single empty tag.
        String[] tagArray = tags.split("_");
        // 信鸽推送
        XGPushManager.setTags(mainContext, action, new HashSet<>(Arrays.asList(tagArray)));
    }

    // 添加一批标签
    public static void AddPushTags(String action,String tags){
        // Splits and merges tags the same way as SetPushTags, then calls addTags instead of
        // setTags.
        String[] tagArray = tags.split("_");
        // 信鸽推送
        XGPushManager.addTags(mainContext, action, new HashSet<>(Arrays.asList(tagArray)));
    }

    public static void ReportError(String error) {
        UMGameAnalytics.reportError(error);
    }

    /**
     * Reads the same "weixin_key" resource that init used to register the WeChat API.
     */
    public static String GetWeiXinKey(){ return mainContext.getString(ConfigManager.getStringResourceIdByName("weixin_key")); }


    // ---------------------- 第三方 ----------------
    // SDK 登陆
    public static void SDKLogin(){
        // The login, pay, order, player, token, game-state and exit wrappers below all pass
        // mainAppActivity and the arguments on to channelSDK unchanged, so any result comes from
        // the channel SDK.
        channelSDK.login(mainAppActivity);
    }

    // SDK 充值
    public static void SDKPay(String serverData, String clientData) {
        channelSDK.pay(mainAppActivity, serverData, clientData);
    }
    public static void SDKWXPay(String serverData, String clientData){
        channelSDK.wxPay(mainAppActivity, serverData, clientData);
    }
    public static void SDKAlipay(String serverData, String clientData){
        channelSDK.alipay(mainAppActivity, serverData, clientData);
    }
    // sdk 充值结果确认
    public static void SDKPayResult(String data){
        channelSDK.payResult(mainAppActivity, data);
    }
    // sdk 请求订单
    public static void SDKRequestOrder(){
        channelSDK.requestOrder(mainAppActivity);
    }

    // sdk 获取用户名
    public static String SDKPlayer(){
        return channelSDK.getPlayer(mainAppActivity);
    }

    // sdk token
    public static String  SDKPushToken(){
        return channelSDK.getPushToken(mainAppActivity);
    }

    // sdk 进入游戏
    public static void SDKEnterGame(String jsonData){
        channelSDK.enterGame(mainAppActivity, jsonData);
    }

    // sdk 退出游戏
    public static void SDKExitGame(String jsonData){
        channelSDK.exitGame(mainAppActivity, jsonData);
    }

    // sdk 心跳验证
    public static void SDKTickgetPlayerInfo(String jsonData){
        channelSDK.tick(mainAppActivity, jsonData);
    }

    // sdk 退出确认
    public static void Exit(){
        channelSDK.exit(mainAppActivity);
    }

    // ---------------------- 第三方 ----------------

    public static void SetPlatformKey(int keyType,String appid,String appkey){
    }

    public static void ClearOpenSchemeData(){
    }
}
