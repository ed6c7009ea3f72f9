/*
 * Encodes with form rules, so a space becomes "+" and "&" becomes "%26"; null gives an empty
 * string instead of throwing.
 */
package com.gardedor.ren.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * UTF-8 URL encoding of request values.
 */
public class UrlEncodeUtils {

    public static String enCodeUrl(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
