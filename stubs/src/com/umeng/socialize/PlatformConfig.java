/* Stand-in for Umeng U-Share (com.umeng.socialize): platform keys. Kept only; nothing connects to WeChat. */
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
        weixinSecret = appSecret;
    }
}
