/*
 * Delivers two ShareBean values, a main one and a part, in one call.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.ShareBean;

public interface IShare extends IBase {
    void getShareContent(ShareBean main, ShareBean part);
}
