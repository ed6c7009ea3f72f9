/*
 * Passes the resulting OrderBean on a successful submit; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.OrderBean;

public interface ISubmit extends IBase {
    void onSuccess(OrderBean orderBean);
}
