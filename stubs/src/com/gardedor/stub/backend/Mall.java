/*
 * Stand-in backend for the app's own server: mall home, categories, goods and their specs,
 * search, flash sales, cart and goods orders.
 */
package com.gardedor.stub.backend;

import com.gardedor.stub.backend.Backend.Fail;
import com.gardedor.stub.backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static com.gardedor.stub.backend.Backend.arr;
import static com.gardedor.stub.backend.Backend.money;
import static com.gardedor.stub.backend.Backend.num;
import static com.gardedor.stub.backend.Backend.obj;
import static com.gardedor.stub.backend.Backend.ok;
import static com.gardedor.stub.backend.Backend.page;
import static com.gardedor.stub.backend.Backend.str;

/**
 * Mall. A goods row may carry spec groups ("attrs") and "variants" mapping sorted attr ids
 * ("3,5") to the product_id of the matching goods row; the cart holds product ids and numbers.
 */
class Mall {
    private final Backend b;

    Mall(Backend b) {
        this.b = b;
    }

    void register() {
        b.route("shop/index", this::index);
        b.route("shop/getCategoryShopList", this::category);
        b.route("shop/product", this::search);
        b.route("shop/promotion_list", this::promotions);
        b.route("shop/cart_list", this::cart);
        b.route("shop/order", this::order);
        b.route("product/detail", this::detail);
        b.route("product/getProductAttrInfo", this::byAttrs);
        b.route("cart/add", this::add);
        b.route("cart/operatorCartProduct", this::operate);
        b.route("cart/cartNum", r -> ok(obj("cart_num", cartNum(r.userOrNull()))));
    }

    // ---- goods ----

    private JsonObject goods(String id) {
        return b.need("goods", "product_id", id, "商品不存在");
    }

