/*
 * Stand-in backend for the app's own server: service orders (submit, list, detail, cancel,
 * tracking, review), coupons on orders and paying (charge, paid notice, member balance).
 */
package com.gardedor.stub.backend;

import com.gardedor.stub.backend.Backend.Fail;
import com.gardedor.stub.backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.gardedor.stub.backend.Backend.arr;
import static com.gardedor.stub.backend.Backend.money;
import static com.gardedor.stub.backend.Backend.now;
import static com.gardedor.stub.backend.Backend.num;
import static com.gardedor.stub.backend.Backend.obj;
import static com.gardedor.stub.backend.Backend.ok;
import static com.gardedor.stub.backend.Backend.page;
import static com.gardedor.stub.backend.Backend.str;

/**
 * Orders. Types: 1 registration/doctor booking (appointment_type 1-4), 2 escort, 3 bed, 4 nurse,
 * 5 lodging, 6 check-up, 7 high-end check-up, 8 critical illness, 9 group consultation, 10
 * recommended consultation, 11 expert question, 12 member card/recharge, 13 genetic test, 14 goods,
 * 15 home visit. Status: 1 unpaid, 2 paid, 3 in service, 4 done (review open), cancel_status 2 =
 * cancelled. An order becomes paid only through the member balance (useBalance) or the payment
 * provider's notice ({@link Backend#notifyPaid}); payData only hands out a charge.
 */
class Orders {
    private static final String[][] TYPES = {
            {"1", "挂号", "预约挂号"}, {"2", "陪诊", "陪诊服务"}, {"3", "床位", "床位手术"}, {"4", "护工", "找护工"},
            {"5", "住宿", "就医住宿"}, {"6", "体检", "常规体检"}, {"7", "体检", "高端体检"}, {"8", "重疾", "重疾服务"},
            {"9", "会诊", "专家会诊"}, {"10", "会诊", "帮我推荐"}, {"11", "问诊", "专家问答"}, {"12", "会员", "会员服务"},
            {"13", "基因", "基因检测"}, {"14", "商城", "商城订单"}, {"15", "上门", "上门服务"}};
    private static final String[] APPOINTMENT = {"", "普通号", "专家号", "特需号", "指定专家"};

    private final Backend b;
    private final Catalog catalog;

    Orders(Backend b) {
        this.b = b;
        this.catalog = new Catalog(b);
    }

    void register() {
        b.route("diagnosis/submitOrder", this::submit);
        b.route("diagnosis/orderList", this::list);
        b.route("diagnosis/orderdetail", r -> ok(detail(b, mine(b, r, r.need("order_id", "订单号为空")))));
        b.route("diagnosis/cancel_order", this::cancel);
        b.route("diagnosis/getOrderProcess", this::process);
        b.route("diagnosis/askDoctorSubmitOrder", this::ask);
        b.route("diagnosis/caseData", this::createCase);
        b.route("review/addReviewOrder", this::review);
        b.route("diagnosis/payData", this::charge);
        b.route("diagnosis/useBalance", this::useBalance);
        b.route("diagnosis/reduceMoney", this::reduce);
    }

    // ---- shared helpers (also used by Services and Mall) ----

    static JsonObject newOrder(Backend b, JsonObject u, String type) {
        String id = b.newId();
        String[] t = TYPES[0];
        for (String[] x : TYPES) if (x[0].equals(type)) t = x;
        JsonObject o = obj("id", id, "order_id", id, "diagnosis_id", id,
                "order_no", "GD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id,
                "uid", str(u, "uid"), "type", type, "status", "1", "cancel_status", "1", "is_review", "0",
                "show_status", "0", "pay_method", "alipay", "c_on", now(), "m_on", now(), "hidden", "0",
                "short_name", t[1], "short_type_text", t[1], "product_type", t[2], "product_type_text", t[2],
                "appointment_name", t[2], "name", "", "hospital_id", "", "hospital_name", "", "pic", "", "type_text", "",
                "department_id", "", "department_name", "", "doctor_id", "", "doctor_name", "",
                "family_id", "", "family_name", "", "mobile", str(u, "mobile"), "link_mobile", str(u, "mobile"),
                "service_mobile", str(b.seed, "service_mobile"), "appointment_time", "", "day_time", "",
                "coupon_id", "", "reduce_price", "0", "car_fee", "0", "diagnosis_fee", "0", "service_fee", "0",
                "postage_fee", "0", "total_amount", "0", "origin_total_amount", "0", "origin_amount", "0", "num", "1",
                "is_member", isMember(u) ? "1" : "0");
        o.add("history", new JsonArray());
        b.table("orders").add(o);
        follow(b, o, "订单已提交");
        return o;
    }

