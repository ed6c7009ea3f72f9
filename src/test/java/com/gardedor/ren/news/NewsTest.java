/*
 * Drives the news tab of MainActivity and the news search screen end to end. It checks rendered
 * text, list contents, started activities, toasts and the requests the backend logged. newsTab is
 * the entry point for every test. page finds a category fragment inside the news fragment and
 * waits for its list to fill. titles reduces a ListView to its NewsBean titles so a whole list can
 * be compared as one string, and search types a word and fires the keyboard search action.
 * Expected titles and article ids rely on the backend serving the same category data each run.
 */
package com.gardedor.ren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardedor.ren.AppTestCase;
import com.gardedor.ren.R;
import com.gardedor.ren.StartTest;
import com.gardedor.ren.bean.NewsBean;
import com.gardedor.ren.view.activity.MainActivity;
import com.gardedor.ren.view.activity.NewsDetailActivity;
import com.gardedor.ren.view.activity.SearchNewsActivity;
import com.gardedor.ren.view.fragment.NewsListFragment1;
import com.gardedor.ren.view.fragment.NewsListFragment2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The 资讯 tab: categories as tabs, a banner and articles per category, and the news search. */
public class NewsTest extends AppTestCase {

    /** Starts the app and opens the 资讯 tab, waiting until the categories are shown. */
    static MainActivity newsTab() {
        MainActivity main = StartTest.start();
        ((FragmentTabHost) main.findViewById(R.id.main_tab_host)).setCurrentTabByTag("news");
        // The wait keys on a category name appearing anywhere in the window text, so callers get a
        // tab whose categories are already rendered, not one that is only selected.
        waitFor(() -> textOf(main.getWindow().getDecorView()).contains("政策解读"));
        return main;
    }

