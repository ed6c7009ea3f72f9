/*
 * Drives the mall cart and goods orders against the test backend. Helpers add goods from one
 * category, open the cart and collect its goods rows, and the tests then tick, edit, delete and
 * check out. Quantities and deletions reach the backend only when editing ends, so the tests wait
 * on the stored cart (cartOf) rather than on the screen. Checkout needs an address, which is
 * created through the address manager and returned as an activity result. Paying and the order
 * detail are then checked through the tabs of the orders screen.
 */
package com.gardedor.ren.mall;

import static com.gardedor.ren.mall.MallTest.cartOf;
import static com.gardedor.ren.mall.MallTest.openCategory;
import static com.gardedor.ren.mall.MallTest.openMall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gardedor.ren.AppTestCase;
import com.gardedor.ren.R;
import com.gardedor.ren.view.activity.AddressManagerActivity;
import com.gardedor.ren.view.activity.CreateAddressActivity;
import com.gardedor.ren.view.activity.GoodsOrderDetailActivity;
import com.gardedor.ren.view.activity.GoodsOrderSubmitActivity;
import com.gardedor.ren.view.activity.MallActivity;
import com.gardedor.ren.view.activity.MallCartActivity;
import com.gardedor.ren.view.activity.MallFunDetailActivity;
import com.gardedor.ren.view.activity.OrderActivity;
import com.gardedor.ren.view.fragment.WaitingDoFragmnt;
import com.gardedor.ren.view.fragment.WaitingPayFragmet;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart and goods orders (job 27): selection totals, quantities and deletions stored in the
 * backend, checkout with an address, paying, and the order's detail with its logistics.
 */
public class MallCartTest extends AppTestCase {

    /**
     * The cart's select-all and edit flags are static: a cart a test leaves open is closed as the
     * app closes it (onDestroy), so the next test's cart starts unselected.
     */
    @After
    public void closeCart() {
        // The static flags are put back to their starting values so a test never inherits the
        // previous test's selection or edit mode.
        MallCartActivity.isChooseAll = false;
        MallCartActivity.isEdit = true;
    }

