/*
 * Stand-in backend for the app's own server: genetic tests and samples, member cards and
 * balance, home-visit services and group consultations.
 */
package com.gardedor.stub.backend;

import com.gardedor.stub.backend.Backend.Fail;
import com.gardedor.stub.backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.gardedor.stub.backend.Backend.arr;
import static com.gardedor.stub.backend.Backend.list;
import static com.gardedor.stub.backend.Backend.money;
import static com.gardedor.stub.backend.Backend.now;
import static com.gardedor.stub.backend.Backend.num;
import static com.gardedor.stub.backend.Backend.obj;
import static com.gardedor.stub.backend.Backend.ok;
import static com.gardedor.stub.backend.Backend.page;
import static com.gardedor.stub.backend.Backend.str;

/** Genetic tests, members, home visits and group consultations. */
class Services {
    private final Backend b;
    private final Catalog catalog;

    Services(Backend b) {
        this.b = b;
        this.catalog = new Catalog(b);
    }

    void register() {
        b.route("wish/index/gene_detection", this::geneMain);
        b.route("address/getPrice", this::genePrice);
        b.route("diagnosis/submitGeneDetectionOrder", this::geneOrder);
        b.route("diagnosis/geneOrderList", this::geneOrders);
        b.route("diagnosis/geneOrderDetail", r -> ok(Orders.detail(b, Orders.mine(b, r, r.need("order_id", "订单号为空")))));
        b.route("wish/index/myGeneSample", r -> ok(arr(page(samples(r.user()), r))));
        b.route("wish/index/delGeneSample", this::deleteSample);
        b.route("wish/index/setDefaultGeneSample", this::defaultSample);
        b.route("wish/index/myDNA", this::myDna);
        b.route("memberCenter/index", this::memberIndex);
        b.route("memberCenter/productDetail", r -> ok(cardView(card(r.need("product_id", "请选择会员卡")))));
        b.route("memberCenter/getUserMemberInfo", r -> ok(memberView(r.user())));
        b.route("memberCenter/shareInfo", r -> ok(b.seedObj("member_share")));
        b.route("memberCenter/getMemberBarrageList", this::barrage);
        b.route("memberCenter/getPromotionProductList", this::promotionCards);
        b.route("diagnosis/submitUserServiceOrder", this::cardOrder);
        b.route("wish/index/doorTodoorService", r -> ok(b.seedObj("door")));
        b.route("wish/index/doorServiceList", this::doorList);
        b.route("address/getDoorServicePrice", this::doorPrice);
        b.route("shop/doorSubmitOrder", this::doorOrder);
        b.route("wish/index/groupConsultation", r -> ok(b.seedObj("meeting_main")));
        b.route("diagnosis/consultationPresentation", this::meetingPrice);
        b.route("diagnosis/grpConsultatSubmitOrder", this::meetingOrder);
    }

    /** Effects of a paid order beyond its state: member cards and genetic samples. */
    static void onPaid(Backend b, JsonObject o, JsonObject u) {
        if ("12".equals(str(o, "type"))) {
            if (str(u, "member_id").isEmpty()) u.addProperty("member_id", "M" + str(u, "uid"));
            u.addProperty("balance", money(num(str(u, "balance")) + num(str(o, "origin_total_amount"))));
            JsonObject card = b.find("cards", "product_id", str(o, "product_id"));
            if (card != null) {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                u.addProperty("service_start", df.format(c.getTime()));
                c.add(Calendar.YEAR, 1);
                u.addProperty("service_end", df.format(c.getTime()));
                for (String k : new String[]{"product_id", "product_name", "times", "service_content",
                        "service_range", "min_product_img", "max_product_img", "icon"}) {
                    u.addProperty(k, str(card, k));
                }
                u.addProperty("service_type", str(card, "product_category"));
                card.addProperty("sold", String.valueOf((long) num(str(card, "sold")) + 1));
            }
        } else if ("14".equals(str(o, "type"))) {
            JsonArray l = new JsonArray();
            l.add(obj("logistic_text", "订单已支付，等待商家发货", "time", now()));
            o.add("logistic_information", l);
        } else if ("13".equals(str(o, "type"))) {
            boolean first = b.mine("samples", u).isEmpty();
            for (int i = 0; i < Math.max(1, (int) num(str(o, "num"))); i++) {
                String id = b.newId();
                b.table("samples").add(obj("sample_id", id, "sample_no", "S" + str(o, "order_no") + "-" + (i + 1),
                        "sample_name", str(o, "gene_name"), "sample_type", "唾液采样盒", "is_default", first && i == 0 ? "1" : "0",
                        "uid", str(u, "uid"), "order_id", str(o, "id"), "c_on", now()));
            }
        }
    }

