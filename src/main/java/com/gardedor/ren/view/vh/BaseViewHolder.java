/*
 * Base for RecyclerView holders whose subclasses show one Bean for a given adapter position
 * through bindData.
 */
package com.gardedor.ren.view.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardedor.ren.bean.Bean;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(Bean data, int position);
}
