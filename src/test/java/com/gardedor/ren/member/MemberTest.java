/*
 * Logs a user in, opens the member screens and checks what they show against the test backend's
 * users and orders rows. The web pages inside these screens are played by calling the jsCourier
 * bridge object through reflection. That way a test can make a page ask for the uid, or send a
 * detail or buy command, without running any script. Payments go through payScreen and then
 * payThroughAlipay or taps on the pay buttons, after which the test reads the order and the user's
 * balance back. Each test uses its own mobile number, so its orders and balance stay apart from
 * the other tests'.
 */
package com.gardedor.ren.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.gardedor.ren.AppTestCase;
import com.gardedor.ren.R;
import com.gardedor.ren.view.activity.AssociatorActivity;
import com.gardedor.ren.view.activity.MainActivity;
import com.gardedor.ren.view.activity.MemberDetailActivity;
import com.gardedor.ren.view.activity.MemberDetailActivity2;
import com.gardedor.ren.view.activity.PayMemberActivity;
import com.gardedor.ren.view.activity.QuickRechargeActivity;
import com.gardedor.ren.view.activity.RechargeEndActivity;
import com.gardedor.ren.view.activity.RushCardActivity;
import com.gardedor.ren.view.activity.ShareActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Membership: the member centre (card pages, flash sale, promoted cards, bullet comments), a card
 * page and its detail, buying a card, recharging and the flash-sale list.
 */
public class MemberTest extends AppTestCase {

    /** Logs in, opens the home screen and taps its 成为会员 tile (type 41). */
    private static AssociatorActivity openCentre(String mobile) {
        // The login comes first, so the home screen opens as that user.
        login(mobile);
        // The location and geocoder stubs are set before the home screen is built, so anything it
        // asks for during setup gets these values.
        LocationClient.setLocation(31.23, 121.47);
        GeoCoder.setAddress("上海市", "上海市", "黄浦区", "南京东路", "1号");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AssociatorActivity centre = tile(main, "41", AssociatorActivity.class);
        // 钻石卡会员 is a card name the centre shows only once its data has arrived.
        waitFor(() -> textOf(centre.getWindow().getDecorView()).contains("钻石卡会员"));
        return centre;
    }

    /** What the web page does through the app's jsCourier bridge. */
    private static void pageSends(WebView web, String content) throws Exception {
        // The bridge object is fetched from the shadow WebView under the name the app registered.
        // The test holds it only as an Object, so its method is looked up and called through
        // reflection.
        Object courier = shadowOf(web).getJavascriptInterface("jsCourier");
        Method send = courier.getClass().getMethod("sendHTML", String.class);
        // setAccessible lets the call go through even if the bridge class itself is not public.
        send.setAccessible(true);
        send.invoke(courier, content);
    }

    /** The uid that the page asks the app's jsCourier bridge for. */
    private static Object pageAsksUid(WebView web) throws Exception {
        Object courier = shadowOf(web).getJavascriptInterface("jsCourier");
        Method query = courier.getClass().getMethod("generateQueryCommon");
        query.setAccessible(true);
        // Returns whatever generateQueryCommon returns; the tests compare it with the uid as a
        // long.
        return query.invoke(courier);
    }

    private static List<JsonObject> memberOrders(String mobile) {
        // Keeps only the orders whose type field is "12", which are the orders these tests look
        // at.
        return orders(mobile).stream().filter(o -> "12".equals(o.get("type").getAsString()))
                .collect(Collectors.toList());
    }

    private static JsonObject user(String mobile) {
        return backend.row("users", "mobile", mobile);
    }

    private static String shown(android.app.Activity screen, int id) {
        // The text is trimmed so that exact comparisons ignore surrounding whitespace.
        return textOf(screen.findViewById(id)).trim();
    }

    /** The pay screen as the app starts it, once its order has arrived. */
    private static PayMemberActivity payScreen(android.app.Activity from) {
        PayMemberActivity pay = next(from, PayMemberActivity.class);
        // The amount appears only once the order has come back, so a test can read the pay
        // screen's fields right away.
        waitFor(() -> shown(pay, R.id.pay_num).startsWith("￥"));
        return pay;
    }

