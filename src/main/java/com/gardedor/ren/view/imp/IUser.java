/*
 * Delivers one UserBean of user info; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.UserBean;

public interface IUser extends IBase {
    void userInfo(UserBean userBean);
}
