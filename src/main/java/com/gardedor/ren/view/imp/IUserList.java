/*
 * Delivers a UserBean list in one callback; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.UserBean;

import java.util.List;

public interface IUserList extends IBase {
    void getUserList(List<UserBean> data);
}
