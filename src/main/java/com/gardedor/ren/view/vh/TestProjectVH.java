/*
 * Builds a gene test project tile for FHBaseAdapter: newView inflates a layout with an image and a
 * caption, and updateView fills them from a GeneticBean. It loads gene_img_pic through Glide and
 * shows gene_name.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.GeneticBean;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

public class TestProjectVH implements FHBaseAdapter.IUpdatableViewHolder{

    ImageView mImageView;
    TextView mTextView;

    Context mContext;
    View.OnClickListener mListener;

    View mView;

    public TestProjectVH(Context context,View.OnClickListener listener){
        mContext = context;
        mListener = listener;
    }

    @Override
    public View newView() {
        // With a null root, the layout params declared on the layout's root are not applied when
        // it is inflated.
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_test_project, null);
        mImageView = (ImageView) mView.findViewById(R.id.item_img);
        mTextView = (TextView) mView.findViewById(R.id.item_text);
        return  mView;
    }

    @Override
    public void updateView(Context context, int pos, int size, Object obj) {
        // The item must be a GeneticBean, or the cast throws ClassCastException.
        GeneticBean gb = (GeneticBean) obj;

        Glide.with(mContext).load(gb.gene_img_pic).into(mImageView);
        mTextView.setText(gb.gene_name);
    }
}
