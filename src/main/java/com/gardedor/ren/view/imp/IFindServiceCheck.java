/*
 * Delivers one OrderBean detail result; failures come through onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.OrderBean;

public interface IFindServiceCheck extends IBase {
    void getOrderDetail(OrderBean order);
}
