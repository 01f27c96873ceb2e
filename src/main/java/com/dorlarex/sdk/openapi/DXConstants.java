/*
 * Holds the partner package and entry activity that requests are addressed to, the command numbers
 * that pick request and response classes, and the bundle keys both sides read and write; all keys
 * share one prefix.
 */
package com.dorlarex.sdk.openapi;

/**
 * Bundle keys and command types shared by requests to and answers from the DorlaRex app.
 */
public final class DXConstants {
    public static final String PARTNER_PACKAGE = "com.dorlarex.app";
    public static final String PARTNER_ENTRY = "com.dorlarex.app.sdk.DXRequestActivity";

    /**
     * These values are written under KEY_TYPE, and DXAPIImpl.handleIntent uses them to decide
     * which response class to build.
     */
    public static final int COMMAND_LOGIN = 1;
    public static final int COMMAND_SHARE = 2;

    public static final String KEY_TYPE = "_dxapi_command_type";
    public static final String KEY_TRANSACTION = "_dxapi_transaction";
    public static final String KEY_APP_ID = "_dxapi_app_id";
    public static final String KEY_APP_NAME = "_dxapi_app_name";
    public static final String KEY_CALLER_PACKAGE = "_dxapi_caller_package";
    public static final String KEY_ERR_CODE = "_dxapi_err_code";
    public static final String KEY_ERR_STR = "_dxapi_err_str";
    /**
     * From here on the keys belong to the auth and share payloads only, not to every request.
     */
    public static final String KEY_AUTH_SCOPE = "_dxapi_auth_scope";
    public static final String KEY_AUTH_STATE = "_dxapi_auth_state";
    public static final String KEY_AUTH_TOKEN = "_dxapi_auth_token";
    public static final String KEY_SCENE = "_dxapi_scene";
    public static final String KEY_MSG_TITLE = "_dxapi_msg_title";
    public static final String KEY_MSG_DESCRIPTION = "_dxapi_msg_description";
    public static final String KEY_MSG_THUMB_DATA = "_dxapi_msg_thumb_data";
    public static final String KEY_MSG_OBJECT_TYPE = "_dxapi_msg_object_type";
    public static final String KEY_WEBPAGE_URL = "_dxapi_webpage_url";
    public static final String KEY_IMAGE_DATA = "_dxapi_image_data";

    private DXConstants() { }
}
