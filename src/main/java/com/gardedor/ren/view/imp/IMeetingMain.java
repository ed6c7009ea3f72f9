/*
 * Delivers focus pictures with one extra string; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.FocusPicBean;

import java.util.List;

public interface IMeetingMain extends IBase {
    void getMeetingMain(List<FocusPicBean> first, String second);
}
