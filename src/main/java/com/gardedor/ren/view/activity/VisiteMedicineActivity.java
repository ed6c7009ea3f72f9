/*
 * Shows a home-service screen built from two server lists. initView shows a progress dialog and
 * asks VisiteMedicinePNet for data. getData inflates one clickable tile per MedicineBean,
 * spreading the first list over two columns and stacking the second in one layout, then hides the
 * dialog, which onError also hides. Each tile carries its bean as tag and a numeric id from the
 * shared viewID counter, and onClick opens VisitemedicineListActivity with the tapped tile's bean.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.MedicineBean;
import com.gardedor.ren.presenter.net.VisiteMedicinePNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IVisiteMedicine;

import java.util.List;

public class VisiteMedicineActivity extends BaseActivity implements IVisiteMedicine,View.OnClickListener {
    LinearLayout mItemLayout1;
    LinearLayout mItemLayout2;
    /**
     * Counter shared by both lists in getData; tiles get ids 1, 2, 3 and so on, and onClick scans
     * up to its current value.
     */
    int viewID = 0;
    LinearLayout mItemLayout;
    LinearLayout mVisiteLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_visite_medicine);
        initTitle();
        initView();
    }

    @Override
    public void initView() {
        // The dialog stays up until getData or onError closes it.
        setProgressDialogShow(true);
        mItemLayout = (LinearLayout)$(R.id.item_layout);
        mItemLayout1 = (LinearLayout) $(R.id.item_visite_layout1);
        mItemLayout2 = (LinearLayout) $(R.id.item_visite_layout2);
        mVisiteLayout = (LinearLayout)$(R.id.item_visite_layout);
        VisiteMedicinePNet visiteNet = new VisiteMedicinePNet(mActivity,this);
        visiteNet.getData();
    }

    @Override
    public void onError(String errorString) {
        // Empty messages are not toasted, but the dialog is hidden either way.
        if(!TextUtils.isEmpty(errorString)){
            ToastUtils.showLong(mActivity,errorString);
        }
        setProgressDialogShow(false);
    }

    private void initTitle() {
        LinearLayout backLayout = (LinearLayout)$(R.id.left_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView)$(R.id.mall_title_text);
        title.setText("上门服务");
        LinearLayout otherLayout = (LinearLayout)$(R.id.right_layout);
        // The right slot of the title bar is hidden on this screen.
        otherLayout.setVisibility(View.GONE);
    }
    @Override
    public void getData(List<MedicineBean> topList,List<MedicineBean> centerList1) {
       // Example: three top items get ids 1 to 3 and land in column 1, column 2, column 1 by index
       // parity; two center items then get ids 4 and 5.
       if(topList.size()>0){
           for(int i = 0;i<topList.size();i++){
               viewID++;
               // Inflated with a null parent, so the item's own layout params are dropped and are
               // set in code below; without them the tile would lose its top margin.
               View view = LayoutInflater.from(mActivity).inflate(R.layout.item_visite_medicine,null);
               //设置上下位置间距
               LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               ll.topMargin = 34;
               view.setLayoutParams(ll);
               view.setId(viewID);
               view.setOnClickListener(this);
               // The tag is what onClick passes on, so each tile holds its own bean.
               view.setTag(topList.get(i));
               ImageView iv = (ImageView) view.findViewById(R.id.item_image);
               Glide.with(mActivity)
                       .load(topList.get(i).pic)
                       .into(iv);

               TextView tv = (TextView) view.findViewById(R.id.item_text);
               tv.setText(topList.get(i).text);

               // Even indexes go to the first column, odd indexes to the second.
               if(i%2 == 0){
                   mItemLayout1.addView(view);
               }else{
                   mItemLayout2.addView(view);
               }

           }
       }
        // Continues the same viewID count, so ids stay unique across both lists.
        if(centerList1.size()>0){
            for(int i = 0;i<centerList1.size();i++){
                viewID++;
                Log.d("TAG","id::"+viewID);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_visite_medicine,null);
                //设置上下位置间距
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.topMargin = 34;
                view.setLayoutParams(ll);
                view.setId(viewID);
                view.setOnClickListener(this);
                view.setTag(centerList1.get(i));
                ImageView iv = (ImageView) view.findViewById(R.id.item_visite_image);
                Glide.with(mActivity)
                        .load(centerList1.get(i).pic)
                        .into(iv);

                TextView tv = (TextView) view.findViewById(R.id.item_visite_text);
                tv.setText(centerList1.get(i).text);
                mVisiteLayout.addView(view);
            }
        }
        // Hidden after both lists are added, including when both are empty.
        setProgressDialogShow(false);
    }

    @Override
    public void onClick(View v) {
        // Compares the tile's id with each value from 1 to viewID; since the ids are unique, at
        // most one value matches, and that match opens the list screen with the tile's tagged
        // bean.
        for(long i = 1;i<viewID+1;i++){
            MedicineBean medicine = (MedicineBean) v.getTag();
            if(v.getId() == i){
                Intent intent = new Intent(mActivity, VisitemedicineListActivity.class);
                intent.putExtra(VisitemedicineListActivity.CATEGORY,medicine);
                startActivity(intent);
            }
        }
    }
}
