/*
 * Delivers a PriceBean together with a PersonBean; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.PersonBean;
import com.gardedor.ren.bean.PriceBean;

public interface IPriceList extends IBase {
    void getPriceList(PriceBean priceBean, PersonBean person);
}
