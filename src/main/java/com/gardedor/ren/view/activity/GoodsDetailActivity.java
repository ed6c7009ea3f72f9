/*
 * Shows a product's detail screen. It reads a `GoodsBean` from the intent extra `GOODS_TAG`, loads
 * the product's web page into a WebView using its `product_id`, and asks `GoodsDetailPNet` for
 * detail data. That request answers through `getGoodsDetail`, which fills in the cart count and
 * builds the share data. Buttons lead to sharing, login, spec selection, the cart or a call
 * dialog. `onResume` uses the `isGet` flag to fetch the details again after the screen has been
 * seen with no logged-in user.
 */
package com.gardedor.ren.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.bean.GoodsSpecBean;
import com.gardedor.ren.bean.ShareBean;
import com.gardedor.ren.presenter.net.GoodsDetailPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.imp.IGetGoodsDetail;

import java.util.List;
import java.util.Map;

/** 商品详情 **/
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, IGetGoodsDetail {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_goods_detail);
        // `initIntent` has to run before `initView`, because `initView` reads
        // `mGoodsBean.product_id`. The caller must therefore supply the `GOODS_TAG` extra.
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        mGoodsBean = (GoodsBean) getIntent().getSerializableExtra(GOODS_TAG);
    }

    private void initTitle() {
        LinearLayout backLayout = (LinearLayout) $(R.id.left_layout);
        backLayout.setOnClickListener(this);
        TextView title = (TextView) $(R.id.mall_title_text);
        title.setText("商品");
        LinearLayout shareLayout = (LinearLayout) $(R.id.right_layout);
        shareLayout.setOnClickListener(this);
        ImageView shareIV = (ImageView) $(R.id.right_img);
        shareIV.setOnClickListener(this);
        shareIV.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The uid is read again on every resume, so a login completed on another screen is picked
        // up here.
        SPUtils sp = new SPUtils(mActivity);
        uid = sp.getUID();
        // `isGet` holds the login state from the previous resume. On the first resume with no uid,
        // nothing is fetched and `isGet` becomes true. On the next resume the details are fetched
        // again; if a uid now exists, `isGet` drops back to false and no further fetches happen.
        if(isGet){
            GoodsDetailPNet gp = new GoodsDetailPNet(mActivity,this);
            gp.getData(mGoodsBean.product_id);
        }
        if(TextUtils.isEmpty(uid)){
            isGet = true;
        }else{
            isGet = false;
        }
    }

    @Override
    public void initView() {
        // The progress dialog shown here is hidden by whichever finishes first: the page load
        // (`onPageFinished`) or the detail callback.
        setProgressDialogShow(true);
        LinearLayout serviceLayout = (LinearLayout) $(R.id.service_layout);// 客服
        serviceLayout.setOnClickListener(this);
        Button addCartBton = (Button) $(R.id.add_cart_bton);// 加入购车
        addCartBton.setOnClickListener(this);
        RelativeLayout cartLayout = (RelativeLayout) $(R.id.cart_layout);// 购物车
        cartLayout.setOnClickListener(this);
        mCartNumTV = (TextView) $(R.id.cart_num_text);
        mWebView = (WebView) $(R.id.goods_detail_webview);
        WebSettings websetting = mWebView.getSettings();
        // No cache mode plus `clearCache(true)` makes the product page load from the network each
        // time this screen is built.
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websetting.setSupportZoom(false);
        websetting.setJavaScriptEnabled(true);
        websetting.setBuiltInZoomControls(false);
        mWebView.clearCache(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setProgressDialogShow(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means a link clicked inside the page does not navigate the
                // WebView; the product page stays shown.
                return true;
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                // After stepping back, the `resend` message is sent, which tells the WebView to
                // submit the form data again instead of dropping it.
                view.goBack();
                Log.d("TAG","view:"+view+" dontResend:"+dontResend+" resend:"+resend);
                resend.sendToTarget();
            }
        });
        mWebView.clearHistory();
        mWebView.loadUrl("http://www.mall-host.example/app2.0/shoppingMall/commodity_detail_app.html?id=" + mGoodsBean.product_id);
        Log.d("TAG", "goods_detail_url:http://www.mall-host.example/app2.0/shoppingMall/commodity_detail_app.html?id=" + mGoodsBean.product_id);
        // This first detail request sets the cart count and `mShareBean`. Until it answers,
        // `mShareBean` is null.
        GoodsDetailPNet gp = new GoodsDetailPNet(mActivity,this);
        gp.getData(mGoodsBean.product_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_layout:// 返回
                finish();
                break;
            case R.id.right_layout:// 分享按钮
                // Both share targets (`right_layout` and `right_img`) start `ShareActivity` with
                // the same extras, carrying whatever `mShareBean` holds at the moment of the tap.
                Intent intent0 = new Intent(mActivity,ShareActivity.class);
                intent0.putExtra("no_get_share_info","12");
                intent0.putExtra("share_tag",mShareBean);
                startActivity(intent0);
                break;
            case R.id.add_cart_bton:// 加入购物车
                // Without a uid the user is sent to login. The `isGet` logic in `onResume` then
                // fetches the details again when this screen comes back.
                if (TextUtils.isEmpty(uid)){
                    Intent intent = new Intent(mActivity,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // `ActivityManager` is given this screen before spec selection opens. After adding
                // to the cart, the spec screen calls `finishAllActivity` before opening the cart.
                ActivityManager.getInstance().popActivity(this);
                Intent intent2 = new Intent(mActivity, GoodsDetailChooseSpecActivity.class);
                intent2.putExtra(GoodsDetailChooseSpecActivity.GOODS_ID, mGoodsBean.product_id);
                startActivity(intent2);
                ActivityManager.getInstance().popActivity(this);
                break;
            case R.id.service_layout:// 商城客服
                // This only opens a confirmation dialog; no call is placed until the user
                // confirms.
                phoneDialog();
                break;
            case R.id.cart_layout:// 购物车
                if (TextUtils.isEmpty(uid)){
                    Intent intent = new Intent(mActivity,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                ActivityManager.getInstance().popActivity(this);
                Intent intent1 = new Intent(mActivity, MallCartActivity.class);
                startActivity(intent1);
                break;
            case R.id.right_img:
                Intent intent4 = new Intent(mActivity,ShareActivity.class);
                intent4.putExtra("no_get_share_info","12");
                intent4.putExtra("share_tag",mShareBean);
                startActivity(intent4);
                break;
        }
    }

    /**
     * 联系客服弹框
     */
    protected void phoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("确认拨打咨询电话？\n" + "4001 234567");
        builder.setTitle("温馨提醒");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // `ACTION_CALL` dials straight away instead of opening the dialer, and on Android
                // it requires the `CALL_PHONE` permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + "4001234567"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onError(String errorString) {
        // An empty error message shows nothing.
        if (!TextUtils.isEmpty(errorString))
            ToastUtils.showLong(mActivity, errorString);
    }

    /**
     * Of the arguments, only `goods`, `cart_num` and `share_url` are used here; the spec list and
     * the lookup maps are left unused. A new `ShareBean` is built on every callback, so a fetch
     * triggered from `onResume` replaces the share data.
     */
    @Override
    public void getGoodsDetail(GoodsBean goods, String cart_num,List<GoodsSpecBean> specList, Map<String, List<GoodsSpecBean>> allGoodsSpecMap, Map<String, GoodsBean> allGoodsMap,String share_url) {
        mCartNumTV.setText(cart_num);
        mShareBean = new ShareBean();
        mShareBean.share_url = share_url;
        mShareBean.desc = goods.share_content;
        Log.d("TAG","desc::"+mShareBean.desc);
        mShareBean.title = goods.product_name;
        mShareBean.pic = goods.goods_thumb;
        setProgressDialogShow(false);
    }

    WebView mWebView;
    GoodsBean mGoodsBean = null;
    ShareBean mShareBean = null;
    TextView mCartNumTV;
    /**
     * Key of the serialized `GoodsBean` extra that `initIntent` reads.
     */
    public static String GOODS_TAG = "goods_tag";
    /**
     * True when the previous `onResume` saw no logged-in user; it tells the next `onResume` to
     * fetch the details again.
     */
    boolean isGet = false;
    String uid = "";
}
