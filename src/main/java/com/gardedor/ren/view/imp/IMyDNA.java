/*
 * Delivers a UserBean with a list of tag strings; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.UserBean;

import java.util.List;

public interface IMyDNA extends IBase {
    void getDNADate(UserBean drugBean, List<String> tags);
}
