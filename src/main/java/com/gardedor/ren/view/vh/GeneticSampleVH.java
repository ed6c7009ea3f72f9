/*
 * Shows one sample per list row with a default marker and a delete area: newView inflates
 * item_genetic_sample, caches the views and attaches the caller's click listener to the marker and
 * delete area once. updateView then fills the texts from a SampleBean and puts that bean in both
 * views' tags, so a click resolves to the sample currently bound to the row.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.SampleBean;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

public class GeneticSampleVH implements FHBaseAdapter.IUpdatableViewHolder {

    Context mContext;
    View.OnClickListener mListener;
    View mView;
    TextView mSampleNoTV;
    TextView mSampleNameTV;
    TextView mSampleTypeTV;
    ImageView mChooseImg;
    LinearLayout mDeleteLayout;

    public GeneticSampleVH(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mListener = onClickListener;
    }

    @Override
    public View newView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_genetic_sample, null);
        mSampleNoTV = (TextView) mView.findViewById(R.id.sample_no);
        mSampleNameTV = (TextView) mView.findViewById(R.id.sample_name);
        mSampleTypeTV = (TextView) mView.findViewById(R.id.sample_type);
        mChooseImg = (ImageView) mView.findViewById(R.id.choose_defalut_img);
        mChooseImg.setOnClickListener(mListener);
        mDeleteLayout = (LinearLayout) mView.findViewById(R.id.delete_layout);
        mDeleteLayout.setOnClickListener(mListener);
        return mView;
    }

    @Override
    public void updateView(Context context, int pos, int size, Object obj) {
        SampleBean sb = (SampleBean) obj;
        // Each text gets a fixed label before its value, so a sample_no of 7 shows as "样本编号：7".
        mSampleNoTV.setText("样本编号：" + sb.sample_no);
        mSampleNameTV.setText("样本名字：" + sb.sample_name);
        mSampleTypeTV.setText("样本类型：" + sb.sample_type);
        // is_default is compared as a string; a value other than "1" or "0", null included, leaves
        // the marker icon from the previous bind.
        if ("1".equals(sb.is_default)) {
            mChooseImg.setImageResource(R.drawable.icon_meeting_pressed);
        } else if ("0".equals(sb.is_default)) {
            mChooseImg.setImageResource(R.drawable.icon_meeting_unpressed);
        }
        mDeleteLayout.setTag(sb);
        mChooseImg.setTag(sb);
    }

}
