/*
 * Delivers search results through initial and update callbacks, plus onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.SearchHDBean;

import java.util.List;

public interface ISearch extends IBase {
    void getSearchList(List<SearchHDBean> data);
    void updateSearchList(List<SearchHDBean> data);
}
