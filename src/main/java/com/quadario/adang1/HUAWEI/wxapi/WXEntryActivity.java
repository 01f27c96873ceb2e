/*
 * Receives results from the WeChat open SDK through SDKManager.wxApi.handleIntent and reports them
 * to JS. Auth results go out as wechat with the auth code. Share results go out as wechatShare.
 * The activity finishes after every response, handled or not.
 */
package com.quadario.adang1.HUAWEI.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.SDKManager;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKManager.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth and send-message responses are reported; any other type just finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            try {
                JSONObject jb = new JSONObject();
                jb.put("ErrCode", resp.errCode);
                jb.put("ErrStr", resp.errStr);
                jb.put("Type", resp.getType());
                // A non-SendAuth.Resp response makes this cast throw. The catch prints it, and no
                // wechat message is sent.
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                // Code is the auth code on success and "unCode" on any non-zero errCode.
                if (resp.errCode ==0) {
                    if (authResp!= null) {
                        jb.put("Code", authResp.code);
                    }
                }else {
                    jb.put("Code", "unCode");
                }

                SDKManager.NotifyToJS("wechat",  jb.toString());
            }catch (Exception e)  {
                e.printStackTrace();
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            try {
                JSONObject jb = new JSONObject();
                jb.put("ErrCode", resp.errCode);
                jb.put("ErrStr", resp.errStr);
                jb.put("Type", resp.getType());
                SDKManager.NotifyToJS("wechatShare",  jb.toString());
            }catch (Exception e)  {
                e.printStackTrace();
            }
        }
        finish();
    }
}
