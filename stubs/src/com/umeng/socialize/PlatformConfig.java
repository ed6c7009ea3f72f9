/* Stand-in for Umeng U-Share (com.umeng.socialize): platform keys. Nothing connects to WeChat, so they are not kept. */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
