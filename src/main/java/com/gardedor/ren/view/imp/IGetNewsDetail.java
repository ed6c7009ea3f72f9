/*
 * Delivers one NewsBean detail; failures come through the inherited onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.NewsBean;

public interface IGetNewsDetail extends IBase {
    void getNewsDetail(NewsBean data);
}
