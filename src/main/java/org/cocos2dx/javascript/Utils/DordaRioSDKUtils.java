/*
 * Keeps a context and an ISGAPI handle in static fields set by Init, then builds login and share
 * requests and passes each to that handle's sendReq. Init has to run first, because every other
 * method reads those fields. ShareUrl sends the launcher icon as a game object, with a room id and
 * token parsed from the tag. ShareImage sends a decoded file as an image object, and both shares
 * target scene 0.
 */
package org.cocos2dx.javascript.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;

import org.dordario.im.sdk.api.ISGAPI;
import org.dordario.im.sdk.modelmsg.SGGameObject;
import org.dordario.im.sdk.modelmsg.SGImageObject;
import org.dordario.im.sdk.modelmsg.SGMediaMessage;
import org.dordario.im.sdk.modelmsg.SendAuth;
import org.dordario.im.sdk.modelmsg.SendMessageToSG;

public class DordaRioSDKUtils {

    public static Context mainContext;
    public static ISGAPI dordarioApi;

    private static String TAG = "DordaRioSDKUtils";
    public static void Init(Context context, ISGAPI api)
    {
        mainContext = context;
        dordarioApi = api;
    }

    public static void Login()
    {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "quadario";
        dordarioApi.sendReq(req);
    }

    public static void ShareUrl(String title, String content, String tag)
    {
        // Looks up the launcher icon by name among the mipmap resources; the decoded bitmap
        // becomes the image of the game object.
        int resId = mainContext.getResources().getIdentifier("ic_launcher", "mipmap", mainContext.getPackageName());
        Bitmap bmp = BitmapFactory.decodeResource(mainContext.getResources(), resId);

        SGGameObject gameObject = new SGGameObject(bmp);
        // The last occurrence of each key is used, and cardCircleID wins over clubID, which wins
        // over roomKey. The value starts one character past the key, skipping the separator such
        // as '=', and runs to the next '&' or to the end. For "x=1&clubID=88&y=2", roomId becomes
        // "88" and roomToken becomes "clubID".
        int ClubIDIndex = tag.lastIndexOf("clubID");
        int CardIndex = tag.lastIndexOf("cardCircleID");
        int KeyIndex = tag.lastIndexOf("roomKey");
        if (CardIndex >= 0)
        {
            int endIndex = tag.indexOf("&", CardIndex);
            gameObject.roomId = tag.substring(CardIndex + "cardCircleID".length() + 1, endIndex < 0 ? tag.length() : endIndex);
            gameObject.roomToken = "cardCircleID";
        }
        else if (ClubIDIndex >= 0)
        {
            int endIndex = tag.indexOf("&", ClubIDIndex);
            gameObject.roomId = tag.substring(ClubIDIndex + "clubID".length() + 1, endIndex < 0 ? tag.length() : endIndex);
            gameObject.roomToken = "clubID";
        }
        else if (KeyIndex >= 0)
        {
            int endIndex = tag.indexOf("&", KeyIndex);
            gameObject.roomId = tag.substring(KeyIndex + "roomKey".length() + 1, endIndex < 0 ? tag.length() : endIndex);
            gameObject.roomToken = "roomKey";
        }
        else
        {
            // When none of the three keys appears in the tag, a fixed id and token are sent
            // instead.
            gameObject.roomId = "123456"; //房间号
            gameObject.roomToken = "Key";    //房间输入密码
        }

        SGMediaMessage msg = new SGMediaMessage();
        msg.mediaObject = gameObject;
        msg.title = title;
        msg.description = content;

        SendMessageToSG.Req req = new SendMessageToSG.Req();
        req.transaction = "t_game";
        req.mediaMessage = msg;
        req.scene = 0;
        dordarioApi.sendReq(req);
    }

    public static void ShareImage(String path)
    {
        File file = new File(path);
        if (!file.exists())
        {
            Log.e(TAG, "分享路径错误");
            return;
        }

        // decodeFile gives null for a file that exists but is not a decodable image, so this
        // second check ends the share with only a log line.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null)
        {
            Log.e(TAG, "分享图片无法解码");
            return;
        }
        SGImageObject imgObj = new SGImageObject(bmp);

        SGMediaMessage msg = new SGMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToSG.Req req = new SendMessageToSG.Req();
        req.transaction = "t_image";
        req.mediaMessage = msg;
        req.scene = 0;
        dordarioApi.sendReq(req);
    }
}
