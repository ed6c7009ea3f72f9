/*
 * Shows the physical-exam entry screen with three tappable images (normal, high-end, overseas),
 * fills them from one TestPNet list request, and sends each tap to a follow-up screen. init sets
 * the layout, reads the stored user id and builds the title bar and views, and initView then
 * starts the request. The answer arrives through the IGetListString callbacks getList or onError.
 * getList replaces the image sources and the two cached lists that onClick later passes on, so a
 * tap made before the answer uses the empty starting lists.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.TestWebUrl;
import com.gardedor.ren.presenter.net.TestPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IGetListString;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检界面
 */
public class TestActivity extends BaseActivity implements IGetListString,View.OnClickListener{

    /**
     * onClick treats an empty uid as not logged in and sends overseas taps to LoginActivity
     * instead.
     */
    String uid = "";

    ImageView mNormalImg;
    ImageView mHighImg;
    ImageView mOverSeasImg;

    /**
     * Passed whole to HighTestActivity under "high_test"; it stays empty when the response's
     * second list is empty.
     */
    ArrayList<String> mList2 = new ArrayList<>();
    /**
     * onClick searches this for the entry of type "3", whose web_url opens the overseas page.
     */
    List<TestWebUrl> mList3 = new ArrayList<>();

    TestPNet mTestPNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_test);

        SPUtils sp = new SPUtils(mActivity);
        uid = sp.getUID();

        initTitle();
        initView();
    }

    @Override
    public void initView() {

        mNormalImg = (ImageView) $(R.id.test_normal);
        mNormalImg.setOnClickListener(this);
        mHighImg = (ImageView) $(R.id.test_high);
        mHighImg.setOnClickListener(this);
        mOverSeasImg = (ImageView) $(R.id.test_overseas);
        mOverSeasImg.setOnClickListener(this);

        // Shown until getList or onError answers, which hides it again.
        setProgressDialogShow(true);

        mTestPNet = new TestPNet(mActivity,this);
        mTestPNet.getList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.test_normal:
                Intent intent1 = new Intent(mActivity,ScreenHospitalActivity.class);
                // The normal exam always sends hospital_cate "2".
                intent1.putExtra("hospital_cate","2");
                startActivity(intent1);
                break;
            case R.id.test_high:
                Intent intent2 = new Intent(mActivity,HighTestActivity.class);
                intent2.putStringArrayListExtra("high_test",mList2);
                startActivity(intent2);
                break;
            case R.id.test_overseas:
                if(uid.isEmpty()){
                    Intent intent3 = new Intent(mActivity,LoginActivity.class);
                    startActivity(intent3);
                }else {
                    Intent intent3 = new Intent(mActivity,WebViewFromAndroid2JSActivity3.class);
                    String web_url = "";
                    // The first entry with type "3" wins; if none matches, the web view receives
                    // an empty url.
                    for(TestWebUrl test : mList3){
                        if(test.type.equals("3")){
                            web_url = test.web_url;
                            break;
                        }
                    }
                    intent3.putExtra("webview_url",web_url);
                    startActivity(intent3);
                }
                break;
            default:
                break;
        }
    }

    private void initTitle(){
        ((ImageView)findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView)findViewById(R.id.title_left_text)).setText("返回");
        ((TextView)findViewById(R.id.title_middle_title)).setText("体检");
        ((LinearLayout)findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onError(String errorString) {
        // An empty error string only hides the dialog, with no toast.
        if (!errorString.isEmpty()) {
            ToastUtils.showLong(mActivity, "请检查网络");
        }
        setProgressDialogShow(false);
    }

    @Override
    public void getList(List<String> list1, List<String> list2, List<TestWebUrl> list3) {
        // Entries 0, 1 and 2 go in that order to the normal, high and overseas images, and a
        // failed load shows physcis_empty.
        if(list1.size() > 0){
            Glide.with(mActivity).load(list1.get(0))
                    .error(R.drawable.physcis_empty)
                    .into(mNormalImg);
            Glide.with(mActivity).load(list1.get(1))
                    .error(R.drawable.physcis_empty)
                    .into(mHighImg);
            Glide.with(mActivity).load(list1.get(2))
                    .error(R.drawable.physcis_empty)
                    .into(mOverSeasImg);
        }
        // An empty list keeps the previous contents instead of clearing them.
        if(list2.size() > 0){
            mList2 = (ArrayList<String>) list2;
        }
        if(list3.size() > 0){
            mList3 = list3;
        }
        setProgressDialogShow(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The uid is reread on every resume, not only in init, so a login finished in
        // LoginActivity counts when the user comes back here.
        SPUtils sp = new SPUtils(mActivity);
        uid = sp.getUID();


        //友盟
        MobclickAgent.onPageStart("TestActivity");
        // Analytics page start here pairs with the page end in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TestActivity");
        MobclickAgent.onPause(this);
    }


}
