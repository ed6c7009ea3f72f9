/*
 * Delivers provinces with a list of maps from string keys to city lists; errors come through the
 * inherited onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.CityBean;
import com.gardedor.ren.bean.ProvinceBean;

import java.util.List;
import java.util.Map;

public interface IAddressList extends IBase {
    void onAddress(List<ProvinceBean> provinceList, List<Map<String, List<CityBean>>> child);
}
