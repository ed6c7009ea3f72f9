/*
 * Delivers the list of NewsCategory entries; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.NewsCategory;

import java.util.List;

public interface IGetNewsCategory extends IBase {
    void getNewsCategory(List<NewsCategory> data);
}