    @Test
    public void centreShowsCardsFlashSalePromotionsAndBulletComments() {
        AssociatorActivity centre = openCentre("13700042001");
        String text = textOf(centre.getWindow().getDecorView());
        // A fresh user shows as 普通用户 with a balance of 0.
        assertTrue(text, text.contains("普通用户") && text.contains("当前会员余额: 0"));
        assertTrue(text, text.contains("金卡会员") && text.contains("白金卡会员"));
        assertTrue(text, text.contains("限时银卡") && text.contains("限时金卡") && text.contains("限时抢购，充值立享优惠"));
        // Only two promoted cards are offered, so the third slot is hidden.
        assertEquals(View.GONE, centre.findViewById(R.id.card_healthy_layout3).getVisibility());
        assertEquals("2", shown(centre, R.id.rush_day));

        WebView comments = centre.findViewById(R.id.danmuka_webview);
        // The bullet comments run in a WebView that loads app_barrage.html.
        assertTrue(shadowOf(comments).getLastLoadedUrl().endsWith("app_barrage.html"));

        centre.findViewById(R.id.card_healthy_layout2).performClick();
        // A promoted card passes its card id, 605, in the webview_url extra.
        assertEquals("605", shadowOf(centre).getNextStartedActivity().getStringExtra("webview_url"));
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.card_layout4).getVisibility()); // no fourth card
        centre.findViewById(R.id.card_layout3).performClick();
        MemberDetailActivity grade = next(centre, MemberDetailActivity.class);
        String url = shadowOf((WebView) grade.findViewById(R.id.me_money_webview)).getLastLoadedUrl();
        // The grade page loads its web page with the card id and the logged-in user's uid in the
        // query.
        assertTrue(url, url.contains("id=603&uid=" + user("13700042001").get("uid").getAsString()));
        grade.findViewById(R.id.no_title_close).performClick();
        assertTrue(grade.isFinishing());
    }

    @Test
    public void cardBoughtAndPaidBecomesTheMembersCardAndBalance() throws Exception {
        AssociatorActivity centre = openCentre("13700042002");
        centre.findViewById(R.id.card_layout2).performClick();
        MemberDetailActivity grade = next(centre, MemberDetailActivity.class);
        // The page's detail&602 command opens the detail screen for card 602.
        pageSends(grade.findViewById(R.id.me_money_webview), "detail&602");
        MemberDetailActivity2 detail = next(grade, MemberDetailActivity2.class);
        long uid = user("13700042002").get("uid").getAsLong();
        // Both pages get the same uid from the bridge, matching the user row's number.
        assertEquals(uid, pageAsksUid(grade.findViewById(R.id.me_money_webview)));
        assertEquals(uid, pageAsksUid(detail.findViewById(R.id.me_money_webview)));
        // buy&602 closes the detail screen and opens the pay screen once the order exists.
        pageSends(detail.findViewById(R.id.me_money_webview), "buy&602");
        waitFor(detail::isFinishing);
        PayMemberActivity pay = payScreen(detail);
        assertEquals("白金卡会员", shown(pay, R.id.associator_icon_name));
        // The pay screen shows ￥ 3600 for the card, while the price reads 3000 and the order is
        // for 3000.
        assertEquals("￥ 3600", shown(pay, R.id.pay_num));
        assertTrue(shown(pay, R.id.now_price).startsWith("3000"));
        JsonObject order = memberOrders("13700042002").get(0);
        assertEquals("3000", order.get("total_amount").getAsString());

        // payThroughAlipay settles this order in the backend. Afterwards the user row holds card
        // 602 and a balance of 3600, the card's amount and not the 3000 paid.
        payThroughAlipay(pay.findViewById(R.id.pay_button), order.get("order_no").getAsString());
        JsonObject member = user("13700042002");
        assertEquals("602", member.get("product_id").getAsString());
        assertEquals("3600", member.get("balance").getAsString());

        // A freshly built centre reads the new balance and card name from the backend.
        AssociatorActivity again = Robolectric.buildActivity(AssociatorActivity.class).setup().get();
        waitFor(() -> textOf(again.getWindow().getDecorView()).contains("当前会员余额: 3600"));
        assertEquals("白金卡会员", shown(again, R.id.associator_icon_name));
    }

    @Test
    public void rechargeStaysUnpaidWithAlipayAndWechat() {
        AssociatorActivity centre = openCentre("13700042003");
        centre.findViewById(R.id.recharge_layout).performClick();
        QuickRechargeActivity recharge = next(centre, QuickRechargeActivity.class);
        waitFor(() -> shown(recharge, R.id.notice_text).contains("充值立享优惠"));
        assertEquals("普通用户", shown(recharge, R.id.associator_icon_name));
        // row1_bton2 fills the amount field with 599.
        recharge.findViewById(R.id.row1_bton2).performClick();
        assertEquals("599", ((EditText) recharge.findViewById(R.id.input_num)).getText().toString());
        recharge.findViewById(R.id.pay_bton).performClick();
        PayMemberActivity pay = payScreen(recharge);
        assertEquals("￥ 599", shown(pay, R.id.pay_num));
        // Only two pay methods are offered, and Alipay starts selected.
        assertEquals("支付宝\n微信\n", textOf((View) pay.findViewById(R.id.pay_alipay).getParent()));
        assertEquals(R.drawable.icon_meeting_pressed, shadowOf(((ImageView) pay.findViewById(R.id.pay_alipay)).getDrawable()).getCreatedFromResId());

        pay.findViewById(R.id.pay_button).performClick();
        // The first attempt, with Alipay, ends in the 取消支付 toast, so nothing is paid.
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(R.id.pay_wechat).performClick();
        pay.findViewById(R.id.pay_button).performClick();
        // Switching to WeChat and paying again sets the first member order's pay_method to wx.
        waitFor(() -> "wx".equals(memberOrders("13700042003").get(0).get("pay_method").getAsString()));
        JsonObject order = memberOrders("13700042003").get(0);
        assertEquals("599", order.get("total_amount").getAsString());
        // The order stays at status 1 and the balance at 0, because neither attempt completed a
        // payment.
        assertEquals("1", order.get("status").getAsString());
        assertEquals("0", user("13700042003").get("balance").getAsString());
    }

    @Test
    public void rechargeNeedsAnAmount() {
        login("13700042004");
        QuickRechargeActivity recharge = Robolectric.buildActivity(QuickRechargeActivity.class).setup().get();
        // With the field empty, the tap only shows a toast and starts nothing.
        recharge.findViewById(R.id.pay_bton).performClick();
        assertEquals("请输入或选择充值金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recharge).getNextStartedActivity());

        ((EditText) recharge.findViewById(R.id.input_num)).setText("0");
        recharge.findViewById(R.id.pay_bton).performClick();
        // An amount of 0 still opens the pay screen, which then asks for an amount and creates no
        // member order.
        next(recharge, PayMemberActivity.class);
        waitFor(() -> "请输入充值金额".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(memberOrders("13700042004").isEmpty());
    }

    @Test
    public void flashSaleListsTheSaleCardsAndOpensOne() {
        AssociatorActivity centre = openCentre("13700042005");
        centre.findViewById(R.id.associator_rush_more).performClick();
        RushCardActivity rush = next(centre, RushCardActivity.class);
        ListView list = rush.findViewById(R.id.rush_listview);
        // Cards are read from the adapter directly once it is set, without waiting for rows to be
        // laid out.
        waitFor(() -> list.getAdapter() != null);
        // Position 1 holds the first sale card, because the adapter is a HeaderViewListAdapter
        // with a header in front.
        String first = textOf(list.getAdapter().getView(1, null, list));
        assertTrue(first, first.contains("限时银卡") && first.contains("￥500") && first.contains("售出  300"));
        assertEquals("2", shown(rush, R.id.rush_day));

        // The last position holds the footer; tapping its first child asks for the next page, and
        // the backend has none.
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        ((android.view.ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0).performClick();
        waitFor(() -> "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()));

        // The second card's get button opens its detail screen directly, with card id 605.
        list.getAdapter().getView(2, null, list).findViewById(R.id.card_get_bton).performClick();
        Intent intent = shadowOf(rush).getNextStartedActivity();
        assertEquals(MemberDetailActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals("605", intent.getStringExtra("webview_url"));
    }

    /** RechargeEndActivity: nothing in the app starts it (the pay hook that would is never set). */
    @Test
    public void rechargeEndSharesTheMemberShareInfo() {
        login("13700042006");
        RechargeEndActivity end = Robolectric.buildActivity(RechargeEndActivity.class).setup().get();
        // Share is tapped only once the latest dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        end.findViewById(R.id.share_bton).performClick();
        Intent share = shadowOf(end).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getSerializableExtra("share_tag"));
    }
}
