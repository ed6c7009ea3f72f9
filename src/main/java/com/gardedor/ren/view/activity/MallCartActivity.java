/*
 * Shows the user's shopping cart and lets them select goods, change quantities, delete goods and
 * go to checkout. MallCartListPNet loads the cart and returns it through getData, which builds an
 * ItemCartAdapter over mGoodsList. The adapter reports row selections through add and sub, which
 * keep mDelGoodsList and recompute the count and total shown in the bottom bar. onClick handles
 * select-all, checkout (serialize the selection and open GoodsOrderSubmitActivity), the edit-mode
 * toggle, quantity buttons and deletion. Leaving edit mode posts the whole remaining cart through
 * CartDelPNet. The public static lists and flags outlive the activity, so onDestroy resets the
 * flags.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.CartDelPNet;
import com.gardedor.ren.presenter.net.MallCartListPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.utils.UrlEncodeUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.adapter.ItemCartAdapter;
import com.gardedor.ren.view.imp.IMallCart;
import com.gardedor.ren.view.imp.ISuccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 购物车主页面
 */
@SuppressLint("NewApi")
public class MallCartActivity extends BaseActivity implements View.OnClickListener, IMallCart, SwipeRefreshLayout.OnRefreshListener, ItemCartAdapter.IPlusOrSub, ItemCartAdapter.IAddAll, ISuccess {


    SwipeRefreshLayout mSwipeRefreshLayout;
    PullToRefreshListView mPullToRefreshListView;

    TextView mCartTitleTV;//购物车头标题
    ImageView mAllChooseImg;

    public static List<LinearLayout> mNumChangeList = new ArrayList<>();
    FHBaseAdapter<GoodsBean> mFHBaseAdapter;
    public static List<CheckBox> mCBList = new ArrayList<>();
    /**
     * Checkboxes chosen by select-all. The delete branch removes these from the adapter. Static,
     * so the list is shared across instances.
     */
    public static List<CheckBox> mDelCBList = new ArrayList<>();
    /**
     * Goods currently selected. This list drives the totals, the checkout payload and the server
     * update made when edit mode ends.
     */
    private List<GoodsBean> mDelGoodsList = new ArrayList<>();
    /**
     * Only whether this list is empty matters, so the same good may be added many times.
     */
    private List<GoodsBean> mEditList = new ArrayList<>();
    public static List<LinearLayout> mDelLinearLayoutList = new ArrayList<>();
    TextView mTotalAmountTV;
    TextView mAllNumTV;
    RelativeLayout mTotalLayout;
    Button mEditBton;
    TextView mEditTV;
    /**
     * True means checkout mode and false means edit/delete mode. It is public static, so other
     * classes see it, and onDestroy resets it to true.
     */
    public static boolean isEdit = true;
    public static boolean isChooseAll = false;

    /**
     * allNum and totalAmount are recomputed from scratch from the current selection. They are
     * never adjusted by small steps.
     */
    int allNum = 0;
    double totalAmount = 0;
    MallCartListPNet mMallCartListPNet;
    List<Integer> mIndexList = new ArrayList<>();
    /**
     * Replaced by the server list in getData, and the adapter is built on that same reference.
     */
    List<GoodsBean> mGoodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        // Must come before initTitle and initView, because both look up views from this layout
        // with $.
        setContentView(R.layout.activity_cart);
        initTitle();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @SuppressLint("InflateParams")
    @Override
    public void initView() {
        // The dialog stays up until getData or onError hides it.
        setProgressDialogShow(true);

        // Inflated with no parent. Its title text is filled in later from the title passed to
        // getData.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.layout_mall_title, null);
        mCartTitleTV = (TextView) v.findViewById(R.id.cart_title);

        mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.goods_swf);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mPullToRefreshListView = (PullToRefreshListView) $(R.id.goods_listview);
        mPullToRefreshListView.addHeaderView(v);
        // Both pull actions of the list are turned off, so refreshing goes only through the
        // SwipeRefreshLayout.
        mPullToRefreshListView.setPullRefreshEnable(false);
        mPullToRefreshListView.setPullLoadEnable(false);
        mAllChooseImg = (ImageView) $(R.id.all_choose_img);
        mAllChooseImg.setOnClickListener(this);
        mTotalLayout = (RelativeLayout) $(R.id.total_layout);
        mTotalAmountTV = (TextView) $(R.id.total_price);
        mAllNumTV = (TextView) $(R.id.total_num_text);
        mEditBton = (Button) $(R.id.total_bton);
        mEditBton.setOnClickListener(this);

