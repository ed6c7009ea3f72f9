/*
 * Builds every backend request URL. getUrl resolves a path against the base URL, or rebases an
 * absolute one. It then fixes the separator and ends with the encoded uid, so pairs from
 * getUrl_some can follow directly. The base URL is read on every call, so a changed system
 * property affects URLs built after the change only.
 */
package com.gardedor.ren.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gardedor.ren.storetools.sp.SPUtils;

import java.util.List;

/**
 * Backend URLs and app constants. The base URL is read from the system property
 * "gardedor.base.url" (default http://service.example/) each time a URL is built; every URL from
 * getUrl carries the signed-in user's uid from SPUtils.
 */
public class Contants {

    public static final String WECHAT_APPID = "YOUR_WECHAT_APPID";
    public static final String WECHAT_APPSECRET = "YOUR_WECHAT_APPSECRET";

    private static final String DEFAULT_BASE_URL = "http://service.example/";
    /** API hosts written as absolute URLs in the code; they are moved onto the base URL. */
    private static final String[] CODE_HOSTS = {"http://service.example/", "http://app.example/"};

    public static String getBaseUrl() {
        String base = System.getProperty("gardedor.base.url", DEFAULT_BASE_URL);
        // Adds a trailing slash when it is missing, so base + "user/info?" never runs the two
        // parts together.
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * Moves an absolute URL on one of the code's API hosts onto the base URL; other URLs are kept.
     */
    public static String rebase(String url) {
        if (url != null) {
            for (String host : CODE_HOSTS) {
                // Only a prefix match counts; the first matching host wins, and its prefix is
                // replaced by the current base.
                if (url.startsWith(host)) {
                    return getBaseUrl() + url.substring(host.length());
                }
            }
        }
        return url;
    }

    /**
     * Base URL + path (a relative path such as "user/info?", or an absolute URL) + "uid=...".
     * Parameters from getUrl_some can be appended directly.
     */
    public static String getUrl(String path, Context context) {
        // Anything starting with "http" counts as absolute; an https URL matches no listed host,
        // so rebase keeps it unchanged.
        String url = path.startsWith("http") ? rebase(path) : getBaseUrl() + path;
        // Separator rules: "a" gets "?", "a?" and "a?x=1&" get nothing, and "a?x=1" gets "&", so
        // uid=... always follows a "?" or "&".
        if (url.indexOf('?') < 0) {
            url += "?";
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            url += "&";
        }
        // Without a context no SPUtils lookup happens and the uid value is left empty.
        String uid = context == null ? "" : new SPUtils(context).getUID();
        return url + "uid=" + UrlEncodeUtils.enCodeUrl(uid);
    }

    /**
     * getUrl plus the given parameters; keys and values may both be null. flag is 1 at every call
     * site and does not change the result.
     */
    public static String getUrl(String path, Context context, List<String> keys, List<String> values, int flag) {
        return getUrl(path, context) + getUrl_some(keys, values);
    }

    /**
     * "&k1=v1&k2=v2..." with URL-encoded values (a missing or null value gives an empty one).
     */
    public static String getUrl_some(List<String> keys, List<String> values) {
        StringBuilder sb = new StringBuilder();
        if (keys != null) {
            for (int i = 0; i < keys.size(); i++) {
                // The keys drive the loop: keys [a, b] with values [x] give "&a=x&b=", null keys
                // give an empty string, and extra values are ignored.
                String value = values != null && i < values.size() ? values.get(i) : null;
                sb.append('&').append(keys.get(i)).append('=').append(UrlEncodeUtils.enCodeUrl(value));
            }
        }
        return sb.toString();
    }

    public static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package manager cannot find this app's own package.
            return 0;
        }
    }
}
