/*
 * Delivers one GoodsBean detail; failures come through the inherited onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.GoodsBean;

public interface IGoodsDetail extends IBase {
    void getGoodsDetail(GoodsBean goodsBean);
}
