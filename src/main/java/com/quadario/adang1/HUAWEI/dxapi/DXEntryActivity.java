/*
 * SDKManager.dxApi parses each incoming intent and calls back onResp on this handler. The intent
 * comes from onCreate on first launch and from onNewIntent when the activity is reused. Login
 * results reach JS under the dorlarex event with the token as Code. Share results go out as
 * dorlarexShare.
 */
package com.quadario.adang1.HUAWEI.dxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorlarex.sdk.openapi.BaseReq;
import com.dorlarex.sdk.openapi.BaseResp;
import com.dorlarex.sdk.openapi.DXConstants;
import com.dorlarex.sdk.openapi.IDXAPIEventHandler;
import com.dorlarex.sdk.openapi.SendAuth;

import org.cocos2dx.javascript.SDKManager;
import org.json.JSONObject;

/**
 * Receives results from the dorlarex SDK, forwards them to the JS side as JSON, and always closes
 * itself.
 */
public class DXEntryActivity extends Activity implements IDXAPIEventHandler {

    public static final String TAG = "DXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dxApi is read without a null check, so it must be set before the SDK delivers a result
        // here.
        SDKManager.dxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 当 Activity 被重新打开时会走该方法，如 APP 被调到前台，
        // 这时也要调用 handleIntent 以刷新 Intent
        setIntent(intent);
        SDKManager.dxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Types other than login and share send nothing and go straight to finish.
        switch (resp.getType()) {
            // 登录授权的回调
            case DXConstants.COMMAND_LOGIN:
                try {
                    JSONObject jb = new JSONObject();
                    jb.put("ErrCode", resp.errCode);
                    jb.put("ErrStr", resp.errStr);
                    jb.put("Type", resp.getType());
                    // If a login response is not a SendAuth.Resp, the cast throws after ErrCode,
                    // ErrStr and Type are filled. The catch only prints it, so JS gets no message.
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    // Code is the token on success and "unCode" otherwise, so JS always finds a
                    // Code key.
                    if (resp.errCode ==0) {
                        jb.put("Code", authResp.token);
                    }else {
                        jb.put("Code", "unCode");
                    }
                    SDKManager.NotifyToJS("dorlarex",  jb.toString());
                }catch (Exception e)  {
                    e.printStackTrace();
                }
                break;
            // 分享的回调
            case DXConstants.COMMAND_SHARE:
                try {
                    JSONObject jb = new JSONObject();
                    jb.put("ErrCode", resp.errCode);
                    jb.put("ErrStr", resp.errStr);
                    jb.put("Type", resp.getType());
                    SDKManager.NotifyToJS("dorlarexShare",  jb.toString());
                }catch (Exception e)  {
                    e.printStackTrace();
                }
                break;
        }
        finish();
    }
}
