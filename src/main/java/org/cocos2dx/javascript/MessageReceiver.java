/*
 * Turns each push SDK callback into a JSON string and hands it to SDKManager.NotifyToJS under an
 * event name starting with "XG_". Each handler builds its own JSONObject, so the handlers share no
 * state. When a JSONException is thrown, it is printed and that event is dropped. A clicked
 * notification is handled differently: its custom content goes to SDKManager.SetLaunchString
 * instead of producing an event, and a shown notification produces nothing.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	/**
	 * errorCode is not put in this payload; only the five fields read from the registration result
	 * are sent.
	 */
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xgPushRegisterResult) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("token",xgPushRegisterResult.getToken());
			obj.put("accessId",xgPushRegisterResult.getAccessId());
			obj.put("account",xgPushRegisterResult.getAccount());
			obj.put("ticket", xgPushRegisterResult.getTicket());
			obj.put("ticketType",xgPushRegisterResult.getTicketType());
			SDKManager.NotifyToJS("XG_RegisterResult",obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only the error code under "code", since unregistering returns no other data.
	 */
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("code",errorCode);
			SDKManager.NotifyToJS("XG_UnregisterResult",obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("code",errorCode);
			obj.put("tagName",tagName);
			SDKManager.NotifyToJS("XG_SetTagResult",obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same payload shape as the set-tag result, so only the event name tells the two apart.
	 */
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("code",errorCode);
			obj.put("tagName",tagName);
			SDKManager.NotifyToJS("XG_DeleteTagResult",obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSetAccountResult(Context context, int errorCode, String account) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("code",errorCode);
			obj.put("account",account);
			SDKManager.NotifyToJS("XG_SetAccountResult",obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same payload shape as the set-account result, so only the event name tells the two apart.
	 */
	@Override
	public void onDeleteAccountResult(Context context, int errorCode, String account) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("code",errorCode);
			obj.put("account",account);
			SDKManager.NotifyToJS("XG_DeleteAccountResult",obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("content",xgPushTextMessage.getContent());
			// The custom content is parsed and nested as a JSON object, not as a string. If it is
			// not valid JSON, the constructor throws and the catch drops the whole message,
			// content and title included.
			obj.put("customContent",new JSONObject(xgPushTextMessage.getCustomContent()));
			obj.put("title",xgPushTextMessage.getTitle());
			SDKManager.NotifyToJS("XG_TextMessage",obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotificationClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
		// Either null returns quietly without calling SetLaunchString, so nothing is recorded for
		// that click.
		if (context == null || xgPushClickedResult == null) {
			return;
		}
		SDKManager.SetLaunchString(xgPushClickedResult.getCustomContent());
	}

	@Override
	public void onNotificationShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {

	}
}
