/*
 * ListView adapter for promotional goods. It inflates the row layout only for fresh views and
 * caches the child views in a ViewHolder kept in the view's tag. Each call fills the cached views
 * from the goods bean at that position: the thumbnail via Glide, the name, the remaining-time
 * text, the promoted price with a yuan sign, and the original price struck through.
 */
package com.gardedor.ren.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

    Context mContext;
    List<GoodsBean> mGoodsList = new ArrayList<>();

    public GoodsAdapter(List<GoodsBean> goodsList, Context context) {
        this.mGoodsList = goodsList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mGoodsList.size();
    }

    @Override
    public Object getItem(int i) {
        return mGoodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Fresh rows are inflated and their views looked up once; recycled rows get the holder
        // back from the tag and skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rush_goods, null);
            vh.icon = (ImageView) convertView.findViewById(R.id.goods_icon);
            vh.contetTV = (TextView) convertView.findViewById(R.id.goods_content_text);
            vh.mDayTV = (TextView) convertView.findViewById(R.id.rush_day_text);
            vh.mHourTV = (TextView) convertView.findViewById(R.id.rush_hour_text);
            vh.mMinuteTV = (TextView) convertView.findViewById(R.id.rush_minute_text);
            vh.mSecondTV = (TextView) convertView.findViewById(R.id.rush_second_text);
            vh.newPriceTV = (TextView) convertView.findViewById(R.id.rush_new_price);
            vh.oldPrice = (TextView) convertView.findViewById(R.id.rush_old_price);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        GoodsBean gb = mGoodsList.get(position);
        // Glide loads the image asynchronously into the cached ImageView and replaces any earlier
        // request on that view, so a recycled row shows the new item's image once it arrives.
        Glide.with(mContext).load(gb.goods_thumb).into(vh.icon);
        vh.contetTV.setText(gb.product_name);
        // Only the day field gets text, taken whole from diff_time as the server string.
        vh.mDayTV.setText(mGoodsList.get(position).diff_time);
        vh.newPriceTV.setText("￥"+gb.promote_price);
        vh.oldPrice.setText(gb.origin_price);
        // setFlags replaces the paint's flags with just these two, giving a strikethrough with
        // smooth edges. It runs on every bind, so reused rows keep the line.
        vh.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView contetTV;
        TextView mDayTV;
        TextView mHourTV;
        TextView mMinuteTV;
        TextView mSecondTV;
        TextView newPriceTV;
        TextView oldPrice;
    }
}
