/*
 * Delivers two MedicineBean lists, selfMedicines and medicineList, in one callback.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.MedicineBean;

import java.util.List;

public interface IVisiteMedicine extends IBase {
    void getData(List<MedicineBean> selfMedicines, List<MedicineBean> medicineList);
}
