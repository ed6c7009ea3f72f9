/*
 * Opens articles by id, the way the lists do. It checks that the like and favourite icons, the
 * backend's news_votes and news_favs rows and the votes count all move together. open waits for
 * the icon state, tap clicks and waits for the drawable to flip, and mark and count read the
 * backend to confirm each step. The favourites tests go through MeStoreActivity and pause and
 * resume its controller, so it reloads after an article's state has changed elsewhere.
 */
package com.gardedor.ren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.ImageView;
import android.widget.ListView;

import com.gardedor.ren.AppTestCase;
import com.gardedor.ren.R;
import com.gardedor.ren.StartTest;
import com.gardedor.ren.bean.ShareBean;
import com.gardedor.ren.view.activity.LoginActivity;
import com.gardedor.ren.view.activity.MainActivity;
import com.gardedor.ren.view.activity.MeStoreActivity;
import com.gardedor.ren.view.activity.NewsDetailActivity;
import com.gardedor.ren.view.activity.ShareActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** An article: like, favourite, comment and share, and the favourites list 我的收藏. */
public class NewsDetailTest extends AppTestCase {

    /** Opens an article as the lists do, waiting until its like and favourite state has arrived. */
    static ActivityController<NewsDetailActivity> open(String articleId) {
        // The article id goes in the NEWS_URL extra, as the lists put it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(NewsDetailActivity.NEWS_URL, articleId);
        ActivityController<NewsDetailActivity> c = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        // icon_good gets a drawable only after the article's state has arrived.
        waitFor(() -> ((ImageView) c.get().findViewById(R.id.icon_good)).getDrawable() != null);
        return c;
    }

