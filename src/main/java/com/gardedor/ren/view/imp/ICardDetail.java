/*
 * Delivers one CardBean detail result; errors arrive through the inherited onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.CardBean;

public interface ICardDetail extends IBase {
    void onCardDetail(CardBean cardBean);
}
