/*
 * Delivers sample lists through first-load and load-more callbacks, plus onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.SampleBean;

import java.util.List;

public interface ISampleList extends IBase {
    void getData(List<SampleBean> sampleLit);
    void getMoreData(List<SampleBean> sampleList);
}
