/*
 * Builds a popup list item that holds a single line of text, for FHBaseAdapter. newView inflates
 * the layout and caches the text view, and updateView then writes the String item into it, so
 * newView must run first.
 */
package com.gardedor.ren.view.vh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

@SuppressLint("InflateParams")
public class PopupItemVH implements FHBaseAdapter.IUpdatableViewHolder{

    View mView;//view根布局
    TextView mItem;//项目名称
    Context mContext;
    View.OnClickListener listener;
    LinearLayout mLinearLayout;
    /**
     * -1 means no item is selected; setBackGround only records the position.
     */
    int mSelectPosition=-1;
    int listsize=0;


    public PopupItemVH(Context context, View.OnClickListener listener){
        mContext = context;
        this.listener = listener;
    }

    @Override
    public View newView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_text, null);
        mItem = (TextView) mView.findViewById(R.id.pop_text);
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.pop_item_bg);
        return mView;
    }

    public void setBackGround(int position,int list_size){
        mSelectPosition = position;
    }

    @Override
    public void updateView(Context context, int pos, int size, Object obj) {
        // The item must be a String, or the cast throws ClassCastException.
        String string = (String) obj;
        mItem.setText(string);
    }
}