    // ---- genetic tests ----

    private JsonObject gene(String id) {
        return b.need("genes", "gene_id", id, "检测项目不存在");
    }

    private JsonObject geneMain(Req r) {
        JsonObject m = b.seedObj("gene_main");
        JsonArray l = new JsonArray();
        for (JsonObject g : page(b.table("genes"), r)) {
            l.add(obj("gene_id", str(g, "gene_id"), "gene_name", str(g, "gene_name"), "gene_img_pic", str(g, "gene_img_pic")));
        }
        m.add("list", l);
        return ok(m);
    }

    /** Fills the order-like answer with the user's default address (is_have_address 0/1). */
    private void addressInto(JsonObject o, JsonObject u) {
        JsonObject a = Account.defaultAddress(b, u);
        o.addProperty("is_have_address", a == null ? "0" : "1");
        for (String k : new String[]{"address_id", "user_name", "mobile", "address_desc"}) {
            o.addProperty(k, a == null ? "" : str(a, k));
        }
    }

    private JsonObject genePrice(Req r) {
        JsonObject g = gene(r.need("gene_id", "请选择检测项目"));
        JsonObject o = obj("gene_id", str(g, "gene_id"), "gene_name", str(g, "gene_name"),
                "gene_img_pic", str(g, "gene_img_pic"), "total_amount", str(g, "price"),
                "promotion_price", str(g, "promotion_price"), "origin_total_amount",
                money(num(str(g, "price")) + num(str(g, "promotion_price"))));
        addressInto(o, r.user());
        return ok(o);
    }

    private JsonObject ownAddress(JsonObject u, String id) {
        JsonObject a = b.find("addresses", "address_id", id);
        if (a == null || !str(a, "uid").equals(str(u, "uid"))) throw new Fail("请选择收货地址");
        return a;
    }

    private JsonObject geneOrder(Req r) {
        JsonObject u = r.user();
        JsonObject g = gene(r.need("gene_id", "请选择检测项目"));
        JsonObject a = ownAddress(u, r.s("address_id"));
        int n = r.i("num", 1);
        if (n < 1) throw new Fail("数量不正确");
        JsonObject o = Orders.newOrder(b, u, "13");
        o.addProperty("gene_id", str(g, "gene_id"));
        o.addProperty("gene_name", str(g, "gene_name"));
        o.addProperty("gene_img_pic", str(g, "gene_img_pic"));
        o.addProperty("name", str(g, "gene_name"));
        o.addProperty("pic", str(g, "gene_img_pic"));
        o.addProperty("num", String.valueOf(n));
        o.addProperty("memo", r.s("memo"));
        o.addProperty("promotion_price", money(num(str(g, "promotion_price")) * n));
        for (String k : new String[]{"address_id", "user_name", "address_desc"}) o.addProperty(k, str(a, k));
        o.addProperty("mobile", str(a, "mobile"));
        Orders.setTotal(b, u, o, num(str(g, "price")) * n, "");
        return ok(Orders.detail(b, o));
    }

