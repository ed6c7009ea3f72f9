/*
 * Drives the app's screens under Robolectric to check the WeChat share sheet, the gold page's
 * invite web view and the pages that web screens load from the backend. Small helpers do shared
 * work: one builds MainActivity switched to tab index 3, one reads a WebView's last loaded address
 * from its Robolectric shadow, one fetches a page's text over HTTP, and one reads the stored uid
 * through SPUtils. Each test that needs a user calls login with a different mobile number.
 * Expected addresses are built from backend.baseUrl() plus uid(), so uid() must be read after that
 * test's login.
 */
package com.gardedor.ren.order;

import static com.gardedor.ren.order.OrderTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.gardedor.ren.AppTestCase;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.ShareBean;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.view.activity.LoginActivity;
import com.gardedor.ren.view.activity.MainActivity;
import com.gardedor.ren.view.activity.MsgListActivity;
import com.gardedor.ren.view.activity.OrderDoctorActivity;
import com.gardedor.ren.view.activity.SettingActivity;
import com.gardedor.ren.view.activity.ShareActivity;
import com.gardedor.ren.view.activity.WebViewActivity;
import com.gardedor.ren.view.activity.WebViewActivity2;
import com.gardedor.ren.view.activity.WebViewFromAndroid2JSActivity2;
import com.gardedor.ren.view.activity.WebViewShareActivity;
import com.gardedor.ren.view.fragment.GoldFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

/**
 * Sharing to WeChat (the Umeng share and sign-in stand-ins answer that WeChat is not there), the
 * WeChat binding behind the gold page, and the web pages the app hands its web screens.
 */
public class ShareWebTest extends AppTestCase {

