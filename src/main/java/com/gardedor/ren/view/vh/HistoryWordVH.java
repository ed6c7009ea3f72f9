/*
 * Shows one search-history word per row: newView inflates item_search_history_list and caches its
 * TextView, and updateView writes the word from a WordBean into it.
 */
package com.gardedor.ren.view.vh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.WordBean;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

@SuppressLint("InflateParams")
public class HistoryWordVH implements FHBaseAdapter.IUpdatableViewHolder {

    Context mContext;
    View.OnClickListener mListener;
    TextView mWord;
    View mView;
    
    public HistoryWordVH(Context context, View.OnClickListener listener) {
        mContext = context;
        mListener = listener;
    }
    
    @Override
    public View newView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history_list, null);
        mWord = (TextView) mView.findViewById(R.id.item_history_word);
        return mView;
    }

    @Override
    public void updateView(Context context, int pos, int size, Object obj) {
        // The row object must be a WordBean, and mWord comes from newView, so this must follow
        // newView on the same instance.
        WordBean wb = (WordBean) obj;
        mWord.setText(wb.word);
    }

}
