/*
 * Delivers address lists through separate first-load and load-more callbacks, plus the inherited
 * onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.AddressBean;

import java.util.List;

public interface IAddressListManager extends IBase {
    void getAddress(List<AddressBean> addressList);
    void getMoreAddress(List<AddressBean> addressList);
}