        // The result comes back asynchronously through getData(title, list), or through onError if
        // the load fails.
        mMallCartListPNet = new MallCartListPNet(mActivity, this);
        mMallCartListPNet.getData();

    }

    /**
     * Wires the back layout, the right-hand edit toggle and its label, whose text switches between
     * the edit and done texts.
     */
    private void initTitle() {
        LinearLayout backLayout = (LinearLayout) $(R.id.left_layout);
        backLayout.setOnClickListener(this);
        TextView title = (TextView) $(R.id.mall_title_text);
        title.setText("购物车");
        LinearLayout shareLayout = (LinearLayout) $(R.id.right_layout);
        shareLayout.setOnClickListener(this);
        mEditTV = (TextView) $(R.id.right_text);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // The add_img and jian_img cases come from adapter rows. Each tag must be an Integer index
        // into both mGoodsList and the adapter's text list.
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.all_choose_img://全选
                if (mGoodsList.size() > 0) {
                    // Selecting all rebuilds mDelCBList and mDelLinearLayoutList from the
                    // adapter's lists and recomputes totals over every good.
                    if (!isChooseAll) {
                        isChooseAll = true;
                        mAllChooseImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_meeting_pressed));
                        // Clearing first stops entries from piling up when select-all runs after
                        // some rows were already selected.
                        if (mDelCBList.size() > 0) {
                            mDelCBList.clear();
                            mDelGoodsList.clear();
                            mDelLinearLayoutList.clear();
                        }
                        for (int i = 0; i < adapter.getCBList().size(); i++) {
                            adapter.getCBList().get(i).setChecked(true);
                            mDelCBList.add(adapter.getCBList().get(i));

                            mDelLinearLayoutList.add(adapter.getLinearLayoutList().get(i));
                        }
                        if (allNum != 0) {
                            allNum = 0;
                        }
                        if (totalAmount != 0) {
                            totalAmount = 0;
                        }
                        // Quantity and price are strings parsed here, so a non-numeric value
                        // throws NumberFormatException. Example: goods with quantity 2 at 3.50 and
                        // 1 at 10 give allNum 3 and totalAmount 17.0.
                        for (int i = 0; i < mGoodsList.size(); i++) {
                            allNum = allNum + (Integer.valueOf(mGoodsList.get(i).quantity));
                            totalAmount = totalAmount + Integer.valueOf(mGoodsList.get(i).quantity) * Double.valueOf(mGoodsList.get(i).unit_price);
                            mDelGoodsList.add(mGoodsList.get(i));
                        }
                        // Afterwards the selection holds exactly the goods of mGoodsList, in the
                        // same order.
                        mDelGoodsList.clear();
                        for (int i = 0; i < mGoodsList.size(); i++) {
                            mDelGoodsList.add(mGoodsList.get(i));
                        }
                    } else {
                        // Deselecting unchecks every row and clears the selection and totals.
                        // mDelCBList is left as it is.
                        isChooseAll = false;
                        mAllChooseImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_meeting_unchoose));
                        for (int i = 0; i < adapter.getCBList().size(); i++) {
                            adapter.getCBList().get(i).setChecked(false);
                        }
                        allNum = 0;
                        totalAmount = 0.0;
                        mDelGoodsList.clear();
                    }
                    mAllNumTV.setText("共 " + allNum + "件");
                    // Locale.US keeps a dot as the decimal separator, so 17.0 is shown as 17.00.
                    mTotalAmountTV.setText("￥" + String.format(Locale.US, "%.2f", totalAmount));
                } else {
                    ToastUtils.showLong(mActivity, "购物车内没有商品。");
                }
                // adapter stays null until getData has received a non-empty list.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.total_bton:
                if (isEdit) {//去结算
                    Log.d("TAG", "size::" + mGoodsList.size());
                    // Checkout needs at least one selected good. Otherwise a toast asks the user
                    // to choose one.
                    if (mDelGoodsList.size() > 0) {
                        Log.d("TAG", "del_goods_+size::" + mDelGoodsList.size());
                        // json includes cart_item_id for each selected good and returns the string
                        // already URL-encoded.
                        String json = json(mDelGoodsList);
                        // The activity is popped from the ActivityManager stack before the order
                        // screen starts.
                        ActivityManager.getInstance().popActivity(this);
                        Intent intent = new Intent(mActivity, GoodsOrderSubmitActivity.class);
                        intent.putExtra(GoodsOrderSubmitActivity.ORDER_TAG, json);
                        startActivity(intent);
                    } else {
                        ToastUtils.showLong(mActivity, "请至少选择一款商品");
                    }

                } else {//删除
                    // Deletion happens only locally at first. Selected goods are removed from
                    // mGoodsList and their checkboxes from the adapter. The server learns of it
                    // when edit mode is left.
                    if (mDelGoodsList.size() > 0) {

                        for (int i = 0; i < mDelGoodsList.size(); i++) {
                            for (int j = 0; j < mGoodsList.size(); j++) {
                                if (mDelGoodsList.get(i).equals(mGoodsList.get(j))) {
                                    // remove(Object) drops the first element equal to the selected
                                    // good. The break then moves on to the next selected good.
                                    mGoodsList.remove(mDelGoodsList.get(i));
                                    break;
                                }
                            }
                        }
                        // Each selected checkbox is passed to the adapter's removeCB. After that
                        // the local list is cleared and the adapter is notified.
                        for (int i = 0; i < mDelCBList.size(); i++) {
                            for (int j = 0; j < adapter.getCBList().size(); j++) {
                                if (mDelCBList.get(i).equals(adapter.getCBList().get(j))) {
                                    adapter.removeCB(mDelCBList.get(i));
                                }
                            }
                        }
                        mDelCBList.clear();
                        adapter.notifyCheckBox();

                        adapter.notifyDataSetChanged();

                        // mDelGoodsList is not cleared here. Because it stays non-empty, the exit
                        // from edit mode takes the branch that sends the remaining cart.
                        allNum = 0;
                        totalAmount = 0;
                        refreshTotalAmount();
                        mAllChooseImg.setImageResource(R.drawable.icon_meeting_unchoose);

                    } else {
                        ToastUtils.showLong(mActivity, "请至少选择一款商品");
                    }
                }
                break;
            case R.id.add_img://购物车加号
                // Quantity is kept as a string, so it is parsed, incremented and written back.
                // Example: "2" becomes "3".
                GoodsBean good1 = mGoodsList.get((Integer) v.getTag());
                TextView tv1 = adapter.getTextList().get((Integer) v.getTag());
                int num1 = Integer.valueOf(good1.quantity);
                num1 += 1;
                mGoodsList.get((Integer) v.getTag()).quantity = num1 + "";
                // mEditList records that the cart changed. Leaving edit mode sends the cart to
                // the server only when this list is non-empty.
                mEditList.add(good1);
                // Only the row's TextView is updated. The footer totals are not recomputed here.
                tv1.setText(num1 + "");
                break;
            case R.id.jian_img://购物车减号
                GoodsBean good2 = mGoodsList.get((Integer) v.getTag());
                TextView tv2 = adapter.getTextList().get((Integer) v.getTag());
                // Quantity cannot go below 1. At 1, a toast is shown and nothing changes.
                if (Integer.valueOf(good2.quantity) == 1) {
                    ToastUtils.showLong(mActivity, "再减就没有了哦!");
                } else {
                    int num2 = Integer.valueOf(good2.quantity);
                    num2 -= 1;
                    mGoodsList.get((Integer) v.getTag()).quantity = num2 + "";
                    mEditList.add(good2);
                    tv2.setText(num2 + "");
                }
                break;
            case R.id.right_layout:
                // Entering edit mode relabels the toggle and the bottom button for deletion and
                // shows each row's quantity controls.
                if (isEdit) {
                    isEdit = false;
                    mEditTV.setText("完成");
                    isDel = false;
                    mEditBton.setText("删除");
                    mEditBton.setTextColor(getResources().getColor(R.color.black));
                    mEditBton.setBackground(getResources().getDrawable(R.drawable.color_43af80_bg));
                    if (adapter != null && adapter.getLinearLayoutList() != null && adapter.getLinearLayoutList().size() > 0) {
                        for (int i = 0; i < adapter.getLinearLayoutList().size(); i++) {
                            adapter.getLinearLayoutList().get(i).setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // Leaving edit mode restores the checkout labels and hides the quantity
                    // controls. It then may send the cart to the server.
                    isEdit = true;
                    mEditTV.setText("编辑");
                    isDel = true;
                    mEditBton.setText("去结算");
                    mEditBton.setTextColor(getResources().getColor(R.color.white));
                    mEditBton.setBackground(getResources().getDrawable(R.drawable.color_44b181_bg));
                    // With nothing selected, the cart is sent only if a quantity changed while
                    // editing, as tracked by mEditList.
                    if (mDelGoodsList.size() == 0) {
                        if (adapter != null && adapter.getLinearLayoutList() != null && adapter.getLinearLayoutList().size() > 0) {
                            for (int i = 0; i < adapter.getLinearLayoutList().size(); i++) {
                                adapter.getLinearLayoutList().get(i).setVisibility(View.GONE);
                            }
                            String json = "";
                            int num = 0;
                            GoodsBean g;
                            if (mEditList.size() > 0) {
                                for (int i = 0; i < mGoodsList.size(); i++) {
                                    g = mGoodsList.get(i);
                                    // Every remaining good is appended, not only the changed ones.
                                    // Example: ids 5 (qty 2) and 7 (qty 1) give
                                    // [{"product_id":5,"num":2},{"product_id":7,"num":1}], and num
                                    // ends at 3.
                                    json += ("{\"product_id\":" + g.product_id + ",\"num\":" + g.quantity + "},");
                                    num = num + Integer.valueOf(g.quantity);
                                }
                                // Drops the trailing comma left by the last appended object.
                                json = json.substring(0, json.length() - 1);
                                json = "[" + json + "]";
                                Log.d("TAG", "json:::" + json);
                                CartDelPNet cp = new CartDelPNet(mActivity, this);
                                // The JSON is URL-encoded before CartDelPNet gets it. Success is
                                // reported through onSuccess, and failure through onError.
                                cp.cartDel(UrlEncodeUtils.enCodeUrl(json));
                                // The cart badge count elsewhere is set to the summed quantity of
                                // all remaining goods.
                                MallActivity.cartNum = num;
                                mEditList.clear();
                            }
                        }
                    } else {
                        if (adapter != null && adapter.getLinearLayoutList() != null && adapter.getLinearLayoutList().size() > 0) {
                            for (int i = 0; i < adapter.getLinearLayoutList().size(); i++) {
                                adapter.getLinearLayoutList().get(i).setVisibility(View.GONE);
                            }
                        }
                    }
                    // A non-empty selection at this point sends the full remaining cart. Goods
                    // deleted with the delete button are left out, because they are already gone
                    // from mGoodsList.
                    if (mDelGoodsList.size() > 0) {
                        String json = "";
                        int num = 0;
                        GoodsBean g;

                        if (mGoodsList.size() > 0) {
                            for (int i = 0; i < mGoodsList.size(); i++) {
                                g = mGoodsList.get(i);
                                json += ("{\"product_id\":" + g.product_id + ",\"num\":" + g.quantity + "},");
                                num = num + Integer.valueOf(g.quantity);
                            }
                            json = json.substring(0, json.length() - 1);
                            json = "[" + json + "]";
                            Log.d("TAG", "json:::" + json);
                            CartDelPNet cp = new CartDelPNet(mActivity, this);
                            cp.cartDel(UrlEncodeUtils.enCodeUrl(json));

                            // The selection is cleared so that the next exit from edit mode does
                            // not send the cart again because of it.
                            mDelGoodsList.clear();
                            if ((adapter != null) && (adapter.getCBList() != null) && (adapter.getCBList().size() > 0)) {
                                Log.d("TAG", "hhhhh");
                                adapter.notifyCheckBox();
                            }

                            MallActivity.cartNum = num;
                            // The total bar stays hidden until add or sub makes it visible again.
                            mTotalLayout.setVisibility(View.GONE);
                            mAllChooseImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_meeting_unchoose));
                        } else {

                            // With no goods left, nothing is appended and the request goes out
                            // with json still empty. The cart count is then set to 0.
                            CartDelPNet cp = new CartDelPNet(mActivity, this);
                            cp.cartDel(UrlEncodeUtils.enCodeUrl(json));

                            mDelGoodsList.clear();
                            mTotalLayout.setVisibility(View.GONE);
                            MallActivity.cartNum = 0;
                            mAllChooseImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_meeting_unchoose));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a JSON array with product_id, num and cart_item_id per good, strips the trailing
     * comma, wraps it in brackets and URL-encodes it. The caller checks that the list is non-empty
     * before calling.
     */
    private String json(List<GoodsBean> list) {
        String json = "";
        GoodsBean g;
        for (int i = 0; i < list.size(); i++) {
            g = list.get(i);
            json += ("{\"product_id\":" + g.product_id + ",\"num\":" + g.quantity + ",\"cart_item_id\":" + g.cart_item_id + "},");
        }
        json = json.substring(0, json.length() - 1);
        json = "[" + json + "]";
        Log.d("TAG", "json:::" + json);
        return UrlEncodeUtils.enCodeUrl(json);
    }

    @Override
    public void onError(String errorString) {
        // A toast appears only for a non-empty message. The progress dialog is hidden in every
        // case.
        if (!TextUtils.isEmpty(errorString)) {
            ToastUtils.showLong(mActivity, errorString);
        }
        setProgressDialogShow(false);
    }

    @Override
    public void getData(String title, List<GoodsBean> list) {
        mCartTitleTV.setText(title);
        // An empty list keeps the previous mGoodsList and adapter and only shows a toast. The
        // spinner is stopped either way.
        if (list.size() > 0) {
            // The list is taken by reference, and a new adapter is created with this activity as
            // all three callback listeners.
            mGoodsList = list;
            adapter = new ItemCartAdapter(mActivity, mGoodsList, this, this, this);
            mPullToRefreshListView.setAdapter(adapter);
        } else {
            ToastUtils.showLong(mActivity, "这里什么也没有，赶快添加商品去吧！");
        }
        setProgressDialogShow(false);

        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Pulling down only stops the spinner. It does not reload the cart.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    ItemCartAdapter adapter = null;


    @Override
    public void add(View v, int num, Object obj, boolean is) {
        mTotalLayout.setVisibility(View.VISIBLE);
        GoodsBean gb = (GoodsBean) obj;
        Log.d("TAG", "11goods_num::" + gb.quantity);
        // retainAll drops any selected good no longer in mGoodsList, such as one just deleted.
        // When something was dropped, gb is logged in mEditList so that leaving edit mode sends
        // the cart.
        if (mDelGoodsList.retainAll(mGoodsList)) {
            mEditList.add(gb);
        }
        // isAdd ends true only if gb equals no selected good. If it matches one, the method
        // returns early and leaves the totals unchanged.
        boolean isAdd = false;
        if (mDelGoodsList.size() > 0) {
            for (int i = 0; i < mDelGoodsList.size(); i++) {
                if (!gb.equals(mDelGoodsList.get(i))) {
                    isAdd = true;
                } else {
                    isAdd = false;
                    break;
                }
            }
            if (isAdd) {
                mDelGoodsList.add(gb);
            } else {
                return;
            }
        } else {
            mDelGoodsList.add(gb);
        }
        // Example: selection A (qty 2, price 1.5) and B (qty 3, price 2) gives allNum 5 and a
        // display of 9.00.
        allNum = 0;
        totalAmount = 0;
        if (mDelGoodsList.size() > 0) {
            for (int i = 0; i < mDelGoodsList.size(); i++) {
                allNum = allNum + Integer.valueOf(mDelGoodsList.get(i).quantity);
                totalAmount = totalAmount + Integer.valueOf(mDelGoodsList.get(i).quantity) * Double.valueOf(mDelGoodsList.get(i).unit_price);
            }
        }
        mAllNumTV.setText("共 " + allNum + "件");
        mTotalAmountTV.setText("￥" + String.format(Locale.US, "%.2f", totalAmount));
    }

    /**
     * @param v   当前View
     * @param obj 操作对象
     */
    @Override
    public void sub(View v, int num, Object obj, boolean is) {
        mTotalLayout.setVisibility(View.VISIBLE);
        GoodsBean gb = (GoodsBean) obj;
        Log.d("TAG", "goods_num::" + gb.quantity);
        // Removes the first selected entry equal to gb. If gb was not selected, the recomputation
        // still runs and the totals stay the same.
        for (int i = 0; i < mDelGoodsList.size(); i++) {
            if (gb.equals(mDelGoodsList.get(i))) {
                mDelGoodsList.remove(gb);
                break;
            }
        }
        allNum = 0;
        totalAmount = 0;
        if (mDelGoodsList.size() > 0) {
            for (int i = 0; i < mDelGoodsList.size(); i++) {
                allNum = allNum + Integer.valueOf(mDelGoodsList.get(i).quantity);
                totalAmount = totalAmount + Integer.valueOf(mDelGoodsList.get(i).quantity) * Double.valueOf(mDelGoodsList.get(i).unit_price);
            }
        }
        Log.d("TAG", "num::" + num + "  mdelList::" + mDelGoodsList.size());
        mAllNumTV.setText("共 " + allNum + "件");
        mTotalAmountTV.setText("￥" + String.format(Locale.US, "%.2f", totalAmount));
    }


    @SuppressWarnings("rawtypes")
    @Override
    public void all(View v, int num, Object obj) {

    }

    @Override
    public void onDestroy() {
        // The static flags outlive the activity, so they are reset here. The next cart screen then
        // starts in checkout mode with nothing selected.
        allNum = 0;
        totalAmount = 0;
        mIndexList.clear();
        mGoodsList.clear();
        isEdit = true;
        isChooseAll = false;
        isDel = false;
        super.onDestroy();
    }

    boolean isDel = false;

    /**
     * Concatenates the raw double, so a zero total shows as 0.0 and not in the two-decimal form
     * used by the other total updates.
     */
    private void refreshTotalAmount() {
        mAllNumTV.setText("共 " + allNum + "件");
        mTotalAmountTV.setText("￥" + totalAmount);
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // Only a true result shows the success toast. A false result gives no feedback.
        if (isSuccess) {
            ToastUtils.showLong(mActivity, "操作成功");
        }
    }

}
