/*
 * SDKManager.dordarioApi dispatches each intent to onResp, which handles share, login and room
 * invitation responses. Share and login results go to JS as JSON under dordarioShare and dordario.
 * An invitation stores a launch string through SDKManager.SetLaunchString. Each of these three
 * cases starts AppActivity before the activity finishes.
 */
package com.quadario.adang1.HUAWEI.sgapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKManager;
import org.json.JSONObject;
import org.dordario.im.sdk.api.ISGAPIEventHandler;
import org.dordario.im.sdk.constants.SGConstants;
import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;
import org.dordario.im.sdk.modelmsg.InvitationResp;
import org.dordario.im.sdk.modelmsg.SendAuth;

/**
 * Receives dordario SDK results, forwards them to JS, then reopens AppActivity and closes itself.
 */
public class SGEntryActivity extends Activity implements ISGAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKManager.dordarioApi.handleIntent(getIntent(), this);
    }

    // 在 onNewIntent 中进行 SGAPI的接口回调
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        SDKManager.dordarioApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    // resp 是 SDK 返回的回调参数，根据 type 做不同的处理
    @Override
    public void onResp(BaseResp resp) {
        // Any other response type skips AppActivity and only finishes.
        switch (resp.getType()) {
            // 分享的回调
            case SGConstants.COMMAND_SHARE:
                try {
                    JSONObject jb = new JSONObject();
                    // Only three error codes are mapped: 0 and -2 pass through and -4 becomes -1.
                    // Any other code, say -3, leaves ErrCode out, so the JSON carries only ErrStr
                    // and Type.
                    if (resp.errCode == 0) {
                        jb.put("ErrCode", 0);
                    } else if (resp.errCode == -2) {
                        jb.put("ErrCode", -2);
                    } else if (resp.errCode == -4) {
                        jb.put("ErrCode", -1);
                    }

                    jb.put("ErrStr", resp.errStr);
                    jb.put("Type", resp.getType());

                    SDKManager.NotifyToJS("dordarioShare",  jb.toString());
                }catch (Exception e)  {
                    e.printStackTrace();
                }
                // AppActivity is started even when building or sending the JSON failed.
                startActivity(new Intent(SGEntryActivity.this, AppActivity.class));
                break;
            // 登录授权的回调
            case SGConstants.COMMAND_LOGIN:
                try {
                    JSONObject jb = new JSONObject();
                    jb.put("ErrCode", resp.errCode);
                    jb.put("ErrStr", resp.errStr);
                    jb.put("Type", resp.getType());
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    // On success Code is the auth code; on failure it is "unCode", so a failed
                    // login still sends a Code key.
                    if (resp.errCode ==0) {
                        if (authResp!= null) {
                            jb.put("Code", authResp.code);
                        }
                    }else {
                        jb.put("Code", "unCode");
                    }

                    SDKManager.NotifyToJS("dordario",  jb.toString());
                }catch (Exception e)  {
                    e.printStackTrace();
                }
                startActivity(new Intent(SGEntryActivity.this, AppActivity.class));
                break;
            // 邀请进入房间的回调
            case SGConstants.COMMAND_INVITATION:
                InvitationResp invResp = (InvitationResp)resp;
                // The launch string is set only for a non-empty roomToken, as roomToken, "=" and
                // roomId joined: token "abc" with room 42 gives "abc=42".
                if (invResp.roomToken != null && !invResp.roomToken.isEmpty()) {
                    SDKManager.SetLaunchString(invResp.roomToken + "=" + invResp.roomId);
                }

                startActivity(new Intent(SGEntryActivity.this, AppActivity.class));

                break;
        }
        finish();
    }
}