    /** Appends a tracking step (diagnosis/getOrderProcess). */
    static void follow(Backend b, JsonObject o, String text) {
        o.addProperty("m_on", now());
        o.getAsJsonArray("history").add(obj("time", now(), "status_text", text, "sys_info", text + "（订单号 " + str(o, "order_no") + "）"));
    }

    static String statusText(JsonObject o) {
        if ("2".equals(str(o, "cancel_status"))) return "已取消";
        switch (str(o, "status")) {
            case "1": return "待付款";
            case "2": return "14".equals(str(o, "type")) ? "待发货" : "待服务";
            case "3": return "服务中";
            case "4": return "1".equals(str(o, "is_review")) ? "已评价" : "待评价";
            case "5": return "已完成";
            case "6": return "退款中";
            case "7": return "已退款";
            default: return "";
        }
    }

    static boolean isMember(JsonObject u) {
        return !str(u, "member_id").isEmpty();
    }

    /** user_member_info: the member's card and balance, or "" for a non-member. */
    static Object memberInfo(JsonObject u) {
        if (u == null || !isMember(u)) return "";
        return obj("uid", str(u, "uid"), "user_name", str(u, "user_name"), "mobile", str(u, "mobile"),
                "product_name", str(u, "product_name"), "product_id", str(u, "product_id"),
                "member_id", str(u, "member_id"), "balance", money(num(str(u, "balance"))));
    }

