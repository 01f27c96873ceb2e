/*
 * Drives the WeChat OpenSDK through the IWXAPI handle and context stored by Init, which has to be
 * called before anything else. Login sends a userinfo-scope auth request, and ShareUrl sends a
 * webpage message with the launcher icon as thumbnail. ShareImage sends a file's bitmap with a
 * 150x150 thumbnail that must stay within 32 KB. Both shares take the scene from the tag string
 * and stamp the transaction with the current time in milliseconds.
 */
package org.cocos2dx.javascript.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;

import org.cocos2dx.javascript.ConfigManager;

public class SendWXSDKManager {

    public static Context mainContext;
    public static IWXAPI wxApi;

    private static String TAG = "SendWXSDKManager";
    public static void Init(Context context, IWXAPI api)
    {
        mainContext = context;
        wxApi = api;
    }

    public static void Login()
    {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "quadario";
        wxApi.sendReq(req);
    }

    public static void ShareUrl(String title, String content, String url, String tag)
    {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        Bitmap thumb = BitmapFactory.decodeResource(mainContext.getResources(), ConfigManager.getDrawableMipmapIdByName("ic_launcher"));
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // parseInt throws on a non-numeric tag, so a bad tag stops the share with an exception
        // rather than a log line.
        req.scene = Integer.parseInt(tag);
        wxApi.sendReq(req);
    }

    private static final int THUMB_SIZE = 150;

    public static void ShareImage(String path, String tag)
    {
        Log.d(TAG, "ShareImage: " + path);
        File file = new File(path);
        if (!file.exists())
        {
            Log.e(TAG, "分享路径错误");
            return;
        }

        Bitmap bmp = BitmapFactory.decodeFile(path);
        // A file that exists but is not a decodable image gives null here, and the share ends with
        // a log line.
        if (bmp == null)
        {
            Log.e(TAG, "分享图片无法解码");
            return;
        }
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // Forced to 150x150 whatever the aspect ratio; it must be created before bmp.recycle(). A
        // 150x150 picture comes back as bmp itself, which then stays as the thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        if (thumbBmp != bmp) bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图

        // Integer division by 1024: a 32767-byte thumbnail gives 31 and is sent, while a
        // 33792-byte one gives 33 and nothing is sent.
        if(msg.thumbData.length/1024 > 32){
            Log.e(TAG,"分享图片过大");
            return;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = Integer.parseInt(tag);
        wxApi.sendReq(req);
    }
}
