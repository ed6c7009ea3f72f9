/*
 * Long-click callback passing the Android View and its position index.
 */
package com.gardedor.ren.view.imp;

import android.view.View;

public interface OnLongClickListener {
    void onLongClick(View view, int position);
}
