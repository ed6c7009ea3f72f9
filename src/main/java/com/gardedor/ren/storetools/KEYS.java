package com.gardedor.ren.storetools;

/**
 * 名称：KEYS
 * 描述：常量关键字
 */
public class KEYS {
    //首页fragment
    public static String MAIN_FRAGMENT = "MainFragment";
    //用户信息
    public static String USER_INFO = "user_info";
    //地址列表
    public static String ADDRESS_LIST="address_list";
    //历史搜索词
    public static String HISTORY_WORD="history_word";
    //main_new页面标识
    public static String MAIN_NEW="MainNewFragment";
}
