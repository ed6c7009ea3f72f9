/*
 * Stand-in backend for the app's own server: account paths (SMS codes, login, profile, family
 * members, addresses, coupons, messages, provinces, feedback, WeChat bind, push token).
 */
package com.gardedor.stub.backend;

import com.gardedor.stub.backend.Backend.Fail;
import com.gardedor.stub.backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.gardedor.stub.backend.Backend.arr;
import static com.gardedor.stub.backend.Backend.now;
import static com.gardedor.stub.backend.Backend.obj;
import static com.gardedor.stub.backend.Backend.ok;
import static com.gardedor.stub.backend.Backend.page;
import static com.gardedor.stub.backend.Backend.str;

/** Account paths: users, codes, family members, addresses, coupons, messages. */
class Account {
    private final Backend b;

    Account(Backend b) {
        this.b = b;
    }

    void register() {
        b.route("user/sendCode/login", r -> sendCode(r, "login"));
        b.route("user/sendCode/changeCell", r -> sendCode(r, "change"));
        b.route("user/sendCode/grpCode", r -> sendCode(r, "grp"));
        b.route("user/wechatLogin/login", this::login);
        b.route("user/updateCell", this::updateCell);
        b.route("user/updateInfo", this::updateInfo);
        b.route("user/getNewUserinfo", r -> ok(r.user().deepCopy()));
        b.route("user/info", this::info);
        b.route("user/importAccount", this::signature);
        b.route("user/sendMsg", this::signature);
        b.route("user/feedBack", this::feedback);
        b.route("wechat/activity/checkISbind", this::isBind);
        b.route("wechat/activity/thirdBind", this::bind);
        b.route("wish/index/updateToken", r -> pushToken(r, r.need("reg_id", "reg_id为空")));
        b.route("wish/index/unUpgradeToken", r -> pushToken(r, ""));
        b.route("user/familyList2", r -> ok(arr(page(family(r.user()), r))));
        b.route("user/operatorUserFamily", this::saveFamily);
        b.route("user/deleteUserFamily", this::deleteFamily);
        b.route("user/setDefaultFamily", r -> setDefaultFamily(r.user(), r.need("family_id", "请选择就诊人")));
        b.route("user/getIsEmptyFamily", r -> ok(obj("family_is_empty", family(r.user()).isEmpty())));
        b.route("user/getDefaultFamily", this::defaultFamily);
        b.route("user/message", this::messages);
        b.route("user/msglist", this::msgSummary);
        b.page("user/messageDetail", this::notice);
        b.page("index/mabout", r -> Backend.html("关于我们", "一站式就医服务：挂号、陪诊、体检、会诊。客服电话 " + str(b.seed, "service_mobile")));
        b.page("index/agree", r -> Backend.html("免责声明", "本平台提供就医预约与陪诊服务，不替代医生的诊断与治疗。"));
        b.route("address/index", r -> ok(arr(page(addresses(r.user()), r))));
        b.route("address/add", this::saveAddress);
        b.route("address/del", this::deleteAddress);
        b.route("location/getProvinceList", r -> ok(b.seedArr("provinces")));
        b.route("location/getAreaList", this::areas);
        b.route("diagnosis/UserCouponList", this::coupons);
    }

    // ---- codes and login ----

    static boolean isMobile(String m) {
        return m.matches("1\\d{10}");
    }

    private JsonObject sendCode(Req r, String purpose) {
        String cell = r.need("cell", "请输入手机号");
        if (!isMobile(cell)) throw new Fail("手机号格式不正确");
        if ("change".equals(purpose)) {
            JsonObject me = r.user();
            JsonObject other = b.find("users", "mobile", cell);
            if (other != null && other != me) throw new Fail("该手机号已被使用");
        }
        String code = b.newCode();
        b.codes.put(purpose + "|" + cell, code);
        b.codes.put("last|" + cell, code);
        return ok();
    }

    /** Checks and uses up the code sent to this mobile for this purpose. */
    static void checkCode(Backend b, String purpose, String cell, String code) {
        String sent = b.codes.get(purpose + "|" + cell);
        if (sent == null || !sent.equals(code)) throw new Fail("验证码错误");
        b.codes.remove(purpose + "|" + cell);
    }

