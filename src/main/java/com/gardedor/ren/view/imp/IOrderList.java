/*
 * Delivers order lists through first-load and load-more callbacks, plus onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.OrderBean;

import java.util.List;

public interface IOrderList extends IBase {
    void getOrderList(List<OrderBean> orderList);
    void getMoreOrderList(List<OrderBean> orderList);
}
