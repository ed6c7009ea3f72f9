/*
 * Delivers one MedicineBean detail; failures come through the inherited onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.MedicineBean;

public interface IMedicine extends IBase {
    void getMedicineDetail(MedicineBean medicineBean);
}
