/*
 * Delivers goods lists through first-load and load-more callbacks, plus onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.GoodsBean;

import java.util.List;

public interface IMallRush extends IBase {
    void getData(List<GoodsBean> list);
    void getMoreData(List<GoodsBean> list);
}