    private JsonObject geneOrders(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : b.mine("orders", r.user())) {
            if ("13".equals(str(o, "type")) && !"1".equals(str(o, "hidden"))) out.add(Orders.view(o));
        }
        Collections.reverse(out);
        return ok(arr(page(out, r)));
    }

    private List<JsonObject> samples(JsonObject u) {
        return b.mine("samples", u);
    }

    private JsonObject ownSample(Req r) {
        JsonObject u = r.user();
        JsonObject s = b.find("samples", "sample_id", r.need("sample_id", "请选择样本"));
        if (s == null || !str(s, "uid").equals(str(u, "uid"))) throw new Fail("样本不存在");
        return s;
    }

    private JsonObject deleteSample(Req r) {
        JsonObject s = ownSample(r);
        b.table("samples").remove(s);
        List<JsonObject> rest = samples(r.user());
        if ("1".equals(str(s, "is_default")) && !rest.isEmpty()) rest.get(0).addProperty("is_default", "1");
        return ok();
    }

    private JsonObject defaultSample(Req r) {
        JsonObject s = ownSample(r);
        for (JsonObject o : samples(r.user())) o.addProperty("is_default", o == s ? "1" : "0");
        return ok();
    }

    /** My DNA page: the user with sample and open-order counts, and the tags of the tested items. */
    private JsonObject myDna(Req r) {
        JsonObject u = r.user();
        int open = 0;
        List<String> tags = new ArrayList<>();
        for (JsonObject o : b.mine("orders", u)) {
            if (!"13".equals(str(o, "type")) || "2".equals(str(o, "cancel_status"))) continue;
            if (!"4".equals(str(o, "status")) && !"5".equals(str(o, "status"))) open++;
            if (!"1".equals(str(o, "status"))) {
                JsonObject g = b.find("genes", "gene_id", str(o, "gene_id"));
                for (String t : Catalog.strings(g == null ? null : g.getAsJsonArray("tags"))) if (!tags.contains(t)) tags.add(t);
            }
        }
        JsonObject user = obj("uid", str(u, "uid"), "user_name", str(u, "user_name"), "avatar_file", str(u, "avatar_file"),
                "model_num", String.valueOf(samples(u).size()), "order_num", String.valueOf(open));
        JsonArray t = new JsonArray();
        for (String s : tags) t.add(s);
        return ok(obj("user_info", user, "desc", t));
    }

    // ---- members ----

    private JsonObject card(String id) {
        return b.need("cards", "product_id", id, "会员卡不存在");
    }

    /** Promotion window: from today 00:00 for the seeded number of days. */
    private JsonObject promotion() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String start = df.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, (int) num(str(b.seed.getAsJsonObject("promotion"), "days")));
        long diff = Math.max(0, (c.getTimeInMillis() - System.currentTimeMillis()) / 1000);
        return obj("start_promotion", start, "end_promotion", df.format(c.getTime()), "diff_end_promotion", String.valueOf(diff),
                "promotion_text", str(b.seed.getAsJsonObject("promotion"), "promotion_text"));
    }

    private JsonObject cardView(JsonObject c) {
        JsonObject v = c.deepCopy();
        if ("1".equals(str(c, "is_promotion"))) {
            JsonObject p = promotion();
            v.addProperty("end_promotion", str(p, "end_promotion"));
            v.addProperty("diff_end_promotion", str(p, "diff_end_promotion"));
        }
        return v;
    }

    JsonObject memberView(JsonObject u) {
        JsonObject v = u.deepCopy();
        JsonObject p = promotion();
        for (String k : p.keySet()) v.add(k, p.get(k));
        v.addProperty("balance", money(num(str(u, "balance"))));
        if (!Orders.isMember(u)) v.addProperty("product_name", "普通用户");
        return v;
    }

    private JsonObject memberIndex(Req r) {
        JsonObject v = memberView(r.user());
        JsonArray normal = new JsonArray(), promo = new JsonArray();
        for (JsonObject c : b.table("cards")) (("1".equals(str(c, "is_promotion"))) ? promo : normal).add(cardView(c));
        v.add("normal_card", normal);
        v.add("promotion_card", promo);
        v.add("footer", b.seedArr("member_footer"));
        return ok(v);
    }

    private JsonObject barrage(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject o : b.table("orders")) {
            if (!"12".equals(str(o, "type")) || "1".equals(str(o, "status"))) continue;
            JsonObject u = b.find("users", "uid", str(o, "uid"));
            out.add(obj("user_name", str(u, "user_name"), "avatar", str(u, "avatar_file"), "avatar_file", str(u, "avatar_file"),
                    "product_name", str(o, "product_name"), "mobile", str(u, "mobile")));
        }
        for (JsonObject s : list(b.seedArr("member_barrage"))) out.add(s);
        return ok(out);
    }

    private JsonObject promotionCards(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : b.table("cards")) if ("1".equals(str(c, "is_promotion"))) l.add(cardView(c));
        JsonObject p = promotion();
        return ok(obj("promotion_card", arr(page(l, r)), "start_promotion", str(p, "start_promotion"),
                "end_promotion", str(p, "end_promotion"), "diff_end_promotion", str(p, "diff_end_promotion")));
    }

    /** A member card (product_id) or a plain recharge of total_amount (no product_id). */
    private JsonObject cardOrder(Req r) {
        JsonObject u = r.user();
        JsonObject o;
        if (r.has("product_id")) {
            JsonObject c = card(r.s("product_id"));
            o = Orders.newOrder(b, u, "12");
            for (String k : new String[]{"product_id", "product_name", "max_product_img", "min_product_img"}) {
                o.addProperty(k, str(c, k));
            }
            o.addProperty("name", str(c, "product_name"));
            o.addProperty("pic", str(c, "thumb_img"));
            Orders.setTotal(b, u, o, num(str(c, "total_amount")), r.s("coupon_id"));
            // the card's face value (credited when paid), its discount in 折 and its year of service
            o.addProperty("origin_total_amount", str(c, "origin_total_amount"));
            o.addProperty("promotion_price", money(num(str(o, "total_amount")) * 10 / num(str(c, "origin_total_amount"))));
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            o.addProperty("service_start_1", df.format(cal.getTime()));
            cal.add(Calendar.YEAR, 1);
            o.addProperty("service_end_1", df.format(cal.getTime()));
        } else {
            double amount = r.d("total_amount");
            if (amount <= 0) throw new Fail("请输入充值金额");
            o = Orders.newOrder(b, u, "12");
            o.addProperty("product_id", "");
            o.addProperty("product_name", "会员充值");
            o.addProperty("name", "会员充值");
            o.addProperty("service_start_1", "");
            o.addProperty("service_end_1", "");
            Orders.setTotal(b, u, o, amount, r.s("coupon_id"));
        }
        for (String k : new String[]{"user_name", "avatar_file", "service_start", "service_end"}) o.addProperty(k, str(u, k));
        return ok(Orders.detail(b, o));
    }

    // ---- home visits ----

    private JsonObject door(String id) {
        return b.need("door_services", "door_id", id, "服务不存在");
    }

    private JsonObject doorList(Req r) {
        String cat = r.has("category_id") ? r.s("category_id") : r.s("id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : b.table("door_services")) {
            if (cat.isEmpty() || cat.equals(str(d, "category_id"))) l.add(d.deepCopy());
        }
        return ok(arr(page(l, r)));
    }

    private JsonObject doorPrice(Req r) {
        JsonObject v = door(r.need("door_id", "请选择服务")).deepCopy();
        addressInto(v, r.user());
        return ok(v);
    }

    private JsonObject doorOrder(Req r) {
        JsonObject u = r.user();
        JsonObject d = door(r.need("door_id", "请选择服务"));
        JsonObject a = ownAddress(u, r.s("address_id"));
        JsonObject o = Orders.newOrder(b, u, "15");
        Orders.setTime(o, r.need("appointment_time", "请选择服务时间"), "");
        o.addProperty("appointment_time", r.s("appointment_time")); // as typed, with its hour
        o.addProperty("door_id", str(d, "door_id"));
        o.addProperty("name", str(d, "door_name"));
        o.addProperty("pic", str(d, "pic"));
        o.addProperty("diagnosis_type_name", str(d, "category_name"));
        o.addProperty("appointment_name", str(d, "door_name"));
        o.addProperty("department_name", str(d, "category_name"));
        o.addProperty("category_name", str(d, "category_name"));
        o.addProperty("memo", r.s("memo"));
        for (String k : new String[]{"address_id", "user_name", "address_desc", "mobile"}) o.addProperty(k, str(a, k));
        o.addProperty("service_fee", str(d, "total_amount"));
        Orders.setTotal(b, u, o, num(str(d, "total_amount")), "");
        return ok(Orders.detail(b, o));
    }

    // ---- group consultations ----

    private List<JsonObject> doctorsIn(String arr) {
        List<JsonObject> l = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(Backend.dec(arr)); // the app sends it URL-encoded
        while (m.find()) l.add(catalog.doctorView(catalog.doctor(m.group())));
        return l;
    }

    private JsonObject meetingPrices(int doctors, Req r) {
        JsonObject p = b.seedObj("prices");
        double each = num(str(p, "group_consultation_price"));
        double total = each * Math.max(1, doctors)
                + ("1".equals(r.s("diagnosis_on")) ? num(str(p, "diagnosis_price")) : 0)
                + ("1".equals(r.s("car_on")) ? num(str(p, "car_price")) : 0);
        return obj("diagnosis_price", str(p, "diagnosis_price"), "car_price", str(p, "car_price"),
                "group_consultation_price", money(each), "total_amount", money(total), "mobile", str(b.seed, "service_mobile"));
    }

    private JsonObject meetingPrice(Req r) {
        List<JsonObject> docs = doctorsIn(r.s("doctor_id_arr"));
        JsonObject u = r.userOrNull();
        JsonArray cases = new JsonArray();
        if (u != null) {
            for (JsonObject c : b.mine("cases", u)) cases.add(obj("case_id", str(c, "case_id"), "disease_name", str(c, "disease_name")));
        }
        return ok(obj("doctor_info", arr(docs), "group_info", meetingPrices(docs.size(), r), "case_list", cases));
    }

    private JsonObject meetingOrder(Req r) {
        JsonObject u = r.user();
        boolean rec = "1".equals(r.s("is_rec"));
        String name = r.need("user_name", "请输入患者姓名");
        String mobile = r.need("mobile", "请输入手机号");
        if (!Account.isMobile(mobile)) throw new Fail("手机号格式不正确");
        if (rec) Account.checkCode(b, "grp", mobile, r.s("code"));
        List<JsonObject> docs = doctorsIn(r.s("doctor_id_arr"));
        if (!rec && docs.isEmpty()) throw new Fail("请选择会诊专家");
        JsonObject c = null;
        if (r.has("case_id")) {
            c = b.find("cases", "case_id", r.s("case_id"));
            if (c == null || !str(c, "uid").equals(str(u, "uid"))) throw new Fail("病历不存在");
        }
        int n = rec ? Math.max(1, r.i("person_num", 1)) : docs.size();
        JsonObject price = meetingPrices(n, r);
        JsonObject o = Orders.newOrder(b, u, rec ? "10" : "9");
        if (r.has("appointment_time")) Orders.setTime(o, r.s("appointment_time"), "");
        o.addProperty("family_name", name);
        o.addProperty("user_name", name);
        o.addProperty("mobile", mobile);
        o.addProperty("content", r.s("remark"));
        o.addProperty("memo", r.s("remark"));
        o.addProperty("case_id", c == null ? "" : str(c, "case_id"));
        o.addProperty("person_num", String.valueOf(n));
        // a part name sent twice keeps one file, as a form server does (the parser keys repeats name#n)
        o.addProperty("case_files", String.valueOf(r.files.keySet().stream().filter(k -> k.indexOf('#') < 0).count()));
        o.addProperty("diagnosis_type_name", rec ? "帮我推荐" : "专家会诊");
        o.add("doctor_list", arr(docs));
        if (!docs.isEmpty()) {
            o.addProperty("department_name", str(docs.get(0), "department_name"));
            o.addProperty("hospital_name", str(docs.get(0), "hospital_name"));
            o.addProperty("pic", str(docs.get(0), "avatar_file"));
            o.addProperty("avatar_file", str(docs.get(0), "avatar_file"));
        }
        o.addProperty("car_fee", "1".equals(r.s("car_on")) ? str(price, "car_price") : "0");
        o.addProperty("diagnosis_fee", "1".equals(r.s("diagnosis_on")) ? str(price, "diagnosis_price") : "0");
        o.addProperty("service_fee", money(num(str(price, "group_consultation_price")) * n));
        Orders.setTotal(b, u, o, num(str(price, "total_amount")), "");
        return ok(Orders.detail(b, o));
    }
}
