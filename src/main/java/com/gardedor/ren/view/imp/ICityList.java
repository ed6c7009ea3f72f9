/*
 * Delivers a list of CityBean entries; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.CityBean;

import java.util.List;

public interface ICityList extends IBase {
    void getCityList(List<CityBean> cityList);
}
