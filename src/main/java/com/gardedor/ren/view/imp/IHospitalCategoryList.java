/*
 * Delivers hospital categories as plain strings; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

import java.util.List;

public interface IHospitalCategoryList extends IBase {
    void getHospitalCategoryList(List<String> categoryList);
}