    private JsonObject login(Req r) {
        String cell = r.need("cell", "请输入手机号");
        checkCode(b, "login", cell, r.s("code"));
        JsonObject u = b.find("users", "mobile", cell);
        if (u == null) {
            u = b.seedObj("new_user");
            u.addProperty("uid", b.newId());
            u.addProperty("mobile", cell);
            u.addProperty("user_name", "用户" + cell.substring(7));
            u.addProperty("c_on", now());
            b.table("users").add(u);
            for (JsonElement t : b.seedArr("welcome_coupons")) giveCoupon(b, u, t.getAsJsonObject());
            message(b, u, "2", "欢迎使用就医服务，新人诊疗金已放入您的账户", "", "1");
        }
        u.addProperty("token", "tk" + b.newId() + b.newCode());
        u.addProperty("signature", "sig-" + str(u, "uid") + "-" + b.newCode());
        return ok(u.deepCopy());
    }

    private JsonObject updateCell(Req r) {
        JsonObject u = r.user();
        String cell = r.need("cell", "请输入手机号");
        checkCode(b, "change", cell, r.s("code"));
        JsonObject other = b.find("users", "mobile", cell);
        if (other != null && other != u) throw new Fail("该手机号已被使用");
        u.addProperty("mobile", cell);
        return ok();
    }

    private JsonObject updateInfo(Req r) {
        JsonObject u = r.user();
        if (r.has("nick_name")) u.addProperty("user_name", r.s("nick_name"));
        byte[] avatar = r.files.get("avatar");
        if (avatar == null && !r.files.isEmpty()) avatar = r.files.values().iterator().next();
        if (avatar != null) {
            String path = "upload/avatar" + b.newId() + ".jpg";
            b.uploads.put(path, avatar);
            u.addProperty("avatar_file", b.baseUrl() + path);
            u.addProperty("avatar", b.baseUrl() + path);
        }
        if (!r.has("nick_name") && avatar == null) throw new Fail("没有要修改的内容");
        return ok(u.deepCopy());
    }

    private JsonObject info(Req r) {
        JsonObject u = b.need("users", "mobile", r.need("mobile", "mobile为空"), "用户不存在");
        return ok(obj("user_name", str(u, "user_name"), "avatar_file", str(u, "avatar_file"), "mobile", str(u, "mobile")));
    }

    private JsonObject signature(Req r) {
        JsonObject u = r.user();
        if (str(u, "signature").isEmpty()) u.addProperty("signature", "sig-" + str(u, "uid") + "-" + b.newCode());
        return ok(obj("signature", str(u, "signature"), "identifier", str(u, "mobile")));
    }

    private JsonObject feedback(Req r) {
        JsonObject u = r.user();
        String content = r.need("content", "请输入反馈内容");
        b.table("feedback").add(obj("id", b.newId(), "uid", str(u, "uid"), "mobile", r.s("mobile"),
                "content", content, "type", r.s("type"), "c_on", now()));
        return ok();
    }

    private JsonObject isBind(Req r) {
        JsonObject u = r.user();
        if (str(u, "wechat_openid").isEmpty()) throw new Fail("未绑定微信");
        return ok(obj("url", b.baseUrl() + "page/gold.html?uid=" + str(u, "uid")));
    }

    private JsonObject bind(Req r) {
        JsonObject u = r.user();
        String openid = r.need("openid", "微信授权失败");
        JsonObject other = b.find("users", "wechat_openid", openid);
        if (other != null && other != u) throw new Fail("该微信已绑定其他账号");
        u.addProperty("wechat_openid", openid);
        u.addProperty("wechat_nickname", r.s("nickname"));
        u.addProperty("wechat_headimgurl", r.s("headimgurl"));
        return ok();
    }

    private JsonObject pushToken(Req r, String regId) {
        r.user().addProperty("push_token", regId);
        return ok();
    }

    // ---- family members ----

    List<JsonObject> family(JsonObject u) {
        return b.mine("family", u);
    }

