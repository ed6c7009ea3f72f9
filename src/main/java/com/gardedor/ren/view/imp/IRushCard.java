/*
 * Delivers start, finish and time strings with card lists, through first-load and load-more
 * callbacks.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.CardBean;

import java.util.List;

public interface IRushCard extends IBase {
    void getData(String start, String finish, String sTime, List<CardBean> list);
    void getMoreData(String start, String finish, String sTime, List<CardBean> list);
}
