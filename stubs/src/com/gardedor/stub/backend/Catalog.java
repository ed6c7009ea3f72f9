/*
 * Stand-in backend for the app's own server: home data, hospitals, departments, doctors, work
 * dates, prices, search, check-up pages, start picture, version and share texts.
 */
package com.gardedor.stub.backend;

import com.gardedor.stub.backend.Backend.Fail;
import com.gardedor.stub.backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static com.gardedor.stub.backend.Backend.arr;
import static com.gardedor.stub.backend.Backend.distance;
import static com.gardedor.stub.backend.Backend.list;
import static com.gardedor.stub.backend.Backend.money;
import static com.gardedor.stub.backend.Backend.num;
import static com.gardedor.stub.backend.Backend.obj;
import static com.gardedor.stub.backend.Backend.ok;
import static com.gardedor.stub.backend.Backend.page;
import static com.gardedor.stub.backend.Backend.str;

/** Catalogue paths: home, hospitals, departments, doctors, dates, prices, search. */
class Catalog {
    private final Backend b;

    Catalog(Backend b) {
        this.b = b;
    }

    void register() {
        b.route("wish", this::oldHome);
        b.route("wish/index/show", this::home);
        b.route("wish/index/more", r -> ok(b.seedArr("more")));
        b.route("wish/index/pic", r -> ok(b.seedObj("start_pic")));
        b.route("wish/index/upversion", r -> ok(b.seedObj("version")));
        b.route("wish/index/share_wechat", this::share);
        b.route("wish/index/physical", r -> ok(b.seedObj("physical")));
        b.route("hospital/hospitalList", this::hospitals);
        b.route("hospital/getAll", this::hospitals);
        b.route("hospital/categoryList", this::categories);
        b.route("hospital/department", r -> ok(departments(r.s("hospital_id"), r.s("code"))));
        b.route("hospital/hospitalNewDepartment", r -> ok(departments(r.s("hospital_id"), r.s("code"))));
        b.route("hospital/departmentList", this::hospitalDetail);
        b.route("doctor/doctorindex", this::doctors);
        b.route("doctor/starDoctorList", this::starDoctors);
        b.route("doctor/info", r -> ok(doctorView(doctor(r.need("doctor_id", "请选择医生")))));
        b.route("doctor/doctorWorkInfo", r -> ok(weeks(doctor(r.need("doctor_id", "请选择医生")))));
        b.route("index/getWorkTime", r -> ok(weeks(null)));
        b.route("doctor/getGrpDoctorList", this::group);
        b.route("doctor/fav", this::vote);
        b.route("review/addReviewDoctor", this::reviewDoctor);
        b.route("search/index", this::search);
        b.route("diagnosis/getPrice", this::price);
    }

    // ---- home ----

