/*
 * Supplies a list row through FHBaseAdapter.IUpdatableViewHolder: newView inflates the item_text
 * layout and keeps it in mView, while updateView leaves the row exactly as inflated.
 */
package com.gardedor.ren.view.vh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.gardedor.ren.R;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

@SuppressLint("InflateParams")
public class AddressProvinceListVH implements FHBaseAdapter.IUpdatableViewHolder {

    Context mContext;
    View.OnClickListener mOnClickLIstener;
    View mView;

    public AddressProvinceListVH(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mOnClickLIstener = onClickListener;
    }
    
    @Override
    public View newView() {
        // Inflating with a null parent drops the layout root's own layout params, which the
        // class-level lint suppression accepts.
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_text, null);
        return mView;
    }

    @Override
    public void updateView(Context context, int pos, int size, Object obj) {
    }

}