    /** Adds the first rows of the 维生素蛋白 category (维生素C片 ￥39, 蛋白粉 ￥199) to the cart. */
    private static MallFunDetailActivity addGoods(MallActivity mall, int count) {
        MallFunDetailActivity category = openCategory(mall, "维生素蛋白");
        RecyclerView rv = category.findViewById(R.id.mall_rv);
        for (int i = 0; i < count; i++) {
            // Counts cart/add requests before each tap; the wait needs both a new request and the
            // success toast, so one tap's toast cannot satisfy the next tap's wait.
            int before = adds();
            rv.getChildAt(i).findViewById(R.id.goods_cart_img).performClick();
            waitFor(() -> adds() > before && "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toast means the next item's wait cannot pass on this item's message.
            ShadowToast.reset();
        }
        return category;
    }

    private static int adds() {
        // Counts every recorded request that contains cart/add, across the whole run of the
        // backend.
        return (int) backend.requests().stream().filter(r -> r.contains("cart/add")).count();
    }

    /** The cart screen opened by the category's cart icon, with its rows loaded. */
    private static MallCartActivity openCart(MallFunDetailActivity category) {
        category.findViewById(R.id.goods_car).performClick();
        MallCartActivity cart = next(category, MallCartActivity.class);
        // The cart loads its rows asynchronously, so the screen is returned only after at least
        // one goods row is laid out.
        waitFor(() -> !rows(cart).isEmpty());
        return cart;
    }

    /** The goods rows of the cart list (the list also holds its title and pull headers). */
    private static List<View> rows(MallCartActivity cart) {
        ListView list = cart.findViewById(R.id.goods_listview);
        List<View> rows = new ArrayList<>();
        // Only laid-out children are checked, and a child counts as a goods row only if it holds
        // the selection checkbox; header children have none.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.mall_cart_state_bton_cb) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the stored quantity for a product, parsed from its string field. It returns 0 when
     * the product is not in the cart, so a deleted item reads as 0.
     */
    private static int num(List<JsonObject> cart, String productId) {
        for (JsonObject c : cart) {
            if (c.get("product_id").getAsString().equals(productId)) {
                return Integer.parseInt(c.get("num").getAsString());
            }
        }
        return 0;
    }

    @Test
    public void theCartSumsTheSelectionAndStoresQuantitiesAndDeletionsWhenEditingEnds() {
        login("13700050201");
        MallCartActivity cart = openCart(addGoods(openMall().get(), 2));
        assertTrue(shown(cart).contains("我的购物车"));
        List<View> rows = rows(cart);
        assertEquals(2, rows.size());
        // Outside edit mode a row shows its quantity and hides the plus button.
        assertTrue(rows.get(0).findViewById(R.id.order_num).isShown() && !rows.get(0).findViewById(R.id.add_img).isShown());
        rows.get(0).findViewById(R.id.mall_cart_state_bton_cb).performClick();
        rows.get(1).findViewById(R.id.mall_cart_state_bton_cb).performClick();
        assertEquals("共 2件", text(cart, R.id.total_num_text));
        // Both rows ticked: one item at ￥39 and one at ￥199 give 2 items for ￥238.00.
        assertEquals("￥238.00", text(cart, R.id.total_price));

        // right_layout toggles edit mode; while editing, the bottom button becomes a delete
        // button.
        cart.findViewById(R.id.right_layout).performClick();
        assertEquals("删除", text(cart, R.id.total_bton));
        rows.get(1).findViewById(R.id.add_img).performClick();
        // Two taps on plus raise the second row from 1 to 3, on screen only.
        rows.get(1).findViewById(R.id.add_img).performClick();
        assertEquals("3", ((TextView) rows.get(1).findViewById(R.id.order_num)).getText().toString());
        cart.findViewById(R.id.right_layout).performClick();
        // Leaving edit mode is what stores the change, so product 506 reads 3 in the backend while
        // 505 keeps its 1.
        waitFor(() -> num(cartOf("13700050201"), "506") == 3);
        assertTrue(rows.get(1).findViewById(R.id.order_num).isShown() && !rows.get(1).findViewById(R.id.jian_img).isShown());
        assertEquals(1, num(cartOf("13700050201"), "505"));

        cart.findViewById(R.id.right_layout).performClick();
        rows.get(0).findViewById(R.id.mall_cart_state_bton_cb).performClick();
        cart.findViewById(R.id.total_bton).performClick();
        // The row disappears from the list at once, but the backend still holds two items until
        // editing ends below.
        waitFor(() -> rows(cart).size() == 1);
        cart.findViewById(R.id.right_layout).performClick();
        waitFor(() -> cartOf("13700050201").size() == 1);
        assertEquals(3, num(cartOf("13700050201"), "506"));
        // The mall's cart count is the total quantity left: the three of product 506.
        assertEquals(3, MallActivity.cartNum);
    }

    @Test
    public void anEmptyCartOrNoSelectionIsRefusedAndAQuantityStaysAboveZero() {
        login("13700050202");
        MallActivity mall = openMall().get();
        mall.findViewById(R.id.goods_car).performClick();
        MallCartActivity empty = next(mall, MallCartActivity.class);
        // An empty cart only shows the toast when it opens; select-all is then refused with its
        // own message.
        waitFor(() -> "这里什么也没有，赶快添加商品去吧！".equals(ShadowToast.getTextOfLatestToast()));
        empty.findViewById(R.id.all_choose_img).performClick();
        assertEquals("购物车内没有商品。", ShadowToast.getTextOfLatestToast());

        MallCartActivity cart = openCart(addGoods(mall, 1));
        cart.findViewById(R.id.total_bton).performClick();
        // With one row present but none ticked, the bottom button refuses to continue.
        assertEquals("请至少选择一款商品", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.right_layout).performClick();
        rows(cart).get(0).findViewById(R.id.jian_img).performClick();
        // Minus on quantity 1 is refused and the quantity stays at 1, never reaching 0.
        assertEquals("再减就没有了哦!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) rows(cart).get(0).findViewById(R.id.order_num)).getText().toString());
    }

    @Test
    public void theMallBadgeFollowsACartEmptiedInTheCart() {
        login("13700050203");
        ActivityController<MallActivity> controller = openMall();
        MallActivity mall = controller.get();
        // The category screen is closed and the mall is paused and resumed, so its badge has to be
        // refreshed on resume to show the one added item.
        addGoods(mall, 1).finish();
        controller.pause().resume();
        assertEquals("1", text(mall, R.id.goods_car_num_text));

        mall.findViewById(R.id.goods_car).performClick();
        MallCartActivity cart = next(mall, MallCartActivity.class);
        waitFor(() -> !rows(cart).isEmpty());
        cart.findViewById(R.id.right_layout).performClick();
        rows(cart).get(0).findViewById(R.id.mall_cart_state_bton_cb).performClick();
        cart.findViewById(R.id.total_bton).performClick();
        cart.findViewById(R.id.right_layout).performClick();
        // The deletion is stored only when editing ends, so the wait is on the backend cart being
        // empty; left_layout then leaves the cart.
        waitFor(() -> cartOf("13700050203").isEmpty());
        cart.findViewById(R.id.left_layout).performClick();
        controller.pause().resume();
        assertEquals("0", text(mall, R.id.goods_car_num_text));
    }

    /** Logs in, puts one 维生素C片 in the cart, selects all and opens the checkout with it. */
    private static GoodsOrderSubmitActivity checkout(String mobile) {
        login(mobile);
        MallCartActivity cart = openCart(addGoods(openMall().get(), 1));
        // Select-all ticks the single row, so the bottom button opens the checkout instead of
        // being refused.
        cart.findViewById(R.id.all_choose_img).performClick();
        cart.findViewById(R.id.total_bton).performClick();
        GoodsOrderSubmitActivity submit = next(cart, GoodsOrderSubmitActivity.class);
        waitFor(() -> shown(submit).contains("维生素C片"));
        return submit;
    }

    @Test
    public void checkoutAsksForAnAddressThenPaysAndTheOrderShowsItsLogistics() {
        GoodsOrderSubmitActivity submit = checkout("13700050204");
        assertEquals("￥49", text(submit, R.id.total_amount_text));

        submit.findViewById(R.id.submit_bton).performClick();
        // A submit without an address is refused before any order is created.
        assertEquals("请先选择收货地址", ShadowToast.getTextOfLatestToast());
        pickNewAddress(submit, "南京东路100号");
        assertEquals("收货地址:南京东路100号", text(submit, R.id.person_address));

        // The Alipay stand-in answers "cancelled": the order stays unpaid and the cart is emptied.
        submit.findViewById(R.id.submit_bton).performClick();
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // After the cancelled payment the order exists but is unpaid (status "1"), and the cart
        // has already been emptied.
        assertTrue(cartOf("13700050204").isEmpty());
        JsonObject order = goodsOrder("13700050204");
        assertEquals("1", order.get("status").getAsString());
        assertEquals("49", order.get("total_amount").getAsString());
        assertEquals("南京东路100号", order.get("address_desc").getAsString());

        // An unpaid order is listed on the waiting-pay tab. Its detail offers paying and hides
        // logistics.
        GoodsOrderDetailActivity unpaid = openDetail(openOrders(), R.id.waiting_pay_layout, WaitingPayFragmet.class, order);
        assertEquals("待付款", text(unpaid, R.id.order_state));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.pay_bton).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.logistics_layout).getVisibility());

        // Paying from the detail ends in a dialog; confirming it and advancing the clock opens the
        // orders screen.
        payThroughAlipay(unpaid.findViewById(R.id.pay_bton), order.get("order_no").getAsString());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(100);
        OrderActivity orders = next(unpaid, OrderActivity.class);

        // Once paid, the order moves to the waiting-to-ship tab. Its detail hides the pay button
        // and shows logistics with the awaiting-shipment line.
        GoodsOrderDetailActivity paid = openDetail(orders, R.id.waiting_do_layout, WaitingDoFragmnt.class, order);
        assertEquals("待发货", text(paid, R.id.order_state));
        assertEquals(View.GONE, paid.findViewById(R.id.pay_bton).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.logistics_layout).getVisibility());
        assertTrue(shown(paid).contains("订单已支付，等待商家发货"));
    }

    /** Goods deleted in edit mode leave the selection: the count covers only rows still shown. */
    @Test
    public void deletedGoodsLeaveTheSelectionTotals() {
        login("13700050205");
        MallCartActivity cart = openCart(addGoods(openMall().get(), 2));
        cart.findViewById(R.id.right_layout).performClick();
        rows(cart).get(0).findViewById(R.id.mall_cart_state_bton_cb).performClick();
        // Deleting the ￥39 row in edit mode leaves only the ￥199 row, so ticking it gives 1 item
        // for ￥199.00.
        cart.findViewById(R.id.total_bton).performClick();
        waitFor(() -> rows(cart).size() == 1);
        rows(cart).get(0).findViewById(R.id.mall_cart_state_bton_cb).performClick();
        assertEquals("共 1件", text(cart, R.id.total_num_text));
        assertEquals("￥199.00", text(cart, R.id.total_price));
    }

    /** An Alipay answer other than paid or cancelled shows 支付失败 and leaves the order unpaid. */
    @Test
    public void aFailedAlipayPaymentIsReported() {
        GoodsOrderSubmitActivity submit = checkout("13700050206");
        pickNewAddress(submit, "南京东路200号");
        // The result is set before submitting, so the payment started by this tap answers with it.
        PayTask.setResultForTest("4000");
        submit.findViewById(R.id.submit_bton).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", goodsOrder("13700050206").get("status").getAsString());
    }

    /** 添加地址 → the address list → 新建地址, then picks the new address from the list. */
    private static void pickNewAddress(GoodsOrderSubmitActivity submit, String street) {
        submit.findViewById(R.id.add_bton).performClick();
        // The intent the submit screen fired is kept; it builds the address manager and is later
        // matched with the result.
        Intent request = shadowOf(submit).getNextStartedActivity();
        ActivityController<AddressManagerActivity> controller = Robolectric.buildActivity(AddressManagerActivity.class, request).setup();
        AddressManagerActivity addresses = controller.get();
        addresses.findViewById(R.id.create_address_bton).performClick();
        CreateAddressActivity create = next(addresses, CreateAddressActivity.class);
        ((EditText) create.findViewById(R.id.add_person_name_input)).setText("张三");
        ((EditText) create.findViewById(R.id.add_person_phone_input)).setText("13700050299");
        ((EditText) create.findViewById(R.id.add_detail_input)).setText(street);
        create.findViewById(R.id.creaate_bton).performClick();
        waitFor(create::isFinishing);
        // Pausing and resuming the manager makes it reload its list, so the new address appears
        // once the create screen finishes.
        controller.pause().resume();
        ListView list = addresses.findViewById(R.id.addre_mana_listview);
        waitFor(() -> textOf(list).contains(street));
        // The pick is made at position 1. The manager finishes on the pick, and the assertion
        // checks this.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(addresses.isFinishing());
        // Robolectric does not pass results back on its own, so the manager's result code and
        // intent are given to the submit screen as it would receive them in onActivityResult.
        shadowOf(submit).receiveResult(request, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    }

    private static JsonObject goodsOrder(String mobile) {
        // Returns the user's first order whose type is "14". It throws AssertionError naming the
        // mobile when none is found, so the test fails with a clear message.
        for (JsonObject o : orders(mobile)) {
            if ("14".equals(o.get("type").getAsString())) {
                return o;
            }
        }
        throw new AssertionError("no goods order for " + mobile);
    }

    /** Taps the order's row on a tab of my orders and waits for the detail it opens. */
    private static GoodsOrderDetailActivity openDetail(OrderActivity orders, int tab, Class<? extends Fragment> type, JsonObject order) {
        orders.findViewById(tab).performClick();
        // Advancing the clock lets the tab switch finish its fragment transaction before the
        // fragments are searched.
        advance(500);
        Fragment page = null;
        // The loop keeps the last fragment of the wanted type, so a later instance wins over an
        // earlier one.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                page = f;
            }
        }
        ListView list = page.getView().findViewById(R.id.order_listview);
        String orderNo = order.get("order_no").getAsString();
        waitFor(() -> textOf(laidOut(list)).contains(orderNo));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(orderNo)) {
                // A child's index differs from its adapter position when headers or scrolling
                // shift the list, so the position is looked up before the click.
                int position = list.getPositionForView(list.getChildAt(i));
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
            }
        }
        GoodsOrderDetailActivity detail = next(orders, GoodsOrderDetailActivity.class);
        // The detail loads its data asynchronously, so it is returned only once the order number
        // is shown.
        waitFor(() -> shown(detail).contains(orderNo));
        return detail;
    }

}
