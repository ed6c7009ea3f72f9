/*
 * Shows a member-centre screen with the signed-in user's profile and service details, a paged card
 * carousel, a flash-sale countdown, up to three promoted cards, an activity section and a web page
 * for on-screen comments. onCreate runs init, which builds the title bar and then initView, and
 * initView ends by asking AssociatorPNet for data. The presenter answers through getData or
 * onError, and both hide the progress dialog that initView shows. getData splits the card list
 * into the static list1–list5 pages, builds matching fragments and dot indicators, starts the
 * 4-second auto-scroll Handler and restarts the countdown. A separate path posts messages through
 * MyHandler to showTanmu, which uses getRandomTopMargin to place each floating item.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.ActivityBean;
import com.gardedor.ren.bean.CardBean;
import com.gardedor.ren.bean.DanmakuBean;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.custom.CircleImageView;
import com.gardedor.ren.custom.CountDownTime;
import com.gardedor.ren.danmuka.AnimationHelper;
import com.gardedor.ren.danmuka.ScreenUtils;
import com.gardedor.ren.presenter.net.AssociatorPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.CardFragmentAdapter;
import com.gardedor.ren.view.fragment.BaseFragment;
import com.gardedor.ren.view.fragment.CardFragment1;
import com.gardedor.ren.view.fragment.CardFragment2;
import com.gardedor.ren.view.fragment.CardFragment3;
import com.gardedor.ren.view.fragment.CardFragment4;
import com.gardedor.ren.view.fragment.CardFragment5;
import com.gardedor.ren.view.imp.IAssociator;
import com.gardedor.ren.view.imp.ICountDownTime;
import com.gardedor.ren.view.imp.IUserList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The activity is its own click listener and its own callback target for the presenter and
 * countdown interfaces, so the view ids handled in onClick must match the views registered in
 * initView and initTitle.
 */
public class AssociatorActivity extends BaseActivity implements IUserList, ICountDownTime, OnClickListener, IAssociator {
    TextView mTimeTV,
            mMemberNameTV,
            mMemberTV,
            mServiceContentTV,
            mBalanceTV,
            mRushMoreTV,
            mCardMoreTV,
            mRechargeTV,
            mDayTV,
            mHourTV,
            mMinuteTV,
            mSecondTV,
            mCardNameTV1,
            mOldPriceTV1,
            mNewPriceTV1,
            mCardNameTV2,
            mOldPriceTV2,
            mNewPriceTV2,
            mCardNameTV3,
            mOldPriceTV3,
            mNewPriceTV3,
            mActivityTitleTV1,
            mActivityContentTV1,

            mActivityTitleTV2,
            mActivityContentTV2,

            mActivityTitleTV3,
            mActivityContentTV3,

            mActivityTitleTV4,
            mActivityContentTV4,

            mServiceTimeSTV,
            mServiceCoverageTV;

    CircleImageView mAvatarImg;
    ImageView mMemberIconImg, mBalanceImg, mRechargeImg, mImageActivityImg1, mImageActivityImg2, mImageActivityImg3, mImageActivityImg4, mMemberImg1, mMemberImg2, mMemberImg3;
    /*轮播图*/
    ViewPager mViewPager;
    LinearLayout mDotLayout;
    RelativeLayout mDanmukaLayout, mCardLayout1, mActivityLayout1, mCardLayout2, mActivityLayout2, mCardLayout3, mActivityLayout3;

    /**
     * Static page buckets of at most 4 cards each, refilled by itemList; being static, they are
     * shared by every instance of this activity and by any other code that reads them.
     */
    public static List<CardBean> list1 = new ArrayList<>();
    public static List<CardBean> list2 = new ArrayList<>();
    public static List<CardBean> list3 = new ArrayList<>();
    public static List<CardBean> list4 = new ArrayList<>();
    public static List<CardBean> list5 = new ArrayList<>();

    WebView mDanmukaWB;
    Thread mThread;

    List<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Static, so it survives across activity instances; MyHandler reads from it by index without
     * going through the activity.
     */
    static List<UserBean> mUserList = new ArrayList<>();

    /**
     * Replaced by the promotion list from the last getData that had at least one promoted card;
     * onClick uses its positions 0–2 for the three card layouts.
     */
    List<CardBean> mPromotionList = new ArrayList<>();

