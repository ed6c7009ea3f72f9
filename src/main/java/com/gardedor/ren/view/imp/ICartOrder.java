/*
 * Delivers an address, a goods list, and the total and freight as strings for a cart order.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.AddressBean;
import com.gardedor.ren.bean.GoodsBean;

import java.util.List;

public interface ICartOrder extends IBase {
    void cartOrder(AddressBean address, List<GoodsBean> list, String total, String freight);
}
