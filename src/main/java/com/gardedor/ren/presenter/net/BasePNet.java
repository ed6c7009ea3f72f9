/*
 * Shared parent of these network presenters. Its constructor only passes the context and view up
 * to BasePresenter.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.gardedor.ren.presenter.BasePresenter;
import com.gardedor.ren.view.imp.IBase;

public class BasePNet extends BasePresenter {
    public BasePNet(Context context, IBase base) {
        super(context, base);
    }
}