    private JsonArray hotHospitals(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement id : b.seed.getAsJsonObject("home").getAsJsonArray("hot_hospital_ids")) {
            JsonObject h = b.find("hospitals", "id", id.getAsString());
            if (h != null) out.add(hospitalView(h, r));
        }
        return out;
    }

    private JsonObject home(Req r) {
        JsonObject home = b.seedObj("home");
        home.remove("hot_hospital_ids");
        home.add("hot_hospital", hotHospitals(r));
        return ok(home);
    }

    private JsonObject oldHome(Req r) {
        JsonObject home = b.seedObj("home");
        JsonArray pics = home.getAsJsonArray("focus_pic");
        return ok(obj("top", home.get("top"), "center", home.get("center"), "focus_pic_1", pics,
                "focus_pic_2", pics, "hot_department", home.get("hot_department"), "hot_hospital", hotHospitals(r)));
    }

    private JsonObject share(Req r) {
        JsonObject s = b.seedObj("share");
        String uid = r.s("uid");
        for (String k : new String[]{"make_money", "person_center"}) {
            JsonObject o = s.getAsJsonObject(k);
            o.addProperty("share_url", str(o, "share_url") + "?uid=" + uid);
            o.addProperty("web_url", str(o, "web_url") + "?uid=" + uid);
        }
        return ok(s);
    }

    // ---- hospitals ----

    JsonObject hospital(String id) {
        return b.need("hospitals", "id", id, "医院不存在");
    }

    JsonObject hospitalView(JsonObject h, Req r) {
        JsonObject v = h.deepCopy();
        v.remove("departments");
        v.remove("prices");
        v.addProperty("hospital_id", str(h, "id"));
        v.addProperty("distance", distance(r, h));
        return v;
    }

    private JsonObject hospitals(Req r) {
        String province = r.s("province_code"), city = r.s("city_code");
        String cat = r.s("category_id");
        List<JsonObject> l = b.where("hospitals", h ->
                (province.isEmpty() || province.equals(str(h, "province_code")))
                        && (city.isEmpty() || city.equals(str(h, "city_code")) || city.equals(str(h, "area_code")))
                        && (cat.isEmpty() || cat.equals("-1") || cat.equals(str(h, "category_id"))));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject h : l) views.add(hospitalView(h, r));
        // sort: "" overall, "1" bookings, "2" distance
        if ("2".equals(r.s("sort")) && !views.isEmpty() && !str(views.get(0), "distance").isEmpty()) {
            views.sort(Comparator.comparingDouble(v -> num(str(v, "distance").replace("km", ""))));
        } else if ("1".equals(r.s("sort"))) {
            views.sort(Comparator.comparingInt(v -> -b.where("orders", o -> str(v, "id").equals(str(o, "hospital_id"))).size()));
        }
        return ok(arr(page(views, r)));
    }

    /** Hospital types; the app numbers them from 0 in list order ("-1" = all). */
    private JsonObject categories(Req r) {
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement name : b.seed.getAsJsonArray("hospital_categories")) {
            out.add(obj("category_id", String.valueOf(i++), "category_name", name.getAsString()));
        }
        return ok(out);
    }

    // ---- departments ----

    /** Parent departments with child_department, limited to one hospital or one city when given. */
    JsonArray departments(String hospitalId, String cityCode) {
        List<String> allowed = null;
        if (!hospitalId.isEmpty()) {
            allowed = strings(hospital(hospitalId).getAsJsonArray("departments"));
        } else if (!cityCode.isEmpty()) {
            allowed = new ArrayList<>();
            for (JsonObject h : b.where("hospitals", h -> cityCode.equals(str(h, "city_code")) || cityCode.equals(str(h, "area_code")))) {
                allowed.addAll(strings(h.getAsJsonArray("departments")));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : list(b.seedArr("departments"))) {
            JsonArray kids = new JsonArray();
            for (JsonObject c : list(p.getAsJsonArray("child_department"))) {
                if (allowed == null || allowed.contains(str(c, "department_id"))) kids.add(deptView(c, p));
            }
            if (kids.size() == 0) continue;
            JsonObject v = deptView(p, null);
            v.add("child_department", kids);
            out.add(v);
        }
        return out;
    }

    private static JsonObject deptView(JsonObject d, JsonObject parent) {
        return obj("department_id", str(d, "department_id"), "id", str(d, "department_id"),
                "department_name", str(d, "department_name"), "name", str(d, "department_name"),
                "pic", str(d, "pic"), "parent_id", parent == null ? "0" : str(parent, "department_id"));
    }

    static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    /** {department_id, department_name, parent_id} of a department, or null. */
    JsonObject department(String id) {
        for (JsonObject p : list(b.seedArr("departments"))) {
            if (id.equals(str(p, "department_id"))) return deptView(p, null);
            for (JsonObject c : list(p.getAsJsonArray("child_department"))) {
                if (id.equals(str(c, "department_id"))) return deptView(c, p);
            }
        }
        return null;
    }

    private JsonObject hospitalDetail(Req r) {
        JsonObject h = hospital(r.need("hospital_id", "请选择医院"));
        return ok(obj("department_list", departments(str(h, "id"), ""), "hospital_detail", hospitalView(h, r)));
    }

    // ---- doctors ----

    JsonObject doctor(String id) {
        return b.need("doctors", "id", id, "医生不存在");
    }

    JsonObject doctorView(JsonObject d) {
        JsonObject v = d.deepCopy();
        v.remove("am");
        v.remove("pm");
        JsonObject h = b.find("hospitals", "id", str(d, "hospital_id"));
        JsonObject dep = department(str(d, "department_id"));
        String avatar = str(d, "avatar_file");
        v.addProperty("doctor_id", str(d, "id"));
        v.addProperty("user_name", str(d, "doctor_name"));
        v.addProperty("doctor_avatar_file", avatar);
        v.addProperty("pic", avatar);
        v.addProperty("hospital_name", str(h, "hospital_name"));
        v.addProperty("hospital_pic", str(h, "pic"));
        v.addProperty("type_text", str(h, "type_text"));
        v.addProperty("department_name", str(dep, "department_name"));
        v.addProperty("doctor_year_text", str(d, "doctor_year") + "年");
        v.addProperty("share_url", b.baseUrl() + "page/doctor.html?doctor_id=" + str(d, "id"));
        v.addProperty("is_can", "1");
        return v;
    }

    private boolean inDepartment(JsonObject d, String depId) {
        if (depId.isEmpty() || depId.equals(str(d, "department_id"))) return true;
        JsonObject dep = department(str(d, "department_id"));
        return depId.equals(str(dep, "parent_id"));
    }

    private JsonObject doctors(Req r) {
        String city = r.s("city_code"), job = r.s("job_id"), dep = r.s("department_id"), hos = r.s("hospital_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : b.table("doctors")) {
            JsonObject h = b.find("hospitals", "id", str(d, "hospital_id"));
            if (!city.isEmpty() && !city.equals(str(h, "city_code")) && !city.equals(str(h, "area_code"))) continue;
            if (!job.isEmpty() && !job.equals("0") && !job.equals(str(d, "job_id"))) continue;
            if (!hos.isEmpty() && !hos.equals(str(d, "hospital_id"))) continue;
            if (!inDepartment(d, dep)) continue;
            out.add(doctorView(d));
        }
        return ok(arr(page(out, r)));
    }

    private JsonObject starDoctors(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : b.table("doctors")) {
            if ("1".equals(str(d, "is_star"))) out.add(doctorView(d));
        }
        out.sort(Comparator.comparingDouble(v -> -num(str(v, "like_count"))));
        return ok(arr(page(out, r)));
    }

    private JsonObject vote(Req r) {
        JsonObject u = r.user();
        JsonObject d = doctor(r.need("doctor_id", "请选择医生"));
        String key = str(u, "uid") + "|" + str(d, "id");
        if (b.find("doctor_likes", "key", key) != null) throw new Fail("您已经赞过这位医生");
        b.table("doctor_likes").add(obj("key", key));
        d.addProperty("like_count", String.valueOf((long) num(str(d, "like_count")) + 1));
        return ok();
    }

    private JsonObject reviewDoctor(Req r) {
        JsonObject u = r.user();
        JsonObject d = doctor(r.need("doctor_id", "请选择医生"));
        String text = r.need("review_content", "请输入评价内容");
        // the review closes the user's latest finished, unreviewed booking with this doctor
        JsonObject o = null;
        for (JsonObject x : b.mine("orders", u)) {
            if (str(d, "id").equals(str(x, "doctor_id")) && "4".equals(str(x, "status"))
                    && !"2".equals(str(x, "cancel_status")) && "0".equals(str(x, "is_review"))) o = x;
        }
        if (o == null) throw new Fail("就诊完成后才能评价医生");
        o.addProperty("is_review", "1");
        Orders.follow(b, o, "已评价");
        b.table("reviews").add(obj("id", b.newId(), "uid", str(u, "uid"), "doctor_id", str(d, "id"), "order_id", str(o, "id"),
                "effect", r.s("effect"), "attitude", r.s("attitude"), "disease", r.s("disease"),
                "review_content", text, "c_on", Backend.now()));
        d.addProperty("evaluate_count", String.valueOf((long) num(str(d, "evaluate_count")) + 1));
        return ok();
    }

    private JsonObject group(Req r) {
        JsonObject g = b.need("groups", "group_id", r.need("grp_id", "请选择团队"), "团队不存在");
        JsonArray docs = new JsonArray();
        for (JsonObject d : b.table("doctors")) {
            if (str(g, "group_id").equals(str(d, "group_id"))) docs.add(doctorView(d));
        }
        JsonObject info = obj("group_id", str(g, "group_id"), "good_at", str(g, "good_at"),
                "work_experience", str(g, "work_experience"), "c_on", str(g, "c_on"));
        return ok(obj("intro", str(g, "intro"), "list", str(g, "list"), "grp_info", info, "grp_doctor_list", docs));
    }

    // ---- work dates ----

    /** Three weeks (Monday..Sunday as TimeUtils.getNowWeek counts them) of am/pm states. */
    JsonObject weeks(JsonObject doctor) {
        String[] keys = {"now_week", "next_week", "next_next_week"};
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        int[] dows = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY};
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String today = df.format(Calendar.getInstance().getTime());
        String am = doctor == null ? "1111111" : str(doctor, "am");
        String pm = doctor == null ? "1111111" : str(doctor, "pm");
        int cap = (int) num(str(b.seed, "slots_per_half_day"));
        JsonObject out = new JsonObject();
        for (int w = 0; w < 3; w++) {
            List<String> dates = new ArrayList<>();
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.WEEK_OF_YEAR, w);
            for (int dow : dows) {
                cal.set(Calendar.DAY_OF_WEEK, dow);
                dates.add(df.format(cal.getTime()));
            }
            cal.add(Calendar.WEEK_OF_YEAR, 1);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            dates.add(df.format(cal.getTime()));
            JsonArray week = new JsonArray();
            for (int i = 0; i < 7; i++) {
                String date = dates.get(i);
                boolean past = date.compareTo(today) <= 0;
                week.add(obj("date", date, "date_1", date.substring(5), "day", names[i], "week_text", names[i],
                        "current_year", date.substring(0, 4),
                        "am", slot(doctor, date, "1", past, am.charAt(i), cap),
                        "pm", slot(doctor, date, "2", past, pm.charAt(i), cap),
                        "night", "3", "is_num", String.valueOf(cap)));
            }
            out.add(keys[w], week);
        }
        return out;
    }

    /** "1" open, "2" full, "3" not working or past. */
    private String slot(JsonObject doctor, String date, String dayTime, boolean past, char works, int cap) {
        if (past || works != '1') return "3";
        if (doctor == null) return "1";
        int booked = 0;
        for (JsonObject o : b.table("orders")) {
            if (str(doctor, "id").equals(str(o, "doctor_id")) && date.equals(str(o, "appointment_date"))
                    && dayTime.equals(str(o, "day_time")) && !"2".equals(str(o, "cancel_status"))) booked++;
        }
        return booked >= cap ? "2" : "1";
    }

    // ---- search ----

    private JsonObject search(Req r) {
        String q = r.need("search_content", "请输入搜索内容");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : b.table("doctors")) {
            JsonObject v = doctorView(d);
            if (!(str(v, "doctor_name") + str(v, "hospital_name") + str(v, "department_name") + str(v, "desc")).contains(q)) continue;
            JsonObject s = obj("type", "1", "type_text", "医生", "doctor_id", str(d, "id"), "id", str(d, "id"),
                    "user_name", str(v, "doctor_name"), "avatar_file", str(v, "avatar_file"), "job_name", str(v, "job_name"),
                    "hospital_id", str(v, "hospital_id"), "hospital_name", str(v, "hospital_name"),
                    "department_id", str(v, "department_id"), "department_name", str(v, "department_name"),
                    "rec_index", str(v, "rec_index"), "rec_symbol", str(v, "rec_symbol"), "doctor_year", str(v, "doctor_year"),
                    "doctor_year_text", str(v, "doctor_year_text"), "evaluate_count", str(v, "evaluate_count"), "des", str(v, "desc"));
            out.add(s);
        }
        for (JsonObject h : b.table("hospitals")) {
            if (!(str(h, "hospital_name") + str(h, "direction") + str(h, "address")).contains(q)) continue;
            JsonObject s = hospitalView(h, r);
            s.addProperty("type", "2");
            s.addProperty("des", str(h, "detail"));
            s.addProperty("type_text", str(h, "type_text"));
            out.add(s);
        }
        return ok(arr(page(out, r)));
    }

    // ---- prices ----

    /** Prices for a hospital (seed defaults, then the hospital's own), plus a doctor's fee. */
    JsonObject prices(String hospitalId, String doctorId) {
        JsonObject p = b.seedObj("prices");
        JsonObject h = b.find("hospitals", "id", hospitalId);
        if (h != null && h.has("prices")) {
            for (String k : h.getAsJsonObject("prices").keySet()) p.add(k, h.getAsJsonObject("prices").get(k));
        }
        JsonObject d = b.find("doctors", "id", doctorId);
        p.addProperty("doctor_price", d == null ? "0" : str(d, "doctor_price"));
        return p;
    }

    /** The set meal of a high-end check-up (physics_id 1 or 2). */
    JsonObject meal(String physicsId) {
        for (JsonObject m : list(b.seedArr("senior_meals"))) {
            if (str(m, "id").equals(physicsId)) return m;
        }
        return list(b.seedArr("senior_meals")).get(0);
    }

    /** What an order of this type costs before add-ons and coupons. */
    double basePrice(String type, String appointmentType, JsonObject p, Req r) {
        switch (type) {
            case "1":
                if ("4".equals(appointmentType)) return num(str(p, "doctor_price"));
                String k = "price_" + ("2".equals(appointmentType) || "3".equals(appointmentType) ? appointmentType : "1");
                return num(str(p, k));
            case "2":
                return num(str(p, "diagnosis_price"));
            case "3":
            case "4":
                return num(str(p, "nurse_price")) * Math.max(1, r.i("stay_days", 1));
            case "5":
                return num(str(p, "hotel_price")) * Math.max(1, r.i("stay_days", 1)) * Math.max(1, r.i("person_num", 1));
            case "6":
                return num(str(p, "physical_price"));
            case "7":
                return num(str(meal(r.s("physics_id")), "price"));
            case "8":
                return num(str(p, "critical_price"));
            default:
                return 0;
        }
    }

    private JsonObject price(Req r) {
        JsonObject u = r.userOrNull();
        String type = r.has("type") ? r.s("type") : "1";
        JsonObject p = prices(r.s("hospital_id"), r.s("doctor_id"));
        JsonObject meal = meal(r.s("physics_id"));
        p.addProperty("senior_physical_price", str(meal, "price"));
        p.addProperty("senior_physical_url", str(meal, "web_url"));
        p.addProperty("total_amount", money(basePrice(type, r.s("appointment_type"), p, r)));
        p.addProperty("mobile", u == null ? "" : str(u, "mobile"));
        JsonObject person = Account.defaultPerson(b, u);
        p.add("default_family", person == null ? new JsonObject() : person.deepCopy());
        if ("7".equals(type)) {
            p.add("header_info", obj("product_type_text", "高端体检", "short_type_text", "体检", "type_text", "高端",
                    "name", str(meal, "name"), "pic", str(meal, "pic")));
        }
        return ok(p);
    }
}
