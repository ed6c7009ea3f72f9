/*
 * Shows the detail of one order. onCreate runs init, which sets the layout, reads the order id
 * from the launching intent, sets up the title bar and binds the views. It then asks
 * GeneticOrderDetailPNet for that order. The request answers through the ICardOrder callbacks:
 * getData with the loaded OrderBean, or onError with a message. The views must be bound before the
 * request goes out, because getData writes into them.
 */
package com.gardedor.ren.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.presenter.net.GeneticOrderDetailPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ICardOrder;

public class GeneticOrderDetailActivity extends BaseActivity implements ICardOrder {

    public static final String ORDER_ID = "order_id";

    ImageView mGeneticImg;
    TextView mGeneticNameTV;
    TextView mGeneticPriceTV;
    TextView mGeneticNumTV;
    TextView mGeneticTimeTV;
    TextView mGeneticStateTV;
    /**
     * Starts empty, but getStringExtra returns null when the intent has no ORDER_ID extra, and
     * that null is then what initView sends.
     */
    String order_id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_genetic_order_detail);
        // Must run before initView, which sends order_id in its request.
        initIntent();
        initTitle();
        initView();
    }
    private void initIntent(){
        order_id = getIntent().getStringExtra(ORDER_ID);
    }
    @Override
    public void initView() {
        mGeneticImg = $(R.id.order_useravatar);
        mGeneticNameTV = $(R.id.order_username);
        mGeneticPriceTV = $(R.id.order_price);
        mGeneticNumTV = $(R.id.order_num);
        mGeneticTimeTV = $(R.id.order_time);
        mGeneticStateTV = $(R.id.order_state);
        GeneticOrderDetailPNet gp = new GeneticOrderDetailPNet(mActivity,this);
        gp.getData(order_id);
    }

    @Override
    public void onError(String errorString) {
        // A null or empty message skips the toast, and the progress dialog is hidden either way.
        if(!TextUtils.isEmpty(errorString)){
            ToastUtils.showLong(mActivity, errorString);
        }
        setProgressDialogShow(false);
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("订单详情");
        ((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void getData(OrderBean order) {
        // A null order leaves every view as laid out. Otherwise each view gets one order field and
        // the price gets a ￥ prefix, so a total_amount of "99" shows as ￥99. Glide loads the
        // picture into the image view in the background.
        if(order!=null){
            Glide.with(mActivity).load(order.gene_img_pic).into(mGeneticImg);
            mGeneticNameTV.setText(order.gene_name);
            mGeneticNumTV.setText(order.num);
            mGeneticPriceTV.setText("￥"+order.total_amount);
            mGeneticStateTV.setText(order.status_text);
            mGeneticTimeTV.setText(order.c_on);
        }
    }
}
