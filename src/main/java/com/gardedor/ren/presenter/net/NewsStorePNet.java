/*
 * Reuses NewsGoodPNet's request and parsing and only swaps the path to news/collection? before any
 * getData call.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.gardedor.ren.view.imp.IBase;

/**
 * 名称：NewsStorePNet
 * 描述：收藏/取消收藏文章 (the server toggles is_collection)
 */
public class NewsStorePNet extends NewsGoodPNet {

    public NewsStorePNet(Context context, IBase iBase) {
        super(context, iBase);
        mPath = "news/collection?";
    }
}
