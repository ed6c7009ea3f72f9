/*
 * Delivers a PersonBean list in one callback; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.PersonBean;

import java.util.List;

public interface IPersonList extends IBase {
    void getPersonList(List<PersonBean> personBeans);
}
