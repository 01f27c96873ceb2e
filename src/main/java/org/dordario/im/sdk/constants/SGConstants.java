/*
 * Holds the partner package and entry activity that requests are addressed to, the command numbers
 * that pick response classes, and the bundle keys both sides use; all keys share one prefix.
 */
package org.dordario.im.sdk.constants;

/**
 * Bundle keys and command types shared by requests to and answers from the DordaRio app.
 */
public final class SGConstants {
    public static final String PARTNER_PACKAGE = "org.dordario.im";
    public static final String PARTNER_ENTRY = "org.dordario.im.sdk.SGRequestActivity";

    /**
     * Written under KEY_TYPE; SGAPIImpl.handleIntent maps 10001, 10002 and 10003 to the share,
     * login and invitation responses.
     */
    public static final int COMMAND_SHARE = 10001;
    public static final int COMMAND_LOGIN = 10002;
    public static final int COMMAND_INVITATION = 10003;

    public static final String KEY_TYPE = "_sgapi_command_type";
    public static final String KEY_TRANSACTION = "_sgapi_transaction";
    public static final String KEY_APP_ID = "_sgapi_app_id";
    public static final String KEY_CALLER_PACKAGE = "_sgapi_caller_package";
    public static final String KEY_ERR_CODE = "_sgapi_err_code";
    public static final String KEY_ERR_STR = "_sgapi_err_str";
    public static final String KEY_AUTH_SCOPE = "_sgapi_auth_scope";
    public static final String KEY_AUTH_STATE = "_sgapi_auth_state";
    public static final String KEY_AUTH_CODE = "_sgapi_auth_code";
    public static final String KEY_SCENE = "_sgapi_scene";
    public static final String KEY_MSG_TITLE = "_sgapi_msg_title";
    public static final String KEY_MSG_DESCRIPTION = "_sgapi_msg_description";
    public static final String KEY_MSG_OBJECT_TYPE = "_sgapi_msg_object_type";
    /**
     * The room keys are read by InvitationResp from an invitation answer.
     */
    public static final String KEY_ROOM_ID = "_sgapi_room_id";
    public static final String KEY_ROOM_TOKEN = "_sgapi_room_token";

    private SGConstants() { }
}
