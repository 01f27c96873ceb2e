// Stand-in for the MoWang open SDK (not served by any registry): sign-in request and answer.
package com.mostone.open.sdk.model;

public class BeanMAuth {
    public static class Req {
        public String state;
    }

    public static class Resp {
        public int errCode;
        public String errMsg;
        public String state;
        public String authCode;
    }
}
