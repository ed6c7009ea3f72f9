/*
 * Holds app-wide static values: a storage directory path, screen metrics, RGB components of two
 * colors, and ids for the messaging and push services.
 */
package com.gardedor.ren.app;

import android.os.Environment;

public class GlobalData {
    /**
     * Built once when the class first loads, by appending /gardedor to the external storage
     * directory.
     */
    public static String ABSOLUTE_PATH = Environment.getExternalStorageDirectory() + "/gardedor";

    /**
     * The screen metrics default to 0 until assigned.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static float DENSITY;
    public static int DENSITYDPI;

    /**
     * Each component is a hex pair of the name's color code, for example 0x43=67, 0xAF=175 and
     * 0x80=128.
     */
    public static int COLOR_43AF80_R = 67;
    public static int COLOR_43AF80_G = 175;
    public static int COLOR_43AF80_B = 128;

    public static int COLOR_333333_R = 51;
    public static int COLOR_333333_G = 51;
    public static int COLOR_333333_B = 51;

    public static int APPID = 0;  // 腾讯云应用id
    public static int ACCOUNTTYPE = 0;       // 腾讯云应用id对应的账号体系类型id

    public static String MIPUSH_APPID = "YOUR_MIPUSH_APP_ID";
    public static String MIPUSH_APPKEY = "YOUR_MIPUSH_APP_KEY";
}
