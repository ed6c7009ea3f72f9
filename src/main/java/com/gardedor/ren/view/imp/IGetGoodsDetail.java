/*
 * Delivers a goods item, a spec category string and list, a map from string keys to spec lists, a
 * map from string keys to goods, and a remark.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.bean.GoodsSpecBean;

import java.util.List;
import java.util.Map;

public interface IGetGoodsDetail extends IBase {
    void getGoodsDetail(GoodsBean goodsBean, String specCategory, List<GoodsSpecBean> specCategoryList, Map<String, List<GoodsSpecBean>> specofCategory, Map<String, GoodsBean> goodsofSpecList, String remark);
}