    static int icon(NewsDetailActivity detail, int id) {
        // Returns the resource id the drawable was created from, so tests compare icons by
        // resource.
        return shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the first row in table whose uid and article_id match the user and the article as
     * strings, or null if there is none.
     */
    static JsonObject mark(String table, String mobile, String articleId) {
        for (JsonObject m : backend.rows(table)) {
            if (uid(mobile).equals(m.get("uid").getAsString()) && articleId.equals(m.get("article_id").getAsString())) {
                return m;
            }
        }
        return null;
    }

    static String count(String articleId, String field) {
        return backend.row("news", "article_id", articleId).get(field).getAsString();
    }

    /** Taps an icon and waits for the answer to flip it to the given drawable. */
    static void tap(NewsDetailActivity detail, int id, int drawable) {
        detail.findViewById(id).performClick();
        waitFor(() -> icon(detail, id) == drawable);
    }

    @Test
    public void likeAndFavouriteToggleInTheBackend() {
        String mobile = "13700060001";
        login(mobile);
        NewsDetailActivity detail = open("903").get();
        assertEquals(R.drawable.icon_news_good, icon(detail, R.id.icon_good));
        // The votes count before the tap; a like adds one and an unlike takes it off again.
        int votes = Integer.parseInt(count("903", "votes"));

        tap(detail, R.id.icon_good, R.drawable.icon_news_good_pressed);
        assertTrue(mark("news_votes", mobile, "903") != null);
        assertEquals(String.valueOf(votes + 1), count("903", "votes"));
        tap(detail, R.id.icon_good, R.drawable.icon_news_good);
        assertNull(mark("news_votes", mobile, "903"));
        assertEquals(String.valueOf(votes), count("903", "votes"));

        tap(detail, R.id.icon_store, R.drawable.icon_news_store_pressed);
        assertTrue(mark("news_favs", mobile, "903") != null);
        // Opened again, the article shows the stored state.
        assertEquals(R.drawable.icon_news_store_pressed, icon(open("903").get(), R.id.icon_store));
        // The first screen is still open and toggles back on its own, apart from the second one
        // opened above.
        tap(detail, R.id.icon_store, R.drawable.icon_news_store);
        assertNull(mark("news_favs", mobile, "903"));
    }

    @Test
    public void loggedOutTheIconsAskForLoginAndWorkOnceLoggedIn() {
        String mobile = "13700060002";
        ActivityController<NewsDetailActivity> c = open("905");
        NewsDetailActivity detail = c.get();
        // Logged out, each icon shows its own toast and starts login. next takes that intent, so
        // the following check sees only the next one.
        detail.findViewById(R.id.icon_comment).performClick();
        assertEquals("简单登录，即可评论", ShadowToast.getTextOfLatestToast());
        next(detail, LoginActivity.class);
        detail.findViewById(R.id.icon_store).performClick();
        assertEquals("简单登录，即可收藏", ShadowToast.getTextOfLatestToast());
        next(detail, LoginActivity.class);
        detail.findViewById(R.id.icon_good).performClick();
        assertEquals("简单登录，即可点赞", ShadowToast.getTextOfLatestToast());
        next(detail, LoginActivity.class);

        login(mobile);
        // After the login, pause and resume let the open article pick up the session, so a like
        // now goes through.
        c.pause().resume();
        tap(detail, R.id.icon_good, R.drawable.icon_news_good_pressed);
        assertTrue(mark("news_votes", mobile, "905") != null);
    }

    @Test
    public void shareHandsTheArticleToTheShareScreen() {
        NewsDetailActivity detail = open("906").get();
        detail.findViewById(R.id.title_right_img).performClick();
        ShareActivity share = next(detail, ShareActivity.class);
        // The bean carries the title and a share URL that ends in the article's page address.
        ShareBean bean = (ShareBean) share.getIntent().getSerializableExtra(ShareActivity.TAG);
        assertEquals("儿童哮喘的日常护理", bean.title);
        assertTrue(bean.share_url, bean.share_url.endsWith("page/news.html?article_id=906"));
        assertEquals("0", share.getIntent().getStringExtra("no_get_share_info"));
    }

    @Test
    public void aMissingArticleShowsTheBackendsError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(NewsDetailActivity.NEWS_URL, "999");
        Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        // The backend's message for an unknown id shows as a toast.
        waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouritesListTheStoredArticlesAndDropRemovedOnes() {
        String mobile = "13700060004";
        login(mobile);
        tap(open("907").get(), R.id.icon_store, R.drawable.icon_news_store_pressed);
        tap(open("908").get(), R.id.icon_store, R.drawable.icon_news_store_pressed);

        MainActivity main = StartTest.start();
        ((FragmentTabHost) main.findViewById(R.id.main_tab_host)).setCurrentTabByTag("me");
        // The me tab's views exist only once its fragment is in place, hence the wait.
        waitFor(() -> main.findViewById(R.id.me_store_layout) != null);
        main.findViewById(R.id.me_store_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MeStoreActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MeStoreActivity> c = Robolectric.buildActivity(MeStoreActivity.class, intent).setup();
        MeStoreActivity store = c.get();
        ListView list = store.findViewById(R.id.item_news_listview);
        waitFor(() -> NewsTest.titles(list).size() == 2);
        // 908, stored last, is listed first.
        assertEquals("[失眠的中医调理, 春季养肝吃什么]", NewsTest.titles(list).toString());

        // The newest one opens; taken out of the favourites there, it leaves the list on return.
        clickRow(list, 0);
        NewsDetailActivity detail = next(store, NewsDetailActivity.class);
        assertEquals("908", detail.getIntent().getStringExtra(NewsDetailActivity.NEWS_URL));
        waitFor(() -> ((ImageView) detail.findViewById(R.id.icon_store)).getDrawable() != null);
        tap(detail, R.id.icon_store, R.drawable.icon_news_store);
        // Resuming makes the favourites reload, which drops 908.
        c.pause().resume();
        waitFor(() -> NewsTest.titles(list).size() == 1);

        tap(open("907").get(), R.id.icon_store, R.drawable.icon_news_store);
        c.pause().resume();
        waitFor(() -> NewsTest.titles(list).isEmpty());
        // With no favourites left, the screen shows this toast.
        assertEquals("还没有收藏文章", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesPageOnFromTheFirstPageAfterReturning() {
        login("13700060005");
        // Eleven favourites, one more than the first page of 10 shows.
        for (int id = 901; id <= 911; id++) {
            tap(open(String.valueOf(id)).get(), R.id.icon_store, R.drawable.icon_news_store_pressed);
        }
        ActivityController<MeStoreActivity> c = Robolectric.buildActivity(MeStoreActivity.class).setup();
        ListView list = c.get().findViewById(R.id.item_news_listview);
        waitFor(() -> NewsTest.titles(list).size() == 10);
        loadMore(list);
        waitFor(() -> NewsTest.titles(list).size() == 11);

        // Returning reloads from the first page, back to 10 rows, and paging on from there reaches
        // 11 again.
        c.pause().resume();
        waitFor(() -> NewsTest.titles(list).size() == 10);
        loadMore(list);
        waitFor(() -> NewsTest.titles(list).size() == 11);
    }
}