    private JsonObject saveFamily(Req r) {
        JsonObject u = r.user();
        String name = r.need("user_name", "请输入姓名");
        String card = r.s("identity_card");
        if (!card.matches("\\d{17}[\\dXx]")) throw new Fail("身份证号格式不正确");
        String mobile = r.s("mobile");
        if (!mobile.isEmpty() && !isMobile(mobile)) throw new Fail("手机号格式不正确");
        JsonObject p;
        String op = r.s("operator");
        if (r.has("fid") && !"add".equals(op) && !"1".equals(op)) {
            p = b.find("family", "fid", r.s("fid"));
            if (p == null || !str(p, "uid").equals(str(u, "uid"))) throw new Fail("就诊人不存在");
        } else {
            String id = b.newId();
            p = obj("id", id, "fid", id, "family_id", id, "uid", str(u, "uid"), "relationship", "",
                    "icon", b.img("person"), "c_on", now(), "info_complete", "1",
                    "is_default", family(u).isEmpty() ? "1" : "0");
            b.table("family").add(p);
        }
        p.addProperty("user_name", name);
        p.addProperty("identity_card", card);
        p.addProperty("sex", r.s("sex"));
        p.addProperty("mobile", mobile);
        p.addProperty("age", String.valueOf(age(card)));
        return ok(p.deepCopy());
    }

    static int age(String card) {
        try {
            int year = Integer.parseInt(card.substring(6, 10));
            return Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - year);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private JsonObject deleteFamily(Req r) {
        JsonObject u = r.user();
        JsonObject p = b.find("family", "fid", r.need("fid", "请选择就诊人"));
        if (p == null || !str(p, "uid").equals(str(u, "uid"))) throw new Fail("就诊人不存在");
        b.table("family").remove(p);
        List<JsonObject> rest = family(u);
        if ("1".equals(str(p, "is_default")) && !rest.isEmpty()) rest.get(0).addProperty("is_default", "1");
        return ok();
    }

    private JsonObject setDefaultFamily(JsonObject u, String id) {
        JsonObject p = b.find("family", "fid", id);
        if (p == null || !str(p, "uid").equals(str(u, "uid"))) throw new Fail("就诊人不存在");
        for (JsonObject o : family(u)) o.addProperty("is_default", o == p ? "1" : "0");
        return ok();
    }

    /** The user's default family member, or null. */
    static JsonObject defaultPerson(Backend b, JsonObject u) {
        if (u == null) return null;
        for (JsonObject o : b.mine("family", u)) {
            if ("1".equals(str(o, "is_default"))) return o;
        }
        return null;
    }

    private JsonObject defaultFamily(Req r) {
        JsonObject u = r.user();
        JsonObject p = defaultPerson(b, u);
        JsonObject prices = b.seedObj("prices");
        return ok(obj("price", obj("ask_doctor_price", str(prices, "ask_doctor_price")),
                "default_family", p == null ? "" : p.deepCopy()));
    }

    // ---- messages ----

    /** Adds a message; type 1 = order (opens the order), 2 = web page, 3 = other. */
    static void message(Backend b, JsonObject u, String type, String text, String orderId, String publicId) {
        String id = b.newId();
        String objId = "1".equals(type) ? orderId : publicId;
        JsonObject json = obj("dd", obj("content", obj("id", objId)));
        b.table("messages").add(0, obj("id", id, "uid", str(u, "uid"), "type", type, "message", text,
                "order_id", orderId, "obj_id", objId, "json_data", json.toString(), "is_read", "0",
                "msg_num", "0", "c_on", now()));
    }

    private JsonObject messages(Req r) {
        List<JsonObject> l = page(b.mine("messages", r.user()), r);
        JsonArray out = new JsonArray();
        for (JsonObject m : l) {
            JsonObject v = m.deepCopy();
            v.addProperty("c_on", epochSec(str(m, "c_on"))); // MsgListVH reads epoch seconds
            out.add(v);
            m.addProperty("is_read", "1");
        }
        return ok(out);
    }

    static String epochSec(String time) {
        try {
            return String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000);
        } catch (java.text.ParseException e) {
            return "0";
        }
    }

