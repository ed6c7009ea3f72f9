/*
 * Shows an order list split into four fragment pages in a ViewPager, with a row of four tabs whose
 * icon and text color mark the current page. The starting page comes from a 1-based string extra
 * under INDEX_TAG, and defaults to 1. Tab taps and swipes both end in setBton, which takes a
 * 1-based number while the pager uses 0-based positions, so every call converts by one. The order
 * of fragments in mList fixes which page each tab and each number refers to.
 */
package com.gardedor.ren.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.view.adapter.OrderViewPagerAdapter;
import com.gardedor.ren.view.fragment.AllOrderFragment;
import com.gardedor.ren.view.fragment.BaseFragment;
import com.gardedor.ren.view.fragment.WaitingCommentFragment;
import com.gardedor.ren.view.fragment.WaitingDoFragmnt;
import com.gardedor.ren.view.fragment.WaitingPayFragmet;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Key of the intent extra that holds the starting tab as a decimal string, for example "3" for
     * the third tab.
     */
    public static String INDEX_TAG = "index_tag";
    /**
     * 1-based tab number: values 1 to 4 map to pager positions 0 to 3.
     */
    int index = 1;

    ViewPager mViewPager;
    List<BaseFragment> mList = new ArrayList<>();

    //bton
    LinearLayout mPayLayout;
    LinearLayout mDoLayout;
    LinearLayout mCommentLayout;
    LinearLayout mAllOrderLayout;

    ImageView mPayImg;
    ImageView mDoImg;
    ImageView mCommentImg;
    ImageView mOrderImg;

    TextView mPayTV;
    TextView mDoTV;
    TextView mCommentTV;
    TextView mOrderTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_meeting_order);
        // The adding order sets the pager positions: 0 waiting pay, 1 waiting do, 2 waiting
        // comment, 3 all orders. onClick and setBton rely on this order. The list must be filled
        // before initView builds the adapter from it.
        mList.add(new WaitingPayFragmet());
        mList.add(new WaitingDoFragmnt());
        mList.add(new WaitingCommentFragment());
        mList.add(new AllOrderFragment());

        // Must run before initView, which reads index to pick the first page.
        initIntent();
        initTitle();

        initView();
    }

    private void initIntent() {
        if (getIntent().getStringExtra(INDEX_TAG) != null) {
            // The extra must parse as an integer or Integer.valueOf throws. For a value outside 1
            // to 4, setBton changes no tab.
            index = Integer.valueOf(getIntent().getStringExtra(INDEX_TAG));
        }
        Log.d("TAG", "index:" + index);
    }

    @Override
    public void initView() {
        mPayLayout = $(R.id.waiting_pay_layout);
        mPayLayout.setOnClickListener(this);
        mPayImg = $(R.id.waiting_pay_img);
        mPayTV = $(R.id.waiting_pay_text);

        mDoLayout = $(R.id.waiting_do_layout);
        mDoLayout.setOnClickListener(this);
        mDoImg = $(R.id.waiting_do_img);
        mDoTV = $(R.id.waiting_do_text);

        mCommentLayout = $(R.id.waiting_comment_layout);
        mCommentLayout.setOnClickListener(this);
        mCommentImg = $(R.id.waiting_comment_img);
        mCommentTV = $(R.id.waiting_comment_text);

        mAllOrderLayout = $(R.id.waiting_all_order_layout);
        mAllOrderLayout.setOnClickListener(this);
        mOrderImg = $(R.id.waiting_order_img);
        mOrderTV = $(R.id.waiting_order_text);


        mViewPager = $(R.id.order_viewpager);
        OrderViewPagerAdapter adapte = new OrderViewPagerAdapter(getSupportFragmentManager(), mList);
        mViewPager.setAdapter(adapte);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        // The listener is attached before the first setCurrentItem, so a start page other than the
        // first also reaches onPageSelected.
        mViewPager.setOnPageChangeListener(this);
        Log.d("TAG", "index:" + index);
        // Converts the 1-based index to a pager position: index 3 selects position 2.
        mViewPager.setCurrentItem(index - 1);
        // Called directly because for index 1 the pager is already at position 0, so no
        // page-change callback fires.
        setBton(index);
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("订单列表");

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.title_back_layout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case moves the pager and updates the tabs directly. When the page really changes,
        // onPageSelected repeats the same setBton call, which sets the same state again.
        switch (view.getId()) {
            case R.id.waiting_pay_layout:
                mViewPager.setCurrentItem(0);
                setBton(1);
                break;
            case R.id.waiting_do_layout:
                mViewPager.setCurrentItem(1);
                setBton(2);
                break;
            case R.id.waiting_comment_layout:
                mViewPager.setCurrentItem(2);
                setBton(3);
                break;
            case R.id.waiting_all_order_layout:
                mViewPager.setCurrentItem(3);
                setBton(4);
                break;
        }
    }

    /**
     * Highlights exactly one tab. The chosen tab gets its "choosed" drawable and color_44B181, and
     * the other three get their plain drawable and color_b4b5b6. The parameter hides the field
     * index and is 1-based; any other value returns without touching a view.
     */
    private void setBton(int index) {
        if (1 == index) {
            mPayImg.setImageResource(R.drawable.icon_waiting_pay_choosed);
            mPayTV.setTextColor(getResources().getColor(R.color.color_44B181));

            mDoImg.setImageResource(R.drawable.icon_waiting_do);
            mDoTV.setTextColor(getResources().getColor(R.color.color_b4b5b6));

            mCommentImg.setImageResource(R.drawable.icon_waiting_comment);
            mCommentTV.setTextColor(getResources().getColor(R.color.color_b4b5b6));

            mOrderImg.setImageResource(R.drawable.icon_all_order);
            mOrderTV.setTextColor(getResources().getColor(R.color.color_b4b5b6));
        } else if (2 == index) {
            mPayImg.setImageResource(R.drawable.icon_waiting_pay);
            mPayTV.setTextColor(getResources().getColor(R.color.color_b4b5b6));

            mDoImg.setImageResource(R.drawable.icon_waiting_do_choosed);
            mDoTV.setTextColor(getResources().getColor(R.color.color_44B181));

            mCommentImg.setImageResource(R.drawable.icon_waiting_comment);
            mCommentTV.setTextColor(getResources().getColor(R.color.color_b4b5b6));

            mOrderImg.setImageResource(R.drawable.icon_all_order);
            mOrderTV.setTextColor(getResources().getColor(R.color.color_b4b5b6));
        } else if (3 == index) {
            mPayImg.setImageResource(R.drawable.icon_waiting_pay);
            mPayTV.setTextColor(getResources().getColor(R.color.color_b4b5b6));

            mDoImg.setImageResource(R.drawable.icon_waiting_do);
            mDoTV.setTextColor(getResources().getColor(R.color.color_b4b5b6));

            mCommentImg.setImageResource(R.drawable.icon_waiting_comment_choosed);
            mCommentTV.setTextColor(getResources().getColor(R.color.color_44B181));

            mOrderImg.setImageResource(R.drawable.icon_all_order);
            mOrderTV.setTextColor(getResources().getColor(R.color.color_b4b5b6));

        } else if (4 == index) {
            mPayImg.setImageResource(R.drawable.icon_waiting_pay);
            mPayTV.setTextColor(getResources().getColor(R.color.color_b4b5b6));

            mDoImg.setImageResource(R.drawable.icon_waiting_do);
            mDoTV.setTextColor(getResources().getColor(R.color.color_b4b5b6));

            mCommentImg.setImageResource(R.drawable.icon_waiting_comment);
            mCommentTV.setTextColor(getResources().getColor(R.color.color_b4b5b6));

            mOrderImg.setImageResource(R.drawable.icon_all_order_choosed);
            mOrderTV.setTextColor(getResources().getColor(R.color.color_44B181));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Position i is already selected when this runs, so the call only repeats it.
        mViewPager.setCurrentItem(i);
        // Adds one to turn the 0-based pager position into setBton's numbering. For example, a
        // swipe to position 3 highlights the all-orders tab.
        setBton(i + 1);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
