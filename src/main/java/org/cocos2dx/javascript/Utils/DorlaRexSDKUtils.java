/*
 * Wraps an IDXAPI handle, stored by Init together with a context, to send login and share
 * requests, so Init must come before the other calls. ShareUrl sends a webpage with the launcher
 * icon as thumbnail. ShareImage sends a file's picture with a 150x150 thumbnail that has to stay
 * within 32 KB. Both use the current time in milliseconds as the transaction and the tag parsed as
 * an integer as the scene.
 */
package org.cocos2dx.javascript.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dorlarex.sdk.openapi.DXImageObject;
import com.dorlarex.sdk.openapi.DXMediaMessage;
import com.dorlarex.sdk.openapi.DXWebpageObject;
import com.dorlarex.sdk.openapi.IDXAPI;
import com.dorlarex.sdk.openapi.SendAuth;
import com.dorlarex.sdk.openapi.SendMessageToDX;

import java.io.File;

import org.cocos2dx.javascript.ConfigManager;

public class DorlaRexSDKUtils {
    private static Context mainContext;
    private static IDXAPI dxApi;

    private static String TAG = "DorlaRexSDKUtils";

    public static void Init(Context context, IDXAPI api)
    {
        mainContext = context;
        dxApi = api;
    }

    public static void Login()
    {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "carjob_dx_login";
        dxApi.sendReq(req);
    }

    public static void ShareUrl(String title, String content, String url, String tag)
    {
        DXWebpageObject webpage = new DXWebpageObject();
        webpage.webpageUrl = url;
        DXMediaMessage msg = new DXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        Bitmap thumb = BitmapFactory.decodeResource(mainContext.getResources(), ConfigManager.getDrawableMipmapIdByName("ic_launcher"));
        msg.setThumbImage(thumb);
        SendMessageToDX.Req req = new SendMessageToDX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The tag must hold a plain integer; anything else makes parseInt throw
        // NumberFormatException before any request is sent.
        req.scene = Integer.parseInt(tag);
        dxApi.sendReq(req);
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
        if (bmp == null)
        {
            Log.e(TAG, "分享图片无法解码");
            return;
        }
        DXImageObject imgObj = new DXImageObject(bmp);

        DXMediaMessage msg = new DXMediaMessage();
        msg.mediaObject = imgObj;

        // Forced to 150x150 whatever the aspect ratio, and taken before bmp is recycled on the
        // next line; a 150x150 picture comes back as bmp itself, which then stays as the thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        if (thumbBmp != bmp) bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图

        // Integer division in KB: a 33000-byte thumbnail gives 32 and is sent, while a 33792-byte
        // one gives 33 and the share is dropped with only a log line.
        if(msg.thumbData.length/1024 > 32){
            Log.e(TAG,"分享图片过大");
            return;
        }

        SendMessageToDX.Req req = new SendMessageToDX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = Integer.parseInt(tag);
        dxApi.sendReq(req);
    }
}