    /** The page of a public notice (message type 2), by public_id. */
    private String notice(Req r) {
        for (JsonElement e : b.seedArr("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "public_id").equals(r.s("public_id"))) return Backend.html(str(n, "title"), str(n, "content"));
        }
        return Backend.html("公告不存在", "");
    }

    private JsonObject msgSummary(Req r) {
        List<JsonObject> all = b.mine("messages", r.user());
        JsonObject order = null;
        int unread = 0;
        for (JsonObject m : all) {
            if (order == null && "1".equals(str(m, "type"))) order = m.deepCopy();
            if ("0".equals(str(m, "is_read"))) unread++;
        }
        JsonObject sys = null;
        if (!all.isEmpty()) {
            sys = all.get(0).deepCopy();
            sys.addProperty("msg_num", String.valueOf(unread));
        }
        return ok(obj("msg_info", order == null ? "" : order, "sys_msg_info", sys == null ? "" : sys));
    }

    // ---- addresses ----

    List<JsonObject> addresses(JsonObject u) {
        return b.mine("addresses", u);
    }

    /** The user's default address, or null. */
    static JsonObject defaultAddress(Backend b, JsonObject u) {
        List<JsonObject> l = b.mine("addresses", u);
        for (JsonObject a : l) {
            if ("1".equals(str(a, "is_default"))) return a;
        }
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject saveAddress(Req r) {
        JsonObject u = r.user();
        String name = r.need("user_name", "请输入收货人");
        String desc = r.need("address_desc", "请输入收货地址");
        String mobile = r.need("mobile", "请输入手机号");
        if (!isMobile(mobile)) throw new Fail("手机号格式不正确");
        JsonObject a;
        if (r.has("address_id")) {
            a = b.find("addresses", "address_id", r.s("address_id"));
            if (a == null || !str(a, "uid").equals(str(u, "uid"))) throw new Fail("地址不存在");
        } else {
            a = obj("address_id", b.newId(), "uid", str(u, "uid"), "is_have_address", "1",
                    "is_default", addresses(u).isEmpty() ? "1" : "0", "province_id", "", "city_id", "");
            b.table("addresses").add(a);
        }
        a.addProperty("user_name", name);
        a.addProperty("address_desc", desc);
        a.addProperty("mobile", mobile);
        a.addProperty("time", now());
        return ok(a.deepCopy());
    }

    private JsonObject deleteAddress(Req r) {
        JsonObject u = r.user();
        JsonObject a = b.find("addresses", "address_id", r.need("address_id", "请选择地址"));
        if (a == null || !str(a, "uid").equals(str(u, "uid"))) throw new Fail("地址不存在");
        b.table("addresses").remove(a);
        List<JsonObject> rest = addresses(u);
        if ("1".equals(str(a, "is_default")) && !rest.isEmpty()) rest.get(0).addProperty("is_default", "1");
        return ok();
    }

    private JsonObject areas(Req r) {
        JsonObject all = b.seed.getAsJsonObject("areas");
        JsonElement l = all.get(r.s("city_code"));
        return ok(l == null ? new JsonArray() : l.deepCopy());
    }

    // ---- coupons ----

    static void giveCoupon(Backend b, JsonObject u, JsonObject tpl) {
        Calendar c = Calendar.getInstance();
        String start = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, (int) Backend.num(str(tpl, "duration")));
        String end = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        JsonObject cp = tpl.deepCopy();
        cp.addProperty("id", b.newId());
        cp.addProperty("uid", str(u, "uid"));
        cp.addProperty("mobile", str(u, "mobile"));
        cp.addProperty("status", "0");
        cp.addProperty("start_on", start);
        cp.addProperty("end_on", end);
        cp.addProperty("c_on", now());
        cp.addProperty("m_on", now());
        b.table("coupons").add(cp);
    }

    private JsonObject coupons(Req r) {
        JsonObject u = r.user();
        double total = r.d("total_amount");
        String today = Backend.day(System.currentTimeMillis() / 1000);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : b.mine("coupons", u)) {
            if (!"0".equals(str(c, "status")) || str(c, "end_on").compareTo(today) < 0) continue;
            JsonObject v = c.deepCopy();
            boolean can = !r.has("total_amount") || Backend.num(str(c, "min_amount")) <= total;
            v.addProperty("is_can_use", can ? "1" : "0");
            l.add(v);
        }
        Collections.reverse(l);
        return ok(arr(page(l, r)));
    }
}
