/*
 * Sends login and share calls through the MoWang open SDK using the Activity stored by Init, which
 * must run first. Results come back asynchronously. Login's inline listener and the shared
 * mShareListener each turn the SDK response into a JSON string with ErrCode, ErrStr and Type keys.
 * They pass it to SDKManager.NotifyToJS under the channel "mowang" or "mowangShare". ShareUrl
 * shares a web link with the launcher icon and jump parameters cut from the URL, and ShareImage
 * shares a decoded file.
 */
package org.cocos2dx.javascript.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mostone.open.sdk.MAuthApi;
import com.mostone.open.sdk.ShareAction;
import com.mostone.open.sdk.listener.MAuthListener;
import com.mostone.open.sdk.listener.MShareListener;
import com.mostone.open.sdk.media.MImageData;
import com.mostone.open.sdk.media.MWebData;
import com.mostone.open.sdk.model.BeanMAuth;
import com.mostone.open.sdk.model.BeanMResp;

import java.io.File;

import org.cocos2dx.javascript.SDKManager;
import org.json.JSONObject;

public class MoWangSDKUtils {

    private static Activity mainApp;

    private static String TAG = "MoWangSDKUtils";
    public static void Init(Activity context)
    {
        mainApp = context;
    }

    public static void Login()
    {
        BeanMAuth.Req authReq = new BeanMAuth.Req();
        authReq.state = "123";
        MAuthApi.get(mainApp).sendAuth(authReq, new MAuthListener() {
            @Override
            public void onResult(BeanMAuth.Resp resp) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("ErrCode", resp.errCode);
                    json.put("ErrStr", resp.errMsg);
                    json.put("Type", resp.state);

                    // The auth code is passed on only on success; for any nonzero errCode, the
                    // Code key holds the literal "unCode".
                    if (resp.errCode == 0)
                        json.put("Code", resp.authCode);
                    else
                        json.put("Code", "unCode");

                    SDKManager.NotifyToJS("mowang", json.toString());
                }
                catch (Exception ce){
                    // A JSON failure is only printed, so the script side receives no notification
                    // for this result.
                    ce.printStackTrace();
                }
            }
        });
    }

    public static void ShareUrl(String title, String content, String url)
    {
        MWebData webData = new MWebData();
        webData.title = title;
        webData.content = content;
        int resId = mainApp.getResources().getIdentifier("ic_launcher", "mipmap", mainApp.getPackageName());
        Bitmap bmp = BitmapFactory.decodeResource(mainApp.getResources(), resId);
        webData.thumbData = new MImageData(mainApp, bmp);
        int index = url.lastIndexOf("?");
        webData.androidJumpParam = index >= 0 ? url.substring(index + 1) : "";
        webData.iOSJumpParam = index >= 0 ? url.substring(index) : "";
        webData.webLink = url;
        webData.webType = MWebData.WebType.HTML5AndAPP;
        new ShareAction(mainApp).withMedia(webData).setCallBack(mShareListener).share();
    }

    public static void ShareImage(String path)
    {
        File file = new File(path);
        if (!file.exists())
        {
            Log.e(TAG, "分享路径错误");
            return;
        }

        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null)
        {
            Log.e(TAG, "分享图片无法解码");
            return;
        }

        // A file that exists but cannot be decoded has already returned above, so only a real
        // bitmap reaches the share.
        MImageData imageData = new MImageData(mainApp, bmp);
        new ShareAction(mainApp).withMedia(imageData).setCallBack(mShareListener).share();
    }

    /**
     * Static listener shared by both share methods; it is created at class initialization, so it
     * exists before either method runs.
     */
    private static MShareListener mShareListener = new MShareListener() {
        @Override
        public void onResult(BeanMResp resp) {
            try {
                JSONObject json = new JSONObject();
                // resCode -3 is reported as -1, and any code not listed leaves ErrCode out of the
                // JSON entirely.
                if (resp.resCode == 0)
                    json.put("ErrCode", 0);
                else if (resp.resCode == -2)
                    json.put("ErrCode", -2);
                else if (resp.resCode == -3)
                    json.put("ErrCode", -1);

                json.put("ErrStr", "");
                // ErrStr is always empty and Type is always 0 here, whatever the SDK returned.
                json.put("Type", 0);
                SDKManager.NotifyToJS("mowangShare", json.toString());
            }
            catch (Exception ce){
                ce.printStackTrace();
            }
        }
    };
}
