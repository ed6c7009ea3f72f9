/*
 * Delivers focus pictures, function entries, goods and an icon string for the mall page in one
 * call.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.FunctionBean;
import com.gardedor.ren.bean.GoodsBean;

import java.util.List;

public interface IMallMain extends IBase {
    void getData(List<FocusPicBean> first, List<FunctionBean> second, List<GoodsBean> three, String icon);
}
