/*
 * Shows one plain string per list row: newView inflates item_case_text and caches its TextView,
 * then updateView writes the row object into it.
 */
package com.gardedor.ren.view.vh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

@SuppressLint("InflateParams")
public class CaseTextVH implements FHBaseAdapter.IUpdatableViewHolder {

    Context mContext;
    View.OnClickListener mOnClickLIstener;
    View mView;
    TextView mCaseTV;

    public CaseTextVH(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mOnClickLIstener = onClickListener;
    }
    
    @Override
    public View newView() {
        // Each call replaces mView and mCaseTV, so one instance should back exactly one row view.
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_case_text, null);
        mCaseTV = (TextView) mView.findViewById(R.id.case_text);
        return mView;
    }

    @Override
    public void updateView(Context context, int pos, int size, Object obj) {
        // The row object must be a String or this cast throws ClassCastException; a null object
        // reaches setText as null.
        String caseText = (String) obj;
        mCaseTV.setText(caseText);
    }

}
