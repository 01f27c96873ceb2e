/*
 * Application startup that wires up the app's SDKs in a fixed order. It stores itself in
 * ConfigManager.mContext first, and only then looks up keys through ConfigManager by resource
 * name. It picks SDKManager.channelSDK from the app_channel string and initialises it. Finally it
 * configures UMConfigure analytics, XGPush push with vendor push keys, MConfigure and YvLoginInit,
 * each with a key from string resources.
 */
package com.quadario.adang1.HUAWEI;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.mostone.open.sdk.MConfigure;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.commonsdk.UMConfigure;
import com.yunva.im.sdk.lib.YvLoginInit;

import org.cocos2dx.javascript.ConfigManager;
import org.cocos2dx.javascript.SDKManager;
import org.cocos2dx.javascript.sdk.CompanySDK;
import org.cocos2dx.javascript.sdk.HuaweiSDK;
import org.cocos2dx.javascript.sdk.VivoSDK;
import org.cocos2dx.javascript.sdk.YYBSDK;

public class CCApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        ConfigManager.mContext = this;
        // True only for debuggable builds; this one flag drives every SDK's debug or log switch
        // below.
        boolean isDebug =  (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        String channelType = this.getString(ConfigManager.getStringResourceIdByName("app_channel"));

        try {
            // valueOf needs an exact constant name. An unknown or null string throws, and the
            // catch below falls back to CompanySDK. None and Android_Xiaomi reach CompanySDK
            // through the else branch.
            ChannelType type = ChannelType.valueOf(channelType);

            if (type == ChannelType.Android_Vivo) {
                SDKManager.channelSDK = VivoSDK.getInstance();
            } else if (type == ChannelType.Android_HUAWEI) {
                SDKManager.channelSDK = HuaweiSDK.getInstance();
            } else if (type == ChannelType.Android_YYB) {
                SDKManager.channelSDK = YYBSDK.getInstance();
            } else {
                SDKManager.channelSDK = CompanySDK.getInstance();
            }
        }catch (Exception e) {
            SDKManager.channelSDK = CompanySDK.getInstance();
            e.printStackTrace();
        }

        // channelSDK is assigned on every path above before this call.
        SDKManager.channelSDK.initSdk(this, isDebug);


        UMConfigure.setLogEnabled(isDebug);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, this.getString(ConfigManager.getStringResourceIdByName("youmeng_secret")));

        XGPushConfig.enableDebug(this, isDebug);
        XGPushConfig.setMiPushAppId(this, this.getString(ConfigManager.getStringResourceIdByName("xiaomi_id")));
        XGPushConfig.setMiPushAppKey(this, this.getString(ConfigManager.getStringResourceIdByName("xiaomi_key")));
        XGPushConfig.setOppoPushAppId(this, this.getString(ConfigManager.getStringResourceIdByName("oppo_key")));
        XGPushConfig.setOppoPushAppKey(this, this.getString(ConfigManager.getStringResourceIdByName("oppo_secret")));
        XGPushConfig.enableOtherPush(this, true);
        XGPushConfig.setMzPushAppId(this, this.getString(ConfigManager.getStringResourceIdByName("meizu_id")));
        XGPushConfig.setMzPushAppKey(this, this.getString(ConfigManager.getStringResourceIdByName("meizu_key")));
        XGPushConfig.enableOppoNotification(this, true);
        // Registration runs after all the push config calls above; the callback only logs the
        // device token or the error code and message.
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush","注册成功，设备token为：" + data);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush","注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });

        MConfigure.debug(isDebug);
        MConfigure.init(this, this.getString(ConfigManager.getStringResourceIdByName("mowang_key")));

        YvLoginInit.initApplicationOnCreate(this,this.getString(ConfigManager.getStringResourceIdByName("yaya_key")));
    }
}
