/*
 * Delivers medicine lists through first-load and load-more callbacks, plus onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.MedicineBean;

import java.util.List;

public interface IMedicineList extends IBase {
    void getDataList(List<MedicineBean> list);
    void getMoreDataList(List<MedicineBean> list);
}
