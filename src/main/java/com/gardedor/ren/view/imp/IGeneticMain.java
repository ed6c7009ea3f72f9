/*
 * Delivers a background image url, remark and title, banner strings, and GeneticBean categories
 * together.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.GeneticBean;

import java.util.List;

public interface IGeneticMain extends IBase {
    void getData(String bgImageUrl, String bgRemark, String bgTitle, List<String> banners, List<GeneticBean> categoryList);
}