    /**
     * Callers click me_share_layout or me_setting on the activity this returns.
     */
    static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(3);
        advance(10);
        return main;
    }

    static String lastUrl(WebView web) {
        // Robolectric's ShadowWebView renders nothing; it records the address of the latest load,
        // and that address is what the tests compare.
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The page the backend serves at this address. */
    static String page(String url) {
        // Opens a real connection to the address, so the backend has to be serving there;
        // try-with-resources closes the stream even when reading throws.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // InputStream.transferTo needs Java 9 or later.
            in.transferTo(bo);
            // The bytes are decoded as UTF-8; if the backend wrote another charset, the callers'
            // contains checks on Chinese text would fail.
            return bo.toString("UTF-8");
        } catch (IOException e) {
            // Turning the IOException into an AssertionError fails the calling test without
            // needing a throws clause on every caller.
            throw new AssertionError(e);
        }
    }

    static String uid() {
        // Gives the uid stored for the application; tests read it after login to build the
        // expected page addresses.
        return new SPUtils(RuntimeEnvironment.getApplication()).getUID();
    }

    // ---- job 31: share and WeChat ----

    @Test
    public void theShareSheetFromMeTriesWechatAndStaysOpenWhenItFails() {
        login("13700070101");
        MainActivity main = meTab();
        main.findViewById(R.id.me_share_layout).performClick();
        // Peeking only checks that an intent is queued and leaves it for next to take; without the
        // wait, next could run before the click has started anything.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ShareActivity share = next(main, ShareActivity.class);
        // The share content arrives as a Serializable ShareBean under ShareActivity.TAG.
        ShareBean content = (ShareBean) share.getIntent().getSerializableExtra(ShareActivity.TAG);
        assertEquals("就医服务，一键预约", content.title);
        // The parent of share_icon1 holds both share targets; the expected string is their two
        // labels, each followed by a newline.
        assertEquals("微信好友\n朋友圈\n", textOf((android.view.View) share.findViewById(R.id.share_icon1).getParent()));

        share.findViewById(R.id.share_icon1).performClick();
        // The toast text is matched exactly, including the spaces before and after it.
        waitFor(() -> " 分享失败 ".equals(ShadowToast.getTextOfLatestToast()));
        // A failed share leaves the sheet open; it finishes only after share_cancel is clicked.
        assertFalse(share.isFinishing());
        share.findViewById(R.id.share_cancel).performClick();
        assertTrue(share.isFinishing());
    }

    /** The gold page, hosted as a tab would host it. */
    static GoldFragment gold(FragmentActivity host) {
        GoldFragment gold = new GoldFragment();
        // commitNow runs the transaction at once on the already resumed host, so getView() is set
        // by the time this returns; android.R.id.content is the activity's root container.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gold).commitNow();
        return gold;
    }

    @Test
    public void theGoldPageAsksForLoginThenForWechatBeforeSharing() {
        // The first host is built before login is called in this test, and tapping title_right_img
        // there leads to LoginActivity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoldFragment out = gold(host);
        out.getView().findViewById(R.id.title_right_img).performClick();
        next(host, LoginActivity.class);

        login("13700070102");
        // A new host and fragment are built after login instead of reusing the first ones, and the
        // invite address below carries this user's uid.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoldFragment in = gold(host);
        WebView web = in.getView().findViewById(R.id.gold_webview);
        settle();
        // Expects the invite page for the signed-in uid, not the gold page.
        assertEquals(backend.baseUrl() + "page/invite.html?uid=" + uid(), lastUrl(web));
        in.getView().findViewById(R.id.title_right_img).performClick();
        // This user was never bound to WeChat, so the tap ends in an "Authorize fail" toast.
        waitFor(() -> "Authorize fail".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity gives null here because the failed authorisation starts no
        // activity, so no share sheet opens.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aBoundAccountSharesTheInvitePageWithItsBindLink() {
        login("13700070103");
        // Calls the backend's bind path directly with an openid built from this mobile, so the
        // account counts as bound before the screen opens.
        api("wechat/activity/thirdBind", "openid", "o-13700070103", "access_token", "t", "expires_in", "7200",
                "refresh_token", "r", "nickname", "小王", "sex", "m", "headimgurl", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewShareActivity.class);
        // The address handed in is not what gets loaded; the assertion below expects the invite
        // page for this uid instead.
        intent.putExtra(WebViewShareActivity.INTENT_TAG, "http://portal.example/wechat/activity/demo");
        WebViewShareActivity screen = Robolectric.buildActivity(WebViewShareActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        settle();
        assertEquals(backend.baseUrl() + "page/invite.html?uid=" + uid(), lastUrl(web));

        screen.findViewById(R.id.title_right_img).performClick();
        // Unlike the sheet opened from the Me tab, this one is taken at once without waiting for a
        // queued intent.
        ShareActivity share = next(screen, ShareActivity.class);
        ShareBean content = (ShareBean) share.getIntent().getSerializableExtra(ShareActivity.TAG);
        assertEquals("邀请好友赚诊疗金", content.title);
        // The shared link is the gold page for this uid, the address the backend's bind check
        // returns for a bound account.
        assertEquals(backend.baseUrl() + "page/gold.html?uid=" + uid(), content.web_url);
    }

    // ---- job 32: web pages ----

    @Test
    public void settingsAboutShowsTheBackendsPage() {
        MainActivity main = meTab();
        main.findViewById(R.id.me_setting).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.setting_about_layout).performClick();
        WebViewActivity about = next(settings, WebViewActivity.class);
        String url = lastUrl(about.findViewById(R.id.webview));
        // The about screen loads index/mabout from the backend, and fetching that page checks that
        // it really carries the 关于我们 heading.
        assertEquals(backend.baseUrl() + "index/mabout", url);
        assertTrue(page(url).contains("关于我们"));
    }

    @Test
    public void aNoticeOpensItsPageFromTheMessageList() {
        login("13700070104");
        MsgListActivity messages = Robolectric.buildActivity(MsgListActivity.class).setup().get();
        RecyclerView rows = messages.findViewById(R.id.msg_list_recyclerview);
        // Waits until the list has an adapter before asking for a laid-out row.
        waitFor(() -> rows.getAdapter() != null);
        // Row 0 is the newest message; for a user created at this login it is the welcome notice
        // the backend adds with public_id 1.
        laidOut(rows).getChildAt(0).findViewById(R.id.item_msg_content).performClick();
        WebViewActivity2 notice = next(messages, WebViewActivity2.class);
        String url = lastUrl(notice.findViewById(R.id.webview));
        // Only the prefix and the public_id suffix are checked, so any parameters between them may
        // change.
        assertTrue(url, url.startsWith(backend.baseUrl() + "user/messageDetail?uid=" + uid()));
        assertTrue(url, url.endsWith("&public_id=1"));
        // The fetched page text comes from the backend's notice whose public_id is 1.
        assertTrue(page(url).contains("新人诊疗金已放入您的账户"));
    }

    @Test
    public void theDoctorPageBridgeBooksTheSlotThePageSends() throws Exception {
        login("13700070105");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewFromAndroid2JSActivity2.class);
        intent.putExtra(WebViewFromAndroid2JSActivity2.WEBVIEW_URL, backend.baseUrl() + "page/doctor.html?docterId=11");
        WebViewFromAndroid2JSActivity2 screen = Robolectric.buildActivity(WebViewFromAndroid2JSActivity2.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.me_money_webview);
        // Checks that the address the screen loaded serves a page whose text contains
        // page/doctor.html.
        assertTrue(page(lastUrl(web)).contains("page/doctor.html"));

        // The shadow keeps objects registered with addJavascriptInterface by name, so this is the
        // same bridge object the page would call as jsCourier.
        Object js = shadowOf(web).getJavascriptInterface("jsCourier");
        // The bridge's class is not visible to the test, so its methods are found by reflection on
        // the object's own class, and setAccessible allows the calls even if they are not public.
        Method uid = js.getClass().getDeclaredMethod("generateQueryCommon");
        Method send = js.getClass().getDeclaredMethod("sendHTML", String.class);
        uid.setAccessible(true);
        send.setAccessible(true);
        // generateQueryCommon returns the uid as a Long, so the string from SPUtils is converted
        // before comparing.
        assertEquals(Long.valueOf(uid()), uid.invoke(js));
        // Five sendHTML calls carry one value each, as the page would send them; the third (11)
        // and the fourth (2030-01-07) come back as the doctor_id and date extras below.
        for (String part : new String[] {"1", "101", "11", "2030-01-07", "1"}) {
            send.invoke(js, part);
        }
        // After the last part, the bridge starts OrderDoctorActivity and finishes the web screen.
        Intent booking = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDoctorActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("11", booking.getStringExtra("doctor_id"));
        assertEquals("2030-01-07", booking.getStringExtra("date"));
        assertTrue(screen.isFinishing());
    }
}
