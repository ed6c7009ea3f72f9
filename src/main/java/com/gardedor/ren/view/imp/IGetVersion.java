/*
 * Delivers a VersionBean result; failures come through the inherited onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.VersionBean;

public interface IGetVersion extends IBase {
    void getVersion(VersionBean versionBean);
}
