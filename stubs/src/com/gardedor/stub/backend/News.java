/*
 * Stand-in backend for the app's own server: news categories, lists, detail, comments, search,
 * likes and favourites.
 */
package com.gardedor.stub.backend;

import com.gardedor.stub.backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.gardedor.stub.backend.Backend.arr;
import static com.gardedor.stub.backend.Backend.num;
import static com.gardedor.stub.backend.Backend.obj;
import static com.gardedor.stub.backend.Backend.ok;
import static com.gardedor.stub.backend.Backend.page;
import static com.gardedor.stub.backend.Backend.str;

/** News: likes and favourites toggle per user (tables news_votes and news_favs). */
class News {
    private final Backend b;

    News(Backend b) {
        this.b = b;
    }

    void register() {
        b.route("news/getCategoryList", r -> ok(b.seedArr("news_categories")));
        b.route("news/index", this::list);
        b.route("news/detail", this::detail);
        b.route("news/comments", this::comments);
        b.route("news/collection_list", this::favourites);
        b.route("search/news", this::search);
        b.route("news/vote", r -> toggle(r, "news_votes", "votes"));
        b.route("news/collection", r -> toggle(r, "news_favs", "collection_count"));
    }

    private JsonObject article(String id) {
        return b.need("news", "article_id", id, "文章不存在");
    }

    private boolean marked(String table, JsonObject u, String articleId) {
        if (u == null) return false;
        for (JsonObject m : b.mine(table, u)) if (articleId.equals(str(m, "article_id"))) return true;
        return false;
    }

    private JsonObject view(JsonObject n, JsonObject u) {
        JsonObject v = n.deepCopy();
        String id = str(n, "article_id");
        v.addProperty("id", id);
        v.addProperty("is_vote", marked("news_votes", u, id) ? "1" : "0");
        v.addProperty("is_collection", marked("news_favs", u, id) ? "1" : "0");
        v.addProperty("comments", String.valueOf(b.where("news_comments", c -> id.equals(str(c, "article_id"))).size()));
        v.addProperty("share_web_url", b.baseUrl() + "page/news.html?article_id=" + id);
        v.addProperty("share_pic", str(n, "pic"));
        v.addProperty("share_message", str(n, "message"));
        return v;
    }

    private List<JsonObject> views(List<JsonObject> l, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : l) out.add(view(n, u));
        return out;
    }

    private JsonObject list(Req r) {
        String cat = r.s("category_id");
        List<JsonObject> l = b.where("news", n -> cat.isEmpty() || cat.equals(str(n, "category_id")));
        JsonArray focus = new JsonArray();
        for (JsonObject n : l) {
            if ("1".equals(str(n, "is_recommend"))) {
                focus.add(obj("article_id", str(n, "article_id"), "title", str(n, "title"), "pic", str(n, "pic"),
                        "pic_url", str(n, "pic"), "pic_text", str(n, "title"), "type", "0",
                        "web_url", b.baseUrl() + "page/news.html?article_id=" + str(n, "article_id")));
            }
        }
        return ok(obj("news_focus", focus, "news_list", arr(views(page(l, r), r.userOrNull()))));
    }

    private JsonObject detail(Req r) {
        JsonObject n = article(r.need("article_id", "文章不存在"));
        n.addProperty("views", String.valueOf((long) num(str(n, "views")) + 1));
        return ok(view(n, r.userOrNull()));
    }

    private JsonObject comments(Req r) {
        String id = str(article(r.need("article_id", "文章不存在")), "article_id");
        return ok(arr(page(b.where("news_comments", c -> id.equals(str(c, "article_id"))), r)));
    }

    private JsonObject favourites(Req r) {
        JsonObject u = r.user();
        List<JsonObject> l = new ArrayList<>();
        List<JsonObject> favs = b.mine("news_favs", u);
        for (int i = favs.size() - 1; i >= 0; i--) {
            JsonObject n = b.find("news", "article_id", str(favs.get(i), "article_id"));
            if (n != null) l.add(view(n, u));
        }
        return ok(arr(page(l, r)));
    }

    private JsonObject search(Req r) {
        String q = r.need("search_content", "请输入搜索内容");
        List<JsonObject> l = b.where("news", n -> (str(n, "title") + str(n, "message")).contains(q));
        return ok(arr(views(page(l, r), r.userOrNull())));
    }

    /** Like or favourite: on when off, off when on; the count follows. */
    private JsonObject toggle(Req r, String table, String count) {
        JsonObject u = r.user();
        JsonObject n = article(r.need("article_id", "文章不存在"));
        String id = str(n, "article_id");
        boolean on = marked(table, u, id);
        if (on) {
            b.table(table).removeIf(m -> str(m, "uid").equals(str(u, "uid")) && id.equals(str(m, "article_id")));
        } else {
            b.table(table).add(obj("uid", str(u, "uid"), "article_id", id, "c_on", Backend.now()));
        }
        long c = Math.max(0, (long) num(str(n, count)) + (on ? -1 : 1));
        n.addProperty(count, String.valueOf(c));
        return ok(obj("state", on ? "0" : "1", count, String.valueOf(c)));
    }
}