    /** Goods as the app reads them (promotion end in epoch seconds, countdown in whole seconds). */
    private JsonObject view(JsonObject g) {
        JsonObject v = g.deepCopy();
        v.remove("attrs");
        v.remove("variants");
        v.remove("images");
        v.remove("stock");
        v.remove("cat_id");
        boolean promo = "1".equals(str(g, "is_promote"));
        v.addProperty("unit_price", promo ? str(g, "promote_price") : str(g, "price"));
        if (promo) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, (int) num(str(g, "promote_days")));
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            v.addProperty("promote_end_date", String.valueOf(c.getTimeInMillis() / 1000));
            v.addProperty("diff_promote_end_date", String.valueOf(Math.max(0, (c.getTimeInMillis() - System.currentTimeMillis()) / 1000)));
        } else {
            v.addProperty("promote_end_date", "0");
            v.addProperty("diff_promote_end_date", "0");
        }
        v.remove("promote_days");
        v.addProperty("share_content", str(g, "product_name"));
        return v;
    }

    private JsonObject withImages(JsonObject g) {
        JsonObject v = view(g);
        JsonArray pics = new JsonArray();
        for (String s : Catalog.strings(g.getAsJsonArray("images"))) pics.add(obj("pic_url", s));
        if (pics.size() == 0) pics.add(obj("pic_url", str(g, "goods_thumb")));
        v.add("product_images", pics);
        return v;
    }

    /** Goods that are listed on their own (spec variants are reached through their product). */
    private List<JsonObject> listed() {
        return b.where("goods", g -> str(g, "parent_id").isEmpty());
    }

    private static void sort(List<JsonObject> l, String sortIndex) {
        if (sortIndex.startsWith("unit_price")) {
            l.sort(Comparator.comparingDouble(v -> num(str(v, "unit_price"))));
        } else if (sortIndex.startsWith("sales")) {
            l.sort(Comparator.comparingDouble(v -> num(str(v, "sales"))));
        } else {
            return;
        }
        if (sortIndex.endsWith("desc")) java.util.Collections.reverse(l);
    }

    private JsonObject index(Req r) {
        JsonObject shop = b.seedObj("shop");
        JsonArray promo = new JsonArray();
        for (JsonObject g : listed()) if ("1".equals(str(g, "is_promote"))) promo.add(view(g));
        shop.add("promotion_list", promo);
        shop.addProperty("cart_num", cartNum(r.userOrNull()));
        return ok(shop);
    }

    private JsonObject category(Req r) {
        String cat = r.s("cat_id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : listed()) if (cat.isEmpty() || cat.equals(str(g, "cat_id"))) l.add(view(g));
        sort(l, r.s("sort_index"));
        return ok(obj("cart_num", cartNum(r.userOrNull()), "product_list", arr(page(l, r))));
    }

    private JsonObject search(Req r) {
        String q = r.s("search_content");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : listed()) {
            if ((str(g, "product_name") + str(g, "editor_content")).contains(q)) l.add(view(g));
        }
        return ok(arr(page(l, r)));
    }

    private JsonObject promotions(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : listed()) if ("1".equals(str(g, "is_promote"))) l.add(view(g));
        return ok(arr(page(l, r)));
    }

    private JsonObject detail(Req r) {
        JsonObject g = goods(r.need("product_id", "请选择商品"));
        JsonObject d = obj("product_info", withImages(g), "cart_num", cartNum(r.userOrNull()),
                "share_url", b.baseUrl() + "page/goods.html?product_id=" + str(g, "product_id"));
        JsonObject attrs = new JsonObject(), all = new JsonObject(), details = new JsonObject();
        int i = 0;
        if (g.has("attrs")) for (JsonElement a : g.getAsJsonArray("attrs")) attrs.add(String.valueOf(++i), a.deepCopy());
        if (g.has("variants")) {
            for (String key : g.getAsJsonObject("variants").keySet()) {
                JsonArray ids = new JsonArray();
                for (String s : key.split(",")) ids.add(s);
                all.add(key, ids);
                JsonObject v = b.find("goods", "product_id", g.getAsJsonObject("variants").get(key).getAsString());
                if (v != null) details.add(key, withImages(v));
            }
        }
        Backend.put(d, "product_attr", attrs.size() == 0 ? "" : attrs);
        Backend.put(d, "all_attr_product", all.size() == 0 ? "" : all);
        Backend.put(d, "all_product_detail", details.size() == 0 ? "" : details);
        return ok(d);
    }

    private JsonObject byAttrs(Req r) {
        JsonObject g = goods(r.need("product_id", "请选择商品"));
        String[] ids = r.s("attr_str").split(",");
        for (int i = 0; i < ids.length; i++) ids[i] = ids[i].trim();
        Arrays.sort(ids);
        String key = String.join(",", ids);
        JsonObject variants = g.getAsJsonObject("variants");
        if (variants == null || !variants.has(key)) return ok(new JsonObject());
        return ok(withImages(goods(variants.get(key).getAsString())));
    }

    // ---- cart ----

    private String cartNum(JsonObject u) {
        if (u == null) return "0";
        long n = 0;
        for (JsonObject c : b.mine("cart", u)) n += (long) num(str(c, "num"));
        return String.valueOf(n);
    }

    private JsonObject cartItem(JsonObject u, String productId) {
        for (JsonObject c : b.mine("cart", u)) if (productId.equals(str(c, "product_id"))) return c;
        return null;
    }

    private static void checkStock(JsonObject g, long n) {
        if (n > (long) num(str(g, "stock"))) throw new Fail("库存不足");
    }

    private JsonObject add(Req r) {
        JsonObject u = r.user();
        JsonObject g = goods(r.need("product_id", "请选择商品"));
        int n = r.i("num", 1);
        if (n < 1) throw new Fail("数量不正确");
        JsonObject c = cartItem(u, str(g, "product_id"));
        long total = n + (c == null ? 0 : (long) num(str(c, "num")));
        checkStock(g, total);
        if (c == null) {
            c = obj("cart_item_id", b.newId(), "uid", str(u, "uid"), "product_id", str(g, "product_id"));
            b.table("cart").add(c);
        }
        c.addProperty("num", String.valueOf(total));
        return ok(obj("cart_num", cartNum(u)));
    }

    /** Parses [{product_id, num, cart_item_id}] as the cart screens send it. */
    private static List<JsonObject> items(String s) {
        List<JsonObject> l = new ArrayList<>();
        if (s.trim().isEmpty()) return l;
        try {
            for (JsonElement e : JsonParser.parseString(s).getAsJsonArray()) l.add(e.getAsJsonObject());
        } catch (RuntimeException e) {
            throw new Fail("商品参数格式不正确");
        }
        return l;
    }

    /** Replaces the cart with the listed goods and numbers (unlisted items are deleted). */
    private JsonObject operate(Req r) {
        JsonObject u = r.user();
        List<JsonObject> keep = new ArrayList<>();
        for (JsonObject it : items(r.s("cart_str"))) {
            JsonObject c = cartItem(u, str(it, "product_id"));
            if (c == null) throw new Fail("购物车中没有该商品");
            int n = (int) num(str(it, "num"));
            if (n < 1) throw new Fail("数量不正确");
            checkStock(goods(str(c, "product_id")), n);
            c.addProperty("num", String.valueOf(n));
            keep.add(c);
        }
        b.table("cart").removeIf(c -> str(c, "uid").equals(str(u, "uid")) && !keep.contains(c));
        return ok(obj("cart_num", cartNum(u)));
    }

    private JsonObject lineView(JsonObject g, int n, String cartItemId) {
        JsonObject v = view(g);
        v.addProperty("quantity", String.valueOf(n));
        v.addProperty("num", String.valueOf(n));
        v.addProperty("cart_item_id", cartItemId);
        return v;
    }

    private JsonObject cart(Req r) {
        JsonObject u = r.user();
        JsonArray l = new JsonArray();
        for (JsonObject c : b.mine("cart", u)) {
            l.add(lineView(goods(str(c, "product_id")), (int) num(str(c, "num")), str(c, "cart_item_id")));
        }
        JsonObject d = new JsonObject();
        d.add("0", obj("title", str(b.seed.getAsJsonObject("shop"), "cart_title"), "list", l));
        return ok(d);
    }

    // ---- goods orders ----

    private JsonObject order(Req r) {
        JsonObject u = r.user();
        List<JsonObject> items = items(r.s("product_str"));
        if (items.isEmpty()) throw new Fail("请选择商品");
        JsonArray lines = new JsonArray();
        double sum = 0;
        for (JsonObject it : items) {
            JsonObject g = goods(str(it, "product_id"));
            int n = (int) num(str(it, "num"));
            if (n < 1) throw new Fail("数量不正确");
            checkStock(g, n);
            JsonObject line = lineView(g, n, str(it, "cart_item_id"));
            sum += num(str(line, "unit_price")) * n;
            lines.add(line);
        }
        JsonObject shop = b.seed.getAsJsonObject("shop");
        double postage = sum >= num(str(shop, "free_postage_over")) ? 0 : num(str(shop, "postage_fee"));
        if (!"0".equals(r.s("is_preview"))) {
            JsonObject a = Account.defaultAddress(b, u);
            return ok(obj("address_list", a == null ? "" : a.deepCopy(), "product_list", lines,
                    "total_amount", money(sum + postage), "postage_fee", money(postage),
                    "is_have_address", a == null ? "0" : "1"));
        }
        JsonObject a = b.find("addresses", "address_id", r.s("address_id"));
        if (a == null || !str(a, "uid").equals(str(u, "uid"))) throw new Fail("请选择收货地址");
        JsonObject o = Orders.newOrder(b, u, "14");
        o.add("product_list", lines);
        o.addProperty("product_name", str(lines.get(0).getAsJsonObject(), "product_name"));
        o.addProperty("min_product_img", str(lines.get(0).getAsJsonObject(), "goods_thumb"));
        o.addProperty("pic", str(lines.get(0).getAsJsonObject(), "goods_thumb"));
        o.addProperty("appointment_time", Backend.now());
        o.addProperty("memo", r.s("memo"));
        o.addProperty("postage_fee", money(postage));
        o.addProperty("product_total_amount", money(sum));
        for (String k : new String[]{"address_id", "user_name", "address_desc", "mobile"}) o.addProperty(k, str(a, k));
        Orders.setTotal(b, u, o, sum + postage, "");
        o.addProperty("origin_amount", money(sum));
        for (JsonObject it : items) {
            JsonObject g = goods(str(it, "product_id"));
            long n = (long) num(str(it, "num"));
            g.addProperty("stock", String.valueOf((long) num(str(g, "stock")) - n));
            g.addProperty("sales", String.valueOf((long) num(str(g, "sales")) + n));
            JsonObject c = cartItem(u, str(it, "product_id"));
            if (c != null) b.table("cart").remove(c);
        }
        return ok(obj("order_no", str(o, "order_no"), "order_id", str(o, "id"), "total_amount", str(o, "total_amount")));
    }

    /** Puts the goods of a cancelled goods order back in stock. */
    static void restock(Backend b, JsonObject o) {
        if (!o.has("product_list")) return;
        for (JsonElement e : o.getAsJsonArray("product_list")) {
            JsonObject g = b.find("goods", "product_id", str(e.getAsJsonObject(), "product_id"));
            long n = (long) num(str(e.getAsJsonObject(), "num"));
            if (g != null) {
                g.addProperty("stock", String.valueOf((long) num(str(g, "stock")) + n));
                g.addProperty("sales", String.valueOf(Math.max(0, (long) num(str(g, "sales")) - n)));
            }
        }
    }
}
