/*
 * Delivers a content string with a goods list; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.GoodsBean;

import java.util.List;

public interface IMallCart extends IBase {
    void getData(String content, List<GoodsBean> list);
}