    /** The order as the app reads it (no internal keys). */
    static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("history");
        v.remove("hidden");
        v.remove("charge_no");
        v.addProperty("status_text", statusText(o));
        v.addProperty("real_price", str(o, "total_amount"));
        if (!v.has("doctor_list")) v.add("doctor_list", new JsonArray());
        if (!v.has("product_list")) v.add("product_list", new JsonArray());
        return v;
    }

    /** Detail view: adds user_member_info and the goods and logistics lists. */
    static JsonObject detail(Backend b, JsonObject o) {
        JsonObject v = view(o);
        put(v, "user_member_info", memberInfo(b.find("users", "uid", str(o, "uid"))));
        if (!v.has("logistic_information")) v.add("logistic_information", new JsonArray());
        return v;
    }

    private static void put(JsonObject o, String k, Object v) {
        Backend.put(o, k, v);
    }

    /** The user's order by id, order_id or order_no. */
    static JsonObject mine(Backend b, Req r, String id) {
        JsonObject u = r.user();
        JsonObject o = b.find("orders", "id", id);
        if (o == null) o = b.find("orders", "order_no", id);
        if (o == null || !str(o, "uid").equals(str(u, "uid"))) throw new Fail("订单不存在");
        return o;
    }

    static void requireUnpaid(JsonObject o) {
        if ("2".equals(str(o, "cancel_status"))) throw new Fail("订单已取消");
        if (!"1".equals(str(o, "status"))) throw new Fail("订单已支付");
    }

    /** Applies one of the user's coupons to an unpaid order. */
    static void applyCoupon(Backend b, JsonObject u, JsonObject o, String couponId) {
        JsonObject c = b.find("coupons", "id", couponId);
        if (c == null || !str(c, "uid").equals(str(u, "uid"))) throw new Fail("优惠券不存在");
        if (!"0".equals(str(c, "status"))) throw new Fail("优惠券已使用");
        if (str(c, "end_on").compareTo(Backend.day(System.currentTimeMillis() / 1000)) < 0) throw new Fail("优惠券已过期");
        if (!str(o, "coupon_id").isEmpty()) throw new Fail("该订单已使用优惠券");
        double total = num(str(o, "total_amount"));
        if (num(str(c, "min_amount")) > total) throw new Fail("订单金额未满足优惠券使用条件");
        double amount = Math.min(total, num(str(c, "amount")));
        o.addProperty("total_amount", money(total - amount));
        o.addProperty("reduce_price", money(amount));
        o.addProperty("coupon_id", couponId);
        c.addProperty("status", "1");
        c.addProperty("m_on", now());
    }

    /** Sets the order's prices: origin total, then the coupon if one is given. */
    static void setTotal(Backend b, JsonObject u, JsonObject o, double total, String couponId) {
        o.addProperty("origin_total_amount", money(total));
        o.addProperty("origin_amount", money(total));
        o.addProperty("total_amount", money(total));
        if (couponId != null && !couponId.isEmpty()) applyCoupon(b, u, o, couponId);
    }

    static void markPaid(Backend b, JsonObject o, String channel) {
        o.addProperty("status", "2");
        o.addProperty("pay_method", channel);
        o.addProperty("pay_time", now());
        follow(b, o, "支付成功");
        JsonObject u = b.find("users", "uid", str(o, "uid"));
        Account.message(b, u, "1", "您的订单 " + str(o, "order_no") + " 已支付成功", str(o, "id"), "");
        Services.onPaid(b, o, u);
    }

    /** An appointment time from the app: epoch seconds (or ms), or a date text. */
    static void setTime(JsonObject o, String raw, String dayTime) {
        String date;
        if (raw.matches("\\d{9,}")) {
            long t = Long.parseLong(raw);
            date = Backend.day(t > 100000000000L ? t / 1000 : t);
        } else {
            date = raw.length() >= 10 ? raw.substring(0, 10) : raw;
        }
        String half = "1".equals(dayTime) ? " 上午" : "2".equals(dayTime) ? " 下午" : "";
        o.addProperty("appointment_date", date);
        o.addProperty("diagnosis_date", date);
        o.addProperty("appointment_time", date + half);
        o.addProperty("day_time", dayTime);
    }

    // ---- handlers ----

    private JsonObject submit(Req r) {
        JsonObject u = r.user();
        String type = r.has("type") ? r.s("type") : "1";
        String time = r.need("appointment_time", "请选择预约时间");
        JsonObject o0 = new JsonObject();
        setTime(o0, time, r.s("day_time"));
        if (str(o0, "appointment_date").compareTo(Backend.day(System.currentTimeMillis() / 1000)) < 0) {
            throw new Fail("预约时间已过");
        }
        JsonObject h = null;
        if (!"7".equals(type) || r.has("hospital_id")) h = catalog.hospital(r.need("hospital_id", "请选择医院"));
        JsonObject dep = null;
        if ("1".equals(type) || r.has("department_id")) {
            dep = catalog.department(r.need("department_id", "请选择科室"));
            if (dep == null) throw new Fail("科室不存在");
        }
        JsonObject person = null;
        if (!"5".equals(type)) {
            person = b.find("family", "fid", r.need("family_id", "请选择就诊人"));
            if (person == null || !str(person, "uid").equals(str(u, "uid"))) throw new Fail("就诊人不存在");
        }
        if (r.has("mobile") && !Account.isMobile(r.s("mobile"))) throw new Fail("手机号格式不正确");
        String at = r.s("appointment_type");
        JsonObject doc = null;
        if (r.has("doctor_id")) doc = catalog.doctor(r.s("doctor_id"));
        if ("1".equals(type) && "4".equals(at) && doc == null) throw new Fail("请选择医生");
        if ("1".equals(type) && doc != null) {
            JsonObject weeks = catalog.weeks(doc);
            String state = "3";
            for (String k : weeks.keySet()) {
                for (JsonObject d : Backend.list(weeks.getAsJsonArray(k))) {
                    if (str(d, "date").equals(str(o0, "appointment_date"))) state = str(d, "2".equals(r.s("day_time")) ? "pm" : "am");
                }
            }
            if ("2".equals(state)) throw new Fail("该时段已约满");
            if (!"1".equals(state)) throw new Fail("医生该时段不出诊");
        }
        JsonObject p = catalog.prices(h == null ? "" : str(h, "id"), doc == null ? "" : str(doc, "id"));
        double base = catalog.basePrice(type, at, p, r);
        double car = "1".equals(r.s("car_on")) ? num(str(p, "car_price")) : 0;
        double diag = "1".equals(r.s("diagnosis_on")) && "1".equals(type) ? num(str(p, "diagnosis_price")) : 0;

        JsonObject o = newOrder(b, u, type);
        for (String k : o0.keySet()) o.add(k, o0.get(k));
        o.addProperty("appointment_type", at);
        if (h != null) {
            o.addProperty("hospital_id", str(h, "id"));
            o.addProperty("hospital_name", str(h, "hospital_name"));
            o.addProperty("hospital_pic", str(h, "pic"));
            o.addProperty("pic", str(h, "pic"));
            o.addProperty("type_text", str(h, "type_text"));
        }
        if (dep != null) {
            o.addProperty("department_id", str(dep, "department_id"));
            o.addProperty("department_name", str(dep, "department_name"));
        }
        if (doc != null) {
            o.addProperty("doctor_id", str(doc, "id"));
            o.addProperty("doctor_name", str(doc, "doctor_name"));
        } else if (r.has("doctor_name")) {
            o.addProperty("doctor_name", r.s("doctor_name"));
        }
        if (person != null) {
            o.addProperty("family_id", str(person, "fid"));
            o.addProperty("family_name", str(person, "user_name"));
            o.addProperty("nursing_age", str(person, "age"));
        }
        if ("1".equals(type)) {
            int k = (int) num(at);
            o.addProperty("appointment_name", k >= 1 && k <= 4 ? APPOINTMENT[k] : APPOINTMENT[1]);
            o.addProperty("diagnosis_type_name", str(o, "appointment_name"));
        }
        if ("7".equals(type)) {
            JsonObject meal = catalog.meal(r.s("physics_id"));
            o.addProperty("name", str(meal, "name"));
            o.addProperty("pic", str(meal, "pic"));
        }
        if (r.has("mobile")) o.addProperty("mobile", r.s("mobile"));
        if (r.has("diagnosis_time")) {
            JsonObject t = new JsonObject();
            setTime(t, r.s("diagnosis_time"), r.s("operation_day_time"));
            o.addProperty("diagnosis_time", str(t, "appointment_time"));
        }
        for (String k : new String[]{"disease", "memo", "stay_days", "person_num", "physics_id",
                "operation_day_time", "hospital_day_time"}) {
            if (r.has(k)) o.addProperty(k, r.s(k));
        }
        // the escort, 重疾服务 and check-up screens read their fee as diagnosis_fee, not service_fee
        boolean feeAsDiagnosis = type.matches("[2467]");
        o.addProperty("service_fee", money(feeAsDiagnosis ? 0 : base));
        o.addProperty("appointment_fee", money(base));
        o.addProperty("car_fee", money(car));
        o.addProperty("diagnosis_fee", money(feeAsDiagnosis ? base : diag));
        try {
            setTotal(b, u, o, base + car + diag, r.s("coupon_id"));
        } catch (Fail f) {
            b.table("orders").remove(o);
            throw f;
        }
        JsonObject resp = ok(view(o));
        put(resp, "user_member_info", memberInfo(u));
        return resp;
    }

    private JsonObject list(Req r) {
        JsonObject u = r.user();
        String s = r.s("search_status");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : b.mine("orders", u)) {
            String type = str(o, "type");
            if ("1".equals(str(o, "hidden")) || "12".equals(type) || "13".equals(type)) continue;
            boolean cancelled = "2".equals(str(o, "cancel_status"));
            String st = str(o, "status");
            if ("1".equals(s) && (cancelled || !"1".equals(st))) continue;
            if ("2".equals(s) && (cancelled || !("2".equals(st) || "3".equals(st)))) continue;
            if ("4".equals(s) && (cancelled || !"4".equals(st) || !"0".equals(str(o, "is_review")))) continue;
            out.add(view(o));
        }
        Collections.reverse(out);
        return ok(arr(page(out, r)));
    }

    private JsonObject cancel(Req r) {
        JsonObject o = mine(b, r, r.need("order_id", "订单号为空"));
        String st = str(o, "status");
        if ("2".equals(str(o, "cancel_status")) || "4".equals(st) || "5".equals(st) || "7".equals(st)) {
            o.addProperty("hidden", "1");
            return ok();
        }
        if (!"1".equals(st)) throw new Fail("订单已支付，请联系客服办理退款");
        o.addProperty("cancel_status", "2");
        JsonObject c = b.find("coupons", "id", str(o, "coupon_id"));
        if (c != null) c.addProperty("status", "0");
        if ("14".equals(str(o, "type"))) Mall.restock(b, o);
        follow(b, o, "订单已取消");
        return ok();
    }

    private JsonObject process(Req r) {
        JsonObject o = mine(b, r, r.need("order_id", "订单号为空"));
        List<JsonObject> steps = Backend.list(o.getAsJsonArray("history").deepCopy());
        Collections.reverse(steps);
        return ok(obj("intimate_info", arr(steps), "order_no", str(o, "order_no"), "status_text", statusText(o)));
    }

    private JsonObject ask(Req r) {
        JsonObject u = r.user();
        JsonObject person = b.find("family", "fid", r.need("family_id", "请选择就诊人"));
        if (person == null || !str(person, "uid").equals(str(u, "uid"))) throw new Fail("就诊人不存在");
        String mobile = r.has("mobile") ? r.s("mobile") : str(u, "mobile");
        if (!Account.isMobile(mobile)) throw new Fail("手机号格式不正确");
        JsonObject o = newOrder(b, u, "11");
        o.addProperty("family_id", str(person, "fid"));
        o.addProperty("family_name", str(person, "user_name"));
        o.addProperty("mobile", mobile);
        o.addProperty("name", "专家问答");
        double price = num(str(b.seed.getAsJsonObject("prices"), "ask_doctor_price"));
        o.addProperty("service_fee", money(price));
        setTotal(b, u, o, price, "");
        return ok(detail(b, o));
    }

    private JsonObject createCase(Req r) {
        JsonObject u = r.user();
        String name = r.need("disease_name", "请输入疾病名称");
        JsonObject c = obj("case_id", b.newId(), "uid", str(u, "uid"), "disease_name", name,
                "disease_desc", r.s("disease_desc"), "treatment_type", r.s("treatment_type"),
                "hospital_id", r.s("hospital_id"), "c_on", now());
        b.table("cases").add(c);
        return ok(obj("case_id", str(c, "case_id")));
    }

    private JsonObject review(Req r) {
        JsonObject o = mine(b, r, r.need("order_id", "订单号为空"));
        String text = r.need("review_content", "请输入评价内容");
        if (!"4".equals(str(o, "status")) || "2".equals(str(o, "cancel_status"))) throw new Fail("订单完成后才能评价");
        if ("1".equals(str(o, "is_review"))) throw new Fail("该订单已评价");
        o.addProperty("is_review", "1");
        b.table("reviews").add(obj("id", b.newId(), "uid", str(o, "uid"), "order_id", str(o, "id"),
                "doctor_id", str(o, "doctor_id"), "effect", r.s("effect"), "attitude", r.s("attitude"),
                "disease", r.s("disease"), "review_content", text, "c_on", now()));
        JsonObject d = b.find("doctors", "id", str(o, "doctor_id"));
        if (d != null) d.addProperty("evaluate_count", String.valueOf((long) num(str(d, "evaluate_count")) + 1));
        follow(b, o, "已评价");
        return ok();
    }

    // ---- paying ----

    private JsonObject charge(Req r) {
        JsonObject o = mine(b, r, r.need("order_no", "订单号为空"));
        requireUnpaid(o);
        String channel = r.s("channel");
        String amount = str(o, "total_amount");
        String chargeNo = "ch" + b.newId();
        JsonObject d = obj("order_no", str(o, "order_no"), "channel", channel, "amount", amount, "charge_no", chargeNo);
        if ("alipay".equals(channel)) {
            // The partner is a fixed text and the sign field holds the charge number, not an RSA
            // signature over these fields as a real Alipay order string carries, so Alipay would
            // not complete a payment from it.
            String sign = "partner=\"stand-in\"&out_trade_no=\"" + str(o, "order_no") + "\"&subject=\"" + r.s("body")
                    + "\"&total_fee=\"" + amount + "\"&sign=\"" + chargeNo + "\"";
            d.addProperty("sign_content", sign);
        } else if ("wx".equals(channel)) {
            // The appid, partnerid and prepayid are made up here rather than issued by WeChat
            // Pay's unified order, and paySign is the charge number rather than a signature over
            // these fields, so the WeChat SDK cannot complete a payment with them.
            d.add("sign_content", obj("appid", "stand-in", "partnerid", "stand-in", "prepayid", "wx" + chargeNo,
                    "noncestr", b.newCode(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "package", "Sign=WXPay", "paySign", chargeNo));
        } else {
            throw new Fail("不支持的支付方式");
        }
        o.addProperty("pay_method", channel);
        o.addProperty("charge_no", chargeNo);
        o.addProperty("charge_amount", r.s("amount")); // the amount the app asked to charge
        return ok(d);
    }

    private JsonObject useBalance(Req r) {
        JsonObject u = r.user();
        JsonObject o = mine(b, r, r.need("order_id", "订单号为空"));
        requireUnpaid(o);
        if ("12".equals(str(o, "type"))) throw new Fail("会员充值请使用支付宝或微信支付");
        double balance = num(str(u, "balance")), total = num(str(o, "total_amount"));
        if (balance < total) throw new Fail("余额不足");
        u.addProperty("balance", money(balance - total));
        markPaid(b, o, "balance");
        return ok();
    }

    private JsonObject reduce(Req r) {
        JsonObject u = r.user();
        JsonObject o = mine(b, r, r.need("order_id", "订单号为空"));
        requireUnpaid(o);
        applyCoupon(b, u, o, r.need("coupon_id", "请选择优惠券"));
        return ok(obj("total_amount", str(o, "total_amount"), "reduce_price", str(o, "reduce_price")));
    }
}
