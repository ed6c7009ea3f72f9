/*
 * Stores the Context and IBase view that each presenter subclass passes to this constructor.
 */
package com.gardedor.ren.presenter;

import android.content.Context;

import com.gardedor.ren.view.imp.IBase;

public class BasePresenter {

    Context mContext;

    IBase mIBase;

    public BasePresenter(Context context,IBase iBase){
        mContext=context;
        mIBase=iBase;
    }
}
