/*
 * Holds the context, root view, click listener and extra constructor arguments that each screen
 * helper needs, and requires subclasses to fill their views through bindData.
 */
package com.gardedor.ren.view.initview;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class BaseView {


    Context mContext;
    View view;
    Object[] object;
    View.OnClickListener mOnClickListener;

    public BaseView(Context context, View v, View.OnClickListener mOnClickListener, Object... object) {
        mContext = context;
        view = v;
        this.object = object;
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * 绑定数据
     *
     * @param list
     */
    public abstract void bindData(Object ob,List<? extends Object> list);


}