    /**
     * Held so a later getData can cancel the running countdown before starting a new one, and so
     * onDestroy can stop it.
     */
    CountDownTime countDownTime;

    /**
     * Auto-scroll switch: while true, each carousel message posts the next one 4 seconds later.
     */
    boolean isRunning = false;
    /**
     * Carousel page count, ceil(cards / 4); also the divisor that maps ViewPager positions to dot
     * indexes.
     */
    int viewNum = 0;
    /**
     * Index of the dot currently enabled, so onPageSelected can disable it when another page is
     * selected.
     */
    int lastPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        // The layout must be set before initTitle and initView look up their views.
        setContentView(R.layout.activity_associator);

        initTitle();
        initView();
    }

    @Override
    public void initView() {
        // Stays visible until the presenter answers through getData or onError, which both hide
        // it.
        setProgressDialogShow(true);
        mAvatarImg = (CircleImageView) $(R.id.associator_avatar);
        mMemberNameTV = (TextView) $(R.id.associator_name);
        mTimeTV = (TextView) $(R.id.associator_time);
        mMemberIconImg = (ImageView) $(R.id.associator_icon);
        mMemberTV = (TextView) $(R.id.associator_icon_name);
        mServiceTimeSTV = (TextView) $(R.id.service_text);
        mServiceContentTV = (TextView) $(R.id.servic_content);
        mServiceCoverageTV = (TextView) $(R.id.service_coverage);
        mBalanceImg = (ImageView) $(R.id.associator_balance_img);
        mBalanceTV = (TextView) $(R.id.associator_balance_text);
        //快速充值
        RelativeLayout rechargeLayout = (RelativeLayout) $(R.id.recharge_layout);
        rechargeLayout.setOnClickListener(this);
        mRechargeImg = (ImageView) $(R.id.associator_recharge_img);
        mRechargeTV = (TextView) $(R.id.associator_recharge_text);
        mRechargeTV.setOnClickListener(this);
        mDanmukaLayout = (RelativeLayout) $(R.id.danmuka_layout);
        mDanmukaWB = (WebView) $(R.id.danmuka_webview);

        mDanmukaWB.setOnClickListener(this);
        // When the comment page's title arrives it replaces the middle title text, so the text set
        // in initTitle only shows until the page loads.
        WebChromeClient webChromeClient2 = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                TextView mCenterTV = (TextView) findViewById(R.id.title_middle_title);
                mCenterTV.setText(title);
            }
        };
        mDanmukaWB.setWebChromeClient(webChromeClient2);
        WebSettings websetting = mDanmukaWB.getSettings();
        websetting.setSupportZoom(true);//设置弹幕webview支持放大缩小
        mDanmukaWB.getSettings().setJavaScriptEnabled(true);
        websetting.setBuiltInZoomControls(true);
        // Clearing the cache (including disk files, since the argument is true) and history before
        // loading makes the page come from the network each time the screen opens.
        mDanmukaWB.clearCache(true);
        mDanmukaWB.clearHistory();
        mDanmukaWB.loadUrl("http://www.member.example/app/memberCenter/app_barrage.html");

        /**
         * 会员专区
         */
        mCardMoreTV = (TextView) $(R.id.associator_card_more);
        mViewPager = (ViewPager) $(R.id.card_viewpager);
        mDotLayout = (LinearLayout) $(R.id.card_dots_layout);
        /**
         * 限时抢购
         */
        mRushMoreTV = (TextView) $(R.id.associator_rush_more);
        mRushMoreTV.setOnClickListener(this);
        mDayTV = (TextView) $(R.id.rush_day);
        mHourTV = (TextView) $(R.id.rush_hour);
        mMinuteTV = (TextView) $(R.id.rush_minute);
        mSecondTV = (TextView) $(R.id.rush_second);

        mCardLayout1 = (RelativeLayout) $(R.id.card_healthy_layout1);
        mCardLayout1.setOnClickListener(this);
        mMemberImg1 = (ImageView) $(R.id.card_img1);
        mCardNameTV1 = (TextView) $(R.id.card_text1);
        mOldPriceTV1 = (TextView) $(R.id.card_old_price1);
        mNewPriceTV1 = (TextView) $(R.id.card_now_price1);
        mCardLayout2 = (RelativeLayout) $(R.id.card_healthy_layout2);
        mCardLayout2.setOnClickListener(this);
        mMemberImg2 = (ImageView) $(R.id.card_img2);
        mCardNameTV2 = (TextView) $(R.id.card_text2);
        mOldPriceTV2 = (TextView) $(R.id.card_old_price2);
        mNewPriceTV2 = (TextView) $(R.id.card_now_price2);
        mCardLayout3 = (RelativeLayout) $(R.id.card_healthy_layout3);
        mCardLayout3.setOnClickListener(this);
        mMemberImg3 = (ImageView) $(R.id.card_img3);
        mCardNameTV3 = (TextView) $(R.id.card_text3);
        mOldPriceTV3 = (TextView) $(R.id.card_old_price3);
        mNewPriceTV3 = (TextView) $(R.id.card_now_price3);
        /**
         * 活动专区
         */
        mActivityLayout1 = (RelativeLayout) $(R.id.activity_1);
        mActivityLayout1.setOnClickListener(this);
        mImageActivityImg1 = (ImageView) $(R.id.activity_img_1);
        mActivityTitleTV1 = (TextView) $(R.id.activity_title_1);
        mActivityContentTV1 = (TextView) $(R.id.activity_content_1);

        mActivityLayout2 = (RelativeLayout) $(R.id.activity_2);
        mActivityLayout2.setOnClickListener(this);
        mImageActivityImg2 = (ImageView) $(R.id.activity_img_2);
        mActivityTitleTV2 = (TextView) $(R.id.activity_title_2);
        mActivityContentTV2 = (TextView) $(R.id.activity_content_2);

        mActivityLayout3 = (RelativeLayout) $(R.id.activity_3);
        mActivityLayout3.setOnClickListener(this);
        mImageActivityImg3 = (ImageView) $(R.id.activity_img_3);
        mActivityTitleTV3 = (TextView) $(R.id.activity_title_3);
        mActivityContentTV3 = (TextView) $(R.id.activity_content_3);
        RelativeLayout mActivityLayout4 = (RelativeLayout) $(R.id.activity_4);
        mActivityLayout4.setOnClickListener(this);
        mImageActivityImg4 = (ImageView) $(R.id.activity_img_4);
        mActivityTitleTV4 = (TextView) $(R.id.activity_title_4);
        mActivityContentTV4 = (TextView) $(R.id.activity_content_4);

        // Starts the request whose results arrive asynchronously in getData or onError below.
        AssociatorPNet ap = new AssociatorPNet(mActivity, this);
        ap.getData();
    }

    /**
     * Every listener registered in initView and initTitle lands here; ids not listed fall through
     * to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_layout:  //快速充值
                Intent intent = new Intent(mActivity, QuickRechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.associator_recharge_text:
                // Only makes the promotion text focusable; no other state changes.
                mRechargeTV.setFocusable(true);
                break;
            case R.id.danmuka_webview:
                // Tapping the comment page reloads the same page that initView loaded.
                mDanmukaWB.loadUrl("http://www.member.example/app/memberCenter/app_barrage.html");
                break;
            case R.id.associator_rush_more:
                Intent intent3 = new Intent(mActivity, RushCardActivity.class);
                startActivity(intent3);
                break;
            case R.id.card_healthy_layout1:
                if (mPromotionList.size() > 0) {
                    Intent intent2 = new Intent(mActivity, MemberDetailActivity2.class);
                    // The product id is sent under the "webview_url" key; the three card layouts
                    // map to positions 0, 1 and 2 of mPromotionList, and layouts 2 and 3 are only
                    // made visible when the list has at least 2 or 3 entries.
                    intent2.putExtra("webview_url", mPromotionList.get(0).product_id);
                    startActivity(intent2);
                }
                break;
            case R.id.card_healthy_layout2:
                if (mPromotionList.size() > 0) {
                    Intent intent2 = new Intent(mActivity, MemberDetailActivity2.class);
                    intent2.putExtra("webview_url", mPromotionList.get(1).product_id);
                    startActivity(intent2);
                }
                break;
            case R.id.card_healthy_layout3:
                if (mPromotionList.size() > 0) {
                    Intent intent2 = new Intent(mActivity, MemberDetailActivity2.class);
                    intent2.putExtra("webview_url", mPromotionList.get(2).product_id);
                    startActivity(intent2);
                }
                break;
            // The right title text "说明" registered in initTitle opens a web page in
            // WebViewActivity.
            case R.id.title_right_text:
                Intent intent1 = new Intent(mActivity, WebViewActivity.class);
                intent1.putExtra(WebViewActivity.WEBACTIVITY_TAG, "http://www.member.example/app/memberCenter/explain.html");
                startActivity(intent1);
                break;
            default:
                break;
        }

    }

    /**********************************标题栏样式*******************************/
    private void initTitle() {
        // Fills the shared title bar; the back area closes the activity and the right text routes
        // through onClick.
        ImageView mLeftImg = (ImageView) findViewById(R.id.title_left_img);
        mLeftImg.setImageResource(R.drawable.back);
        TextView mLeftTV = (TextView) findViewById(R.id.title_left_text);
        mLeftTV.setText("返回");

        TextView mCenterTV = (TextView) findViewById(R.id.title_middle_title);
        mCenterTV.setText("会员中心");
        LinearLayout mBackLayout = (LinearLayout) findViewById(R.id.title_back_layout);
        mBackLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView mRightTV = (TextView) findViewById(R.id.title_right_text);
        mRightTV.setText("说明");
        // Passes this activity as the listener so the tap is handled by the R.id.title_right_text
        // case in onClick.
        mRightTV.setOnClickListener(this);
    }

    /*************************************网络请求回调********************************/
    @Override
    public void onError(String error) {

        // An empty or null message skips the toast, but the progress dialog is hidden in either
        // case.
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showLong(mActivity, error);
        }
        setProgressDialogShow(false);
    }

    /**
     * Presenter callback that fills every section in one pass: profile, service texts with
     * coloured spans, balance, carousel, countdown and promoted cards, then hides the progress
     * dialog.
     */
    @Override
    public void getData(UserBean user, List<DanmakuBean> danmakuList, List<CardBean> normalList,
                        List<CardBean> promotionList, List<ActivityBean> activityList) {
        Glide.with(mActivity).load(user.avatar_file).into(mAvatarImg);
        mMemberNameTV.setText(user.user_name);
        // With no end date only the start is shown; otherwise "start-end" is joined with a hyphen.
        if (TextUtils.isEmpty(user.service_end)) {
            mTimeTV.setText(user.service_start);
        } else {
            mTimeTV.setText(user.service_start + "-" + user.service_end);
        }
        Glide.with(mActivity).load(user.min_product_img).into(mMemberIconImg);
        mMemberTV.setText(user.product_name);
        mServiceTimeSTV.setText("服务：" + user.times + " 次");
        // Spans colour parts of the text already set: the first two characters dark, then red from
        // index 2 to length - 1. Example: times = 5 gives "服务：5 次" (length 6), so indexes 2–4 are
        // red and the final "次" gets no span.
        SpannableStringBuilder builder = new SpannableStringBuilder(mServiceTimeSTV.getText().toString());
        ForegroundColorSpan color_333333 = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
        ForegroundColorSpan color_d00021 = new ForegroundColorSpan(getResources().getColor(R.color.color_d00021));
        builder.setSpan(color_333333, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(color_d00021, 2, mServiceTimeSTV.getText().toString().length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mServiceTimeSTV.setText(builder);
        mServiceContentTV.setText(user.service_content);
        mServiceCoverageTV.setText("范围：" + user.service_range);
        // The same dark span object is set again on a second builder, and the rest of the range
        // text from index 2 to the end is grey.
        SpannableStringBuilder builder1 = new SpannableStringBuilder(mServiceCoverageTV.getText().toString());
        ForegroundColorSpan color_666666 = new ForegroundColorSpan(getResources().getColor(R.color.color_666666));
        builder1.setSpan(color_333333, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder1.setSpan(color_666666, 2, mServiceCoverageTV.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mServiceCoverageTV.setText(builder1);

        Glide.with(mActivity).load(user.max_product_img).into(mBalanceImg);
        mBalanceTV.setText("当前会员余额: " + user.balance);
        SpannableStringBuilder builder2 = new SpannableStringBuilder(mBalanceTV.getText().toString());
        // "当前会员余额" is 6 characters, so indexes 0–6 are dark and everything from the ": " separator
        // through the balance is red.
        builder2.setSpan(color_333333, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.setSpan(color_d00021, 6, mBalanceTV.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBalanceTV.setText(builder2);

        mRechargeTV.setText(user.promotion_text + "             ");

        /**
         * 轮播图
         */
        if (normalList.size() > 0) {
            // Ceiling division by 4. Example: 9 cards gives num = 2 and remainder 1, so viewNum =
            // 3; 8 cards gives exactly 2.
            int num;
            num = normalList.size() / 4;
            viewNum = num;
            if (normalList.size() % 4 > 0) {
                viewNum = num + 1;
            }
            // The order matters: the static page lists are filled first, then the fragments, then
            // the dots and adapter, which all use the same viewNum. getFragmentList and itemList
            // only handle 1 to 5 pages, so 21 or more cards (viewNum 6) leave both empty.
            itemList(normalList, viewNum);
            getFragmentList(viewNum);
            initData(viewNum);
        }

        /**
         * 限时抢购
         */
        if (countDownTime != null) {
            // Cancelling first keeps a previous countdown from still writing to the same four
            // labels.
            countDownTime.cancel();
        }
        // diff_end_promotion is treated as seconds and turned into milliseconds, ticking once per
        // second. Example: 90061 becomes 90061000 ms. The activity is passed as the listener that
        // receives the ticks.
        countDownTime = new CountDownTime(Long.valueOf(user.diff_end_promotion) * 1000, 1000, this);
        countDownTime.start();

        /**
         * 推广会员卡
         */
        if (promotionList.size() > 0) {
            // Only sizes 1, 2 and 3 update card views; a longer list is stored but leaves the
            // layouts as they were.
            mPromotionList = promotionList;
            if (promotionList.size() == 1) {
                mCardLayout1.setVisibility(View.VISIBLE);
                mCardLayout2.setVisibility(View.GONE);
                mCardLayout3.setVisibility(View.GONE);
                Glide.with(mActivity).load(promotionList.get(0).thumb_img).into(mMemberImg1);
                mCardNameTV1.setText(promotionList.get(0).product_name);
                mOldPriceTV1.setText(promotionList.get(0).origin_total_amount);
                // setFlags replaces the whole Paint flag set, so here only strike-through is kept,
                // while the three-card branch also sets anti-aliasing.
                mOldPriceTV1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mNewPriceTV1.setText(promotionList.get(0).total_amount);
            }
            if (promotionList.size() == 2) {
                mCardLayout1.setVisibility(View.VISIBLE);
                mCardLayout2.setVisibility(View.VISIBLE);
                mCardLayout3.setVisibility(View.GONE);
                Glide.with(mActivity).load(promotionList.get(0).thumb_img).into(mMemberImg1);
                mCardNameTV1.setText(promotionList.get(0).product_name);
                mOldPriceTV1.setText(promotionList.get(0).origin_total_amount);
                mOldPriceTV1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mNewPriceTV1.setText(promotionList.get(0).total_amount);
                Glide.with(mActivity).load(promotionList.get(1).thumb_img).into(mMemberImg2);
                mCardNameTV2.setText(promotionList.get(1).product_name);
                mOldPriceTV2.setText(promotionList.get(1).origin_total_amount);
                mOldPriceTV2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mNewPriceTV2.setText(promotionList.get(1).total_amount);
            }
            if (promotionList.size() == 3) {
                mCardLayout1.setVisibility(View.VISIBLE);
                mCardLayout2.setVisibility(View.VISIBLE);
                mCardLayout3.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(promotionList.get(0).thumb_img).into(mMemberImg1);
                mCardNameTV1.setText(promotionList.get(0).product_name);
                mOldPriceTV1.setText(promotionList.get(0).origin_total_amount);
                mOldPriceTV1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG
                );
                mNewPriceTV1.setText(promotionList.get(0).total_amount);
                Glide.with(mActivity).load(promotionList.get(1).thumb_img).into(mMemberImg2);
                mCardNameTV2.setText(promotionList.get(1).product_name);
                mOldPriceTV2.setText(promotionList.get(1).origin_total_amount);
                mOldPriceTV2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG
                );
                mNewPriceTV2.setText(promotionList.get(1).total_amount);
                Glide.with(mActivity).load(promotionList.get(2).thumb_img).into(mMemberImg3);
                mCardNameTV3.setText(promotionList.get(2).product_name);
                mOldPriceTV3.setText(promotionList.get(2).origin_total_amount);
                mOldPriceTV3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG
                );
                mNewPriceTV3.setText(promotionList.get(2).total_amount);
            }
        }

        // Runs even when the lists are empty, so the dialog opened in initView always closes after
        // a successful response.
        setProgressDialogShow(false);
    }

    /**
     * Auto-scroll loop for the carousel, started by initData: each message moves one page on and,
     * while isRunning is true, posts the next one 4 seconds later.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With no child pages laid out yet it jumps to page 0; otherwise it advances by one
            // and wraps at the adapter's count.
            if (mViewPager.getChildCount() == 0) {
                mViewPager.setCurrentItem(0);
            } else {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViewPager.getAdapter().getCount());
            }

            //判断轮播图开关是否打开
            if (isRunning) {
                // onDestroy clears isRunning, which stops the re-posting; a message already queued
                // still runs once.
                handler.sendEmptyMessageDelayed(0, 4000);
            }

        }
    };

    /**
     * 初始化数据，设置适配器
     */
    private void initData(int num) {
        // Adds one dot per page; only the first starts enabled, matching the starting position set
        // below, which maps to dot 0.
        for (int i = 0; i < num; i++) {
            //循环加入点点图片组
            ImageView view = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 20;
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.date_selectpoint);
            if (i == 0) {
                view.setEnabled(true);
            } else {
                view.setEnabled(false);
            }
            mDotLayout.addView(view);
        }

        //设置适配器
        CardFragmentAdapter adapter = new CardFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        // The starting item is rounded down to a multiple of viewNum, so position % viewNum starts
        // at 0. Example: Integer.MAX_VALUE / 2 = 1073741823; with viewNum 2 the remainder is 1,
        // giving 1073741822.
        mViewPager.setAdapter(adapter);
        //把位置设置到一半，左右都可以滑动
        mViewPager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % viewNum);
        //给ViewPager设置监听
        mViewPager.setOnPageChangeListener(listener);
        //开启自动轮播，4秒后切换下一页
        isRunning = true;
        // The first auto-scroll message; handleMessage keeps the chain going from here.
        handler.sendEmptyMessageDelayed(0, 4000);
    }

    /**
     * 轮播图 ViewPager监听事件
     */
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        //页面选中状态(点点随imageview变化)
        @Override
        public void onPageSelected(int position) {
            // Maps the ViewPager position to a dot index. Example: viewNum 3 and position
            // 1073741824 give dot 1.
            int tempPosition = position % viewNum;
            mDotLayout.getChildAt(tempPosition).setEnabled(true);
            // Enabling the new dot before disabling the old one relies on lastPosition still
            // holding the previous index, which is updated only afterwards.
            mDotLayout.getChildAt(lastPosition).setEnabled(false);
            lastPosition = tempPosition;
        }
    };

    /**
     * Stops the carousel chain and the countdown so neither keeps posting to this activity's views
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        if (countDownTime != null) {
            countDownTime.cancel();
        }
        // Glide request-manager calls must run on the main thread, hence the check before pausing
        // requests on the application context.
        if (Util.isOnMainThread()) {
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }

    /**
     * Countdown end: all four fields are reset to "00", unlike the unpadded numbers written on
     * each tick.
     */
    @Override
    public void onFinish(boolean finish) {
        mDayTV.setText("00");
        mHourTV.setText("00");
        mMinuteTV.setText("00");
        mSecondTV.setText("00");
    }

    /**
     * Splits the remaining milliseconds into days, hours, minutes and seconds. Example: 90061000
     * ms is 90061 s, which gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 1 second. The
     * values are not zero-padded.
     */
    @Override
    public void progressUntilFinished(long millisUntilFinished) {
        mDayTV.setText("" + millisUntilFinished / 1000 / 60 / 60 / 24);
        mHourTV.setText("" + millisUntilFinished / 1000 / 60 / 60 % 24);
        mMinuteTV.setText("" + millisUntilFinished / 1000 / 60 % 60);
        mSecondTV.setText("" + millisUntilFinished / 1000 % 60);
    }

    /**
     * Adds one fixed fragment class per page, CardFragment1 through CardFragmentN in order, so
     * fragment i lines up with list(i+1) filled by itemList; a num outside 1–5 adds nothing.
     */
    private void getFragmentList(int num) {
        if (1 == num) {
            mFragmentList.add(new CardFragment1());
        } else if (2 == num) {
            mFragmentList.add(new CardFragment1());
            mFragmentList.add(new CardFragment2());
        } else if (3 == num) {
            mFragmentList.add(new CardFragment1());
            mFragmentList.add(new CardFragment2());
            mFragmentList.add(new CardFragment3());
        } else if (4 == num) {
            mFragmentList.add(new CardFragment1());
            mFragmentList.add(new CardFragment2());
            mFragmentList.add(new CardFragment3());
            mFragmentList.add(new CardFragment4());
        } else if (5 == num) {
            mFragmentList.add(new CardFragment1());
            mFragmentList.add(new CardFragment2());
            mFragmentList.add(new CardFragment3());
            mFragmentList.add(new CardFragment4());
            mFragmentList.add(new CardFragment5());
        }
    }

    /**
     * Splits the cards into pages of 4 in the static lists, with the remainder on the last page.
     * Example: 9 cards with num = 3 gives 4, 4 and 1. With one page, the whole list goes to list1,
     * which CardFragment1 reads. num must equal ceil(list.size() / 4), or the
     * fixed loops of 4 read past the end.
     */
    private void itemList(List<CardBean> list, int num) {
        // All five buckets are cleared first so cards from an earlier response do not remain on
        // any page.
        list1.clear();
        list2.clear();
        list3.clear();
        list4.clear();
        list5.clear();
        if (1 == num) {
            list1.addAll(list);
        } else if (2 == num) {
            for (int i = 0; i < 4; i++) {
                list1.add(list.get(i));
            }
            // The last page takes whatever is left past the full pages. Example: 6 cards with num
            // 2 puts cards 4 and 5 into list2.
            for (int i = 0; i < list.size() - 4; i++) {
                list2.add(list.get(i + 4));
            }
        } else if (num == 3) {
            for (int i = 0; i < 4; i++) {
                list1.add(list.get(i));
            }
            for (int i = 0; i < 4; i++) {
                list2.add(list.get(i + 4));
            }
            for (int i = 0; i < list.size() - 8; i++) {
                list3.add(list.get(i + 8));
            }
        } else if (num == 4) {
            for (int i = 0; i < 4; i++) {
                list1.add(list.get(i));
            }
            for (int i = 0; i < 4; i++) {
                list2.add(list.get(i + 4));
            }
            for (int i = 0; i < 4; i++) {
                list3.add(list.get(i + 8));
            }
            for (int i = 0; i < list.size() - 12; i++) {
                list4.add(list.get(i + 12));
            }
        } else if (num == 5) {
            for (int i = 0; i < 4; i++) {
                list1.add(list.get(i));
            }
            for (int i = 0; i < 4; i++) {
                list2.add(list.get(i + 4));
            }
            for (int i = 0; i < 4; i++) {
                list3.add(list.get(i + 8));
            }
            for (int i = 0; i < 4; i++) {
                list4.add(list.get(i + 12));
            }
            for (int i = 0; i < list.size() - 16; i++) {
                list5.add(list.get(i + 16));
            }
        }
    }

    /**
     * Posts one message per entry of mUserList, with a 2-second pause between them; each message
     * carries the entry's index in arg1 and is handled by MyHandler on its looper.
     */
    private class CreateTanmuThread implements Runnable {

        @Override
        public void run() {

            // The loop reads mUserList.size() on each pass, so the number of messages follows the
            // list's size while the loop is running.
            for (int i = 0; i < mUserList.size(); i++) {
                mMyHandler.obtainMessage(1, i, 0).sendToTarget();
                //每条弹幕间隔2秒
                SystemClock.sleep(2000);
            }
        }
    }

    /**
     * Builds one floating item for a user, puts it on a random free row and slides it across the
     * comment layout, removing it and freeing its row when the animation ends.
     */
    private void showTanmu(UserBean user, int index) {
        //布局的随机 暂且有两种
        int width;
        Random random = new Random();
        // Chooses one of the two item layouts at random, each with equal chance.
        int item = random.nextInt(2);
        int[] itemLayouts = new int[]{R.layout.item_danmuka,
                R.layout.item_danmuka2};
        final View view = LayoutInflater.from(mActivity).inflate(itemLayouts[item], null);
        CircleImageView avatarImg = (CircleImageView) view.findViewById(R.id.danmuka_avatar);
        Glide.with(getApplicationContext()).load(user.avatar).into(avatarImg);
        TextView phoneTV = (TextView) view.findViewById(R.id.danmuka_phone);
        phoneTV.setText(user.mobile);
        TextView titleTV = (TextView) view.findViewById(R.id.danmuka_title);
        titleTV.setText("(" + user.product_name + ")");
        ImageView levelImg = (ImageView) view.findViewById(R.id.danmuka_level_icon);
        Glide.with(getApplicationContext()).load(user.icon).into(levelImg);

        //随机在父布局相对显示的位置
        int ranh = getRandomTopMargin();
        // The row's top margin is stored as the view's tag so onAnimationEnd can release the same
        // value from existMarginValues.
        view.setTag(ranh);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 在垂直方向随机设置弹幕的位置。也就是随机设置getLayoutParams的topMargin大小。
        // 在水平方向利用动画来控制位置。
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = ranh;
        view.setLayoutParams(params);
        // The start offset is the layout's width minus its left padding; the end offset is the
        // negative screen width.
        width = mDanmukaLayout.getRight() - mDanmukaLayout.getLeft() - mDanmukaLayout.getPaddingLeft();
        int totalMargin = width;

        Animation animation = AnimationHelper.createTranslateAnim(this, totalMargin, -ScreenUtils.getScreenW(this));

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view and releasing its margin both happen here, so that row can be
                // chosen again only after the item has finished moving.
                mDanmukaLayout.removeView(view);
                int i = (Integer) view.getTag();
                // A Set has only remove(Object), so the int is boxed and the margin value itself
                // is removed.
                existMarginValues.remove(i);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        view.startAnimation(animation);
        mDanmukaLayout.addView(view);
    }

    // 屏幕中是否存在相同的TopMargin值，这样会导致两个TextView重叠
    private Set<Integer> existMarginValues = new HashSet<>();
    private int validHeightSpace; // 有效的空间高度
    private int linesCount; // 有效高度可容纳的行数

    /**
     * Picks a random row for a floating item that no item on screen is using and reserves it. The
     * height and row count are computed once, on the first call with a measured layout, and are
     * then cached while nonzero.
     */
    private int getRandomTopMargin() {

        if (validHeightSpace == 0) {
            validHeightSpace = mDanmukaLayout.getBottom()
                    - mDanmukaLayout.getTop()
                    - mDanmukaLayout.getPaddingTop()
                    - mDanmukaLayout.getPaddingBottom();
        }

        if (linesCount == 0) {
            // Each row is 6 dp high. Example: a 300 px usable height with 6 dp = 18 px gives 16
            // rows, each 300 / 16 = 18 px apart, so margins are 0, 18, …, 270.
            linesCount = validHeightSpace / ScreenUtils.dp2px(this, 6.0F);
            if (linesCount == 0) {
                // Thrown when the usable height is less than one 6 dp row, which also covers a
                // layout that has not been measured yet (height 0).
                throw new RuntimeException("Not enough space to show text.");
            }
        }
        int marginValue = 0;
        // Draws random rows until it finds one whose margin is not already held by a visible item.
        do {
            // 随机计算行数
            int line = (int) (Math.random() * linesCount);
            marginValue = line * (validHeightSpace / linesCount);
        } while (existMarginValues.contains(marginValue));
        // The margin stays reserved until the matching animation ends and onAnimationEnd removes
        // it.
        existMarginValues.add(marginValue);
        return marginValue;
    }

    @Override
    public void getUserList(List<UserBean> userList) {
        if (userList.size() > 0) {
        }

    }

    private List<Thread> mThreadList = new ArrayList<>();
    /**
     * Created with the activity; messages posted by CreateTanmuThread are handled on the looper of
     * the thread that creates the activity.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity alive;
     * if it has been collected the message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<AssociatorActivity> ref;

        MyHandler(AssociatorActivity av) {
            ref = new WeakReference<>(av);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, matching the messages posted by CreateTanmuThread.
            if (msg.what == 1) {
                AssociatorActivity av = ref.get();
                if (av != null) {
                    int index = msg.arg1;
                    // arg1 is the index in the static mUserList that the posting thread was on
                    // when it sent the message.
                    av.showTanmu(mUserList.get(index), index);
                }
            }
        }
    }
}
