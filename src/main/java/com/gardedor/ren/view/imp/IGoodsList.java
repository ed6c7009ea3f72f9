/*
 * Delivers a rebate string with goods through first-load and load-more callbacks.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.GoodsBean;

import java.util.List;

public interface IGoodsList extends IBase {
    void goodsList(String rebate, List<GoodsBean> list);
    void goodsMoreList(String rebate, List<GoodsBean> list);
}
