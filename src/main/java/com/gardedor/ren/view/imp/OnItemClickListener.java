/*
 * Item click callback passing the clicked Android View and its position.
 */
package com.gardedor.ren.view.imp;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
