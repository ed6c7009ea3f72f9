/*
 * Shows one picture per list item, given as a File: a file whose name matches the icon_upload_pic
 * resource is drawn from the bundled drawable, and any other file is loaded from disk by Glide.
 * newView inflates item_case_pic and caches the ImageView that updateView fills.
 */
package com.gardedor.ren.view.vh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.utils.BitmapUtils;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

import java.io.File;

@SuppressLint("InflateParams")
public class ImageVH implements FHBaseAdapter.IUpdatableViewHolder {

    Context mContext;
    View.OnClickListener mOnClickListener;
    ImageView mImg;

    public ImageVH(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    @Override
    public View newView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_case_pic, null);
        mImg = (ImageView) v.findViewById(R.id.case_pic);
        return v;
    }

    @Override
    public void updateView(Context context, int pos, int size, Object obj) {
        File bp = (File) obj;
        // The "add picture" placeholder is recognised by its resource name
        Uri uri = Uri.parse("android.resource://" + mContext.getResources().getResourcePackageName(R.drawable.icon_upload_pic)
                + "/" + mContext.getResources().getResourceTypeName(R.drawable.icon_upload_pic)
                + "/" + mContext.getResources().getResourceEntryName(R.drawable.icon_upload_pic));
        // The URI path is "/drawable/icon_upload_pic", so getName yields "icon_upload_pic" and
        // only a File named exactly that, without extension, counts as the placeholder.
        File f = new File(uri.getPath());
        if (bp.getName().equals(f.getName())) {
            // The placeholder is decoded through BitmapUtils.createBitmap and set directly rather
            // than through Glide.
            Bitmap b = BitmapUtils.createBitmap(mContext, R.drawable.icon_upload_pic);
            mImg.setImageBitmap(b);
        } else {
            Glide.with(mContext)
            .load(bp)
            .into(mImg);
        }
    }

}
