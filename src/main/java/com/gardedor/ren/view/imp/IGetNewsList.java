/*
 * Delivers focus pictures and news together, with separate callbacks for the first load and for
 * loading more.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.NewsBean;

import java.util.List;

public interface IGetNewsList extends IBase {
    void getNewsList(List<FocusPicBean> focusPicList, List<NewsBean> newsList);
    void getMoreNewsList(List<FocusPicBean> focusPicList, List<NewsBean> newsList);
}