    /** The view of the category page of the given class, once its articles have arrived. */
    static View page(MainActivity main, Class<? extends Fragment> type) {
        // Category pages are children of the fragment tagged news, so they are looked up in its
        // child fragment manager, not the activity's.
        Fragment news = main.getSupportFragmentManager().findFragmentByTag("news");
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            // isInstance also accepts subclasses, and the first matching child fragment wins.
            if (type.isInstance(f)) {
                ListView list = f.getView().findViewById(R.id.item_news_listview);
                // Returning only after the list holds an article keeps callers from asserting on a
                // list that is still empty.
                waitFor(() -> !titles(list).isEmpty());
                return f.getView();
            }
        }
        // Reached when no child fragment matches, so a wrong class fails with its name instead of
        // a null dereference later.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Titles of the article rows of a list, in order. */
    static List<String> titles(ListView list) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Non-NewsBean items, such as the banner row, are skipped, so an index in the result
            // can differ from the row's position in the list.
            if (list.getItemAtPosition(i) instanceof NewsBean) {
                l.add(((NewsBean) list.getItemAtPosition(i)).title);
            }
        }
        return l;
    }

    /**
     * Sets the text and fires IME_ACTION_SEARCH on the field itself, which runs the screen's
     * editor-action handling as a keyboard search key would.
     */
    static void search(SearchNewsActivity screen, String word) {
        EditText input = screen.findViewById(R.id.search_edittext);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void categoriesShowTheirBannerAndArticlesWhichOpenTheArticle() {
        MainActivity main = newsTab();
        // textOf joins the indicator's texts, so one contains check covers all three category
        // names.
        String tabs = textOf(main.findViewById(R.id.main_item_indicator));
        assertTrue(tabs, tabs.contains("健康资讯") && tabs.contains("疾病科普") && tabs.contains("养生保健"));
        // Left padding on the first touchable tab checks that the tabs are laid out with spacing.
        assertTrue(main.findViewById(R.id.main_item_indicator).getTouchables().get(0).getPaddingLeft() > 0);

        View first = page(main, NewsListFragment1.class);
        ListView list = first.findViewById(R.id.item_news_listview);
        // Comparing the whole list as one string checks the count and the order of the articles
        // together.
        assertEquals("[春季流感高发，如何做好预防, 每天走多少步最健康, 体检报告里的箭头怎么看]", titles(list).toString());
        // The banner title must equal the first article's title.
        assertEquals("春季流感高发，如何做好预防", ((TextView) first.findViewById(R.id.first_show_title)).getText().toString());

        // The detail screen gets the article id, not a URL, in NEWS_URL. The backend log then
        // proves that news/detail was requested with that id.
        clickRow(list, 1);
        NewsDetailActivity detail = next(main, NewsDetailActivity.class);
        assertEquals("902", detail.getIntent().getStringExtra(NewsDetailActivity.NEWS_URL));
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.contains("news/detail") && r.contains("article_id=902")));

        ViewPager banner = first.findViewById(R.id.first_viewpager);
        // The first banner page leads to article 901, while list row 1 above led to 902.
        banner.getChildAt(0).performClick();
        assertEquals("901", next(main, NewsDetailActivity.class).getIntent().getStringExtra(NewsDetailActivity.NEWS_URL));

        // The second tab shows the second category.
        for (View v : main.findViewById(R.id.main_item_indicator).getTouchables()) {
            // The tab is matched by its text, not its index, so the click does not depend on the
            // order of the touchables.
            if (v instanceof TextView && "疾病科普".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        // Pager item 1 confirms that the indicator click moved the pager to the second category.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_item_pager)).getCurrentItem());
        ListView second = page(main, NewsListFragment2.class).findViewById(R.id.item_news_listview);
        assertEquals("[高血压的五个误区, 糖尿病早期信号, 儿童哮喘的日常护理]", titles(second).toString());
    }

    /** Tapping the banner row above a category's articles opens no screen. */
    @Test
    public void tappingTheBannerRowOfACategoryOpensNothing() {
        MainActivity main = newsTab();
        ListView list = page(main, NewsListFragment1.class).findViewById(R.id.item_news_listview);
        // The adapter's own view for position 1 is passed, so the item listener sees the row a
        // real tap would hit. A null next-started activity then proves nothing was opened.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loadingMoreOfACategoryAsksForItsNextPage() {
        MainActivity main = newsTab();
        ListView list = page(main, NewsListFragment1.class).findViewById(R.id.item_news_listview);
        // The category has three articles, so asking for page 2 brings nothing. The toast appears
        // and the count stays at 3.
        loadMore(list);
        waitFor(() -> "没有更多文章了".equals(ShadowToast.getTextOfLatestToast()));
        // The request shows the next page index is 2, with a page size of 10, for category 1.
        assertTrue(backend.requests().stream().anyMatch(r -> r.contains("news/index")
                && r.contains("category_id=1&page_size=10&page_index=2")));
        assertEquals(3, titles(list).size());
    }

    @Test
    public void searchFindsArticlesByAChineseWordAndOpensOne() {
        MainActivity main = newsTab();
        main.findViewById(R.id.news_search).performClick();
        SearchNewsActivity screen = next(main, SearchNewsActivity.class);
        // A Chinese word checks that the query is encoded and matched through the whole request
        // path.
        search(screen, "高血压");
        ListView list = screen.findViewById(R.id.search_content_list);
        waitFor(() -> !titles(list).isEmpty());
        assertEquals("[高血压的五个误区]", titles(list).toString());
        View results = screen.findViewById(R.id.search_content_swf);
        // The result area must take more than half its parent's height, checking that the list
        // gets room instead of collapsing.
        assertTrue(results.getHeight() > ((View) results.getParent()).getHeight() / 2);

        clickRow(list, 0);
        // Result row 0 opens article 904, the one whose title matched.
        assertEquals("904", next(screen, NewsDetailActivity.class).getIntent().getStringExtra(NewsDetailActivity.NEWS_URL));
    }

    @Test
    public void anEmptySearchIsRefusedAndAMissShowsNothingFound() {
        MainActivity main = newsTab();
        main.findViewById(R.id.news_search).performClick();
        SearchNewsActivity screen = next(main, SearchNewsActivity.class);
        // An empty word is refused with a toast. A word with no match then shows the failure view
        // and hides the result list.
        search(screen, "");
        waitFor(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()));

        search(screen, "骨折");
        waitFor(() -> "没有搜索出内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_failure).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.search_content_list).getVisibility());
    }

    @Test
    public void aNewSearchPagesFromTheFirstPageAgain() {
        MainActivity main = newsTab();
        main.findViewById(R.id.news_search).performClick();
        SearchNewsActivity screen = next(main, SearchNewsActivity.class);
        ListView list = screen.findViewById(R.id.search_content_list);
        // Each round expects 10 results, then 12 after loading more. The second round reaches 10
        // and then 12 only if a new search restarts at page 1 and drops the earlier results.
        for (int round = 0; round < 2; round++) {
            search(screen, "健康参考");
            waitFor(() -> titles(list).size() == 10);
            loadMore(list);
            waitFor(() -> titles(list).size() == 12);
        }
    }
}
