/*
 * Delivers one DoctorBean detail; failures arrive through the inherited onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.DoctorBean;

public interface IGetDoctor extends IBase {
    void getDoctorDetail(DoctorBean doctor);
}
