// Stand-in for the MoWang open SDK (not served by any registry): a web page to share.
package com.mostone.open.sdk.media;

public class MWebData {
    public enum WebType { HTML5, APP, HTML5AndAPP }

    public String title;
    public String content;
    public MImageData thumbData;
    public String androidJumpParam;
    public String iOSJumpParam;
    public String webLink;
    public WebType webType;
}
