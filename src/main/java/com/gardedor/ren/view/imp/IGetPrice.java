/*
 * Delivers one PriceBean result; failures go through the inherited onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.PriceBean;

public interface IGetPrice extends IBase {
    void getPrice(PriceBean price);
}
