/*
 * Adds nothing to BasePresenter; database-backed presenters extend it and pass context and view
 * upward.
 */
package com.gardedor.ren.presenter.db;

import android.content.Context;

import com.gardedor.ren.presenter.BasePresenter;
import com.gardedor.ren.view.imp.IBase;

public class BasePDB extends BasePresenter {

    public BasePDB(Context context, IBase iBase) {
        super(context, iBase);
    }
}
