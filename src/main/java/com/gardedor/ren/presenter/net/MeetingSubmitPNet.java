/*
 * Sends a group consultation order to the server as one multipart POST and reports the result to a
 * view through ISubmit. submit builds the endpoint URL with Contants.getUrl and passes every
 * argument to submit2Service. submit2Service picks one of eleven branches by the number of
 * attached files, from zero to ten. Each branch posts the same eleven text fields plus one file
 * part per list element. Each branch also installs a callback that parses the JSON reply, turns
 * the "data" object into an OrderBean when "ret" is "0", and otherwise passes a message string to
 * onError. The view given to the constructor must implement ISubmit, because the cast happens
 * there, before any request exists.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISubmit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class keeps its own copies of the context and the view next to whatever BasePNet keeps from
 * the same constructor arguments. Each call to submit builds a new request with its own callback
 * object, so the instance holds no per-request state between calls.
 */
public class MeetingSubmitPNet extends BasePNet {
    /**
     * Read only in submit, where it is passed to Contants.getUrl to build the request address.
     */
    Context mContext;
    /**
     * The same object as the IBase given to the constructor, seen through the ISubmit interface.
     * Every success and failure callback in submit2Service reports to it, so replacing this field
     * redirects all results.
     */
    ISubmit mISubmit;
    /**
     * Both arguments go to BasePNet first, then are stored here; the order matters only because
     * the cast below needs mIBase, which the superclass call does not change.
     */
    public MeetingSubmitPNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        // The cast is not checked. A view that does not implement ISubmit makes construction throw
        // ClassCastException, so no instance exists that could send a request to the wrong kind of
        // view.
        mISubmit = (ISubmit) mIBase;
    }
    /**
     * Every string is forwarded under the server's field names exactly as given; null strings
     * reach addParams unchanged. fileList must not be null, because its size is read before
     * anything else happens.
     */
    public void submit(String user_name,String mobile,String remark,List<File> fileList,String doctor_id_arr,
            String appointment_time,String diagnosis_on,String car_on,String case_id,String code,String is_rec,String person_num){
        // The trailing question mark is part of the path handed to Contants.getUrl. The result is
        // used as the POST target with nothing appended, since all values travel in the request
        // body.
        String url = Contants.getUrl("diagnosis/grpConsultatSubmitOrder?",mContext);
        // Logs the resolved address through the imported Log class under the tag "TAG", so the
        // target can be checked before the request goes out.
        Log.e("TAG", "sub_url:" + url);
        // submit returns no result. The outcome reaches the view only through the callback that
        // submit2Service passes to execute.
        submit2Service(url,user_name,mobile,remark,fileList,doctor_id_arr,appointment_time,diagnosis_on,car_on,case_id,code,is_rec,person_num);
    }
    /**
     * The branch is chosen by fileList.size(). For a list of three files, only the size == 3
     * branch runs and sends caseData1 to caseData3. A size above ten matches no branch, so nothing
     * is posted and the view gets no callback at all.
     */
    private void submit2Service(String url,String user_name,String mobile,String remark,List<File> fileList,String doctor_id_arr,
        String appointment_time,String diagnosis_on,String car_on,String case_id,String code,String is_rec,String person_num){
        // This is the first read of fileList, so a null list throws NullPointerException here,
        // before any request is built.
        Log.e("TAG", "sub_num:"+fileList.size());

        // Each branch names the parts caseData1 to caseDataN in list order.
        if(fileList.size() == 10){
            // Ten files: indexes 0 to 9 become caseData1 to caseData10. Each part's filename is
            // File.getName(), the last path component without its directory, so two files from
            // different folders with the same name arrive under the same filename.
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("user_name", user_name)
                    .addParams("mobile", mobile)
                    .addParams("remark", remark)
                    .addFile("caseData1", fileList.get(0).getName(), fileList.get(0))
                    .addFile("caseData2", fileList.get(1).getName(), fileList.get(1))
                    .addFile("caseData3", fileList.get(2).getName(), fileList.get(2))
                    .addFile("caseData4", fileList.get(3).getName(), fileList.get(3))
                    .addFile("caseData5", fileList.get(4).getName(), fileList.get(4))
                    .addFile("caseData6", fileList.get(5).getName(), fileList.get(5))
                    .addFile("caseData7", fileList.get(6).getName(), fileList.get(6))
                    .addFile("caseData8", fileList.get(7).getName(), fileList.get(7))
                    .addFile("caseData9", fileList.get(8).getName(), fileList.get(8))
                    .addFile("caseData10", fileList.get(9).getName(), fileList.get(9))
                    .addParams("doctor_id_arr",doctor_id_arr)
                    .addParams("appointment_time",appointment_time)
                    .addParams("diagnosis_on",diagnosis_on)
                    .addParams("car_on",car_on)
                    .addParams("case_id",case_id)
                    .addParams("code",code)
                    .addParams("is_rec",is_rec)
                    .addParams("person_num", person_num)
                    .build()
                    .execute(new StringCallback() {
                        // Worked cases: a body {"ret":"0","data":{...}} ends in onSuccess with the
                        // mapped OrderBean. A body {"ret":"1","msg":"full"} ends in
                        // onError("full"). A body {"ret":"0"} with no data object ends in onError
                        // with the parser's message.
                        @Override
                        public void onResponse(String response) {
                            // A body that is not valid JSON is printed and reported to the view
                            // through onError.
                            try {
                                // JSONObject(String) needs the whole body to be one object. A
                                // top-level array, plain text or an empty body throws
                                // JSONException and goes to the catch below.
                                JSONObject object = new JSONObject(response);
                                // optString returns "" when "ret" is absent, so a reply without it
                                // takes the else branch. A numeric 0 is converted to the text "0"
                                // and counts as success just like the string "0".
                                if ("0".equals(object.optString("ret"))) {
                                    // If "ret" is "0" but "data" is missing or not an object,
                                    // getJSONObject throws a JSONException, which the catch handles.
                                    JSONObject obj = object.getJSONObject("data");
                                    OrderBean ob = new OrderBean();
                                    Gson g = new Gson();
                                    // Gson fills the OrderBean from the data object's keys by
                                    // matching field names. Keys with no matching field are
                                    // skipped, and fields with no matching key keep the value they
                                    // get when Gson creates the object.
                                    ob = g.fromJson(obj.toString(), new TypeToken<OrderBean>() {}.getType());
                                    // This is the only path that hands an OrderBean to the view.
                                    // Every other outcome of this callback ends in onError, so the
                                    // view receives exactly one of the two calls per response.
                                    mISubmit.onSuccess(ob);

                                } else {
                                    // optString gives "" when "msg" is absent, so a failed reply
                                    // without a message reaches the view as an empty string rather
                                    // than null.
                                    mISubmit.onError(object.optString("msg"));
                                }
                            } catch (JSONException e) {
                                // The stack trace goes to standard error only; the view learns of
                                // the failure through the next line.
                                e.printStackTrace();
                                // The view receives the JSON parser's own text, for example why
                                // the body failed to parse or that "data" is missing, not a
                                // message from the server.
                                mISubmit.onError(e.getMessage());
                            }
                        }

                        // The HTTP client calls this when the request itself fails, as opposed to
                        // the server answering with a body. The Request argument is not read.
                        @Override
                        public void onError(Request request, Exception e) {
                            // Exception.getMessage() may be null, and in that case the view's
                            // onError receives null instead of a text.
                            mISubmit.onError(e.getMessage());
                        }
                    });
        }else  if(fileList.size() == 9){
            // Nine files: the same request as the ten-file branch minus the caseData10 part, so
            // the server sees nine file fields and no tenth field at all.
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("user_name", user_name)
                    .addParams("mobile", mobile)
                    .addParams("remark", remark)
                    .addFile("caseData1", fileList.get(0).getName(), fileList.get(0))
                    .addFile("caseData2", fileList.get(1).getName(), fileList.get(1))
                    .addFile("caseData3", fileList.get(2).getName(), fileList.get(2))
                    .addFile("caseData4", fileList.get(3).getName(), fileList.get(3))
                    .addFile("caseData5", fileList.get(4).getName(), fileList.get(4))
                    .addFile("caseData6", fileList.get(5).getName(), fileList.get(5))
                    .addFile("caseData7", fileList.get(6).getName(), fileList.get(6))
                    .addFile("caseData8", fileList.get(7).getName(), fileList.get(7))
                    .addFile("caseData9", fileList.get(8).getName(), fileList.get(8))
                    .addParams("doctor_id_arr",doctor_id_arr)
                    .addParams("appointment_time",appointment_time)
                    .addParams("diagnosis_on",diagnosis_on)
                    .addParams("car_on",car_on)
                    .addParams("case_id",case_id)
                    .addParams("code",code)
                    .addParams("is_rec",is_rec)
                    .addParams("person_num", person_num)
                    .build()
                    .execute(new StringCallback() {
                        // The response handling in this branch matches the ten-file branch: "ret"
                        // must equal "0", and a missing "data" is caught as a JSONException.
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if ("0".equals(object.optString("ret"))) {
                                    // Reached only after "ret" read as "0". From here, a missing
                                    // or non-object "data" still ends in onError, never in
                                    // onSuccess.
                                    JSONObject obj = object.getJSONObject("data");
                                    OrderBean ob = new OrderBean();
                                    Gson g = new Gson();
                                    ob = g.fromJson(obj.toString(), new TypeToken<OrderBean>() {}.getType());
                                    mISubmit.onSuccess(ob);

                                } else {
                                    mISubmit.onError(object.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mISubmit.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            mISubmit.onError(e.getMessage());
                        }
                    });
        }else  if(fileList.size() == 8){
            // Eight files: indexes 0 to 7. Because the branch requires a size of exactly 8,
            // fileList.get(7) is always the last element and no index can run past the end.
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("user_name", user_name)
                    .addParams("mobile", mobile)
                    .addParams("remark", remark)
                    .addFile("caseData1", fileList.get(0).getName(), fileList.get(0))
                    .addFile("caseData2", fileList.get(1).getName(), fileList.get(1))
                    .addFile("caseData3", fileList.get(2).getName(), fileList.get(2))
                    .addFile("caseData4", fileList.get(3).getName(), fileList.get(3))
                    .addFile("caseData5", fileList.get(4).getName(), fileList.get(4))
                    .addFile("caseData6", fileList.get(5).getName(), fileList.get(5))
                    .addFile("caseData7", fileList.get(6).getName(), fileList.get(6))
                    .addFile("caseData8", fileList.get(7).getName(), fileList.get(7))
                    .addParams("doctor_id_arr",doctor_id_arr)
                    .addParams("appointment_time",appointment_time)
                    .addParams("diagnosis_on",diagnosis_on)
                    .addParams("car_on",car_on)
                    .addParams("case_id",case_id)
                    .addParams("code",code)
                    .addParams("is_rec",is_rec)
                    .addParams("person_num", person_num)
                    .build()
                    .execute(new StringCallback() {
                        // Same outcome rules as the ten-file callback. This anonymous
                        // StringCallback is a separate object per request, so responses from two
                        // submissions never share state.
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if ("0".equals(object.optString("ret"))) {
                                    JSONObject obj = object.getJSONObject("data");
                                    OrderBean ob = new OrderBean();
                                    Gson g = new Gson();
                                    // A new Gson is created for every response. The TypeToken
                                    // subclass only names OrderBean as the target type, which for
                                    // a class without type parameters gives the same result as
                                    // passing OrderBean.class.
                                    ob = g.fromJson(obj.toString(), new TypeToken<OrderBean>() {}.getType());
                                    mISubmit.onSuccess(ob);

                                } else {
                                    mISubmit.onError(object.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mISubmit.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            mISubmit.onError(e.getMessage());
                        }
                    });
        }else  if(fileList.size() == 7){
            // Seven files, caseData1 to caseData7. A null element in the list throws
            // NullPointerException at getName() while the request is being built, before anything
            // is sent and before any callback exists.
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("user_name", user_name)
                    .addParams("mobile", mobile)
                    .addParams("remark", remark)
                    .addFile("caseData1", fileList.get(0).getName(), fileList.get(0))
                    .addFile("caseData2", fileList.get(1).getName(), fileList.get(1))
                    .addFile("caseData3", fileList.get(2).getName(), fileList.get(2))
                    .addFile("caseData4", fileList.get(3).getName(), fileList.get(3))
                    .addFile("caseData5", fileList.get(4).getName(), fileList.get(4))
                    .addFile("caseData6", fileList.get(5).getName(), fileList.get(5))
                    .addFile("caseData7", fileList.get(6).getName(), fileList.get(6))
                    .addParams("doctor_id_arr",doctor_id_arr)
                    .addParams("appointment_time",appointment_time)
                    .addParams("diagnosis_on",diagnosis_on)
                    .addParams("car_on",car_on)
                    .addParams("case_id",case_id)
                    .addParams("code",code)
                    .addParams("is_rec",is_rec)
                    .addParams("person_num", person_num)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // Comparing with "0".equals(...) rather than the other way round
                                // keeps the check valid even though optString never returns null
                                // here.
                                if ("0".equals(object.optString("ret"))) {
                                    JSONObject obj = object.getJSONObject("data");
                                    OrderBean ob = new OrderBean();
                                    Gson g = new Gson();
                                    ob = g.fromJson(obj.toString(), new TypeToken<OrderBean>() {}.getType());
                                    mISubmit.onSuccess(ob);

                                } else {
                                    mISubmit.onError(object.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mISubmit.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            mISubmit.onError(e.getMessage());
                        }
                    });
        }
        else  if(fileList.size() == 6){
            // Six files: caseData1 to caseData6. Part names above the list size are left out
            // entirely instead of being sent empty, so the server infers the count from which
            // caseData fields arrive.
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("user_name", user_name)
                    .addParams("mobile", mobile)
                    .addParams("remark", remark)
                    .addFile("caseData1", fileList.get(0).getName(), fileList.get(0))
                    .addFile("caseData2", fileList.get(1).getName(), fileList.get(1))
                    .addFile("caseData3", fileList.get(2).getName(), fileList.get(2))
                    .addFile("caseData4", fileList.get(3).getName(), fileList.get(3))
                    .addFile("caseData5", fileList.get(4).getName(), fileList.get(4))
                    .addFile("caseData6", fileList.get(5).getName(), fileList.get(5))
                    .addParams("doctor_id_arr",doctor_id_arr)
                    .addParams("appointment_time",appointment_time)
                    .addParams("diagnosis_on",diagnosis_on)
                    .addParams("car_on",car_on)
                    .addParams("case_id",case_id)
                    .addParams("code",code)
                    .addParams("is_rec",is_rec)
                    .addParams("person_num", person_num)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if ("0".equals(object.optString("ret"))) {
                                    JSONObject obj = object.getJSONObject("data");
                                    OrderBean ob = new OrderBean();
                                    Gson g = new Gson();
                                    ob = g.fromJson(obj.toString(), new TypeToken<OrderBean>() {}.getType());
                                    // Each response yields a fresh OrderBean, so the view never
                                    // receives the same instance from two different submissions.
                                    mISubmit.onSuccess(ob);

                                } else {
                                    mISubmit.onError(object.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mISubmit.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            mISubmit.onError(e.getMessage());
                        }
                    });
        }else  if(fileList.size() == 5){
            // Five files: caseData1 to caseData5. The text fields before and after the file parts
            // are identical in every branch; only the number of addFile calls differs.
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("user_name", user_name)
                    .addParams("mobile", mobile)
                    .addParams("remark", remark)
                    .addFile("caseData1", fileList.get(0).getName(), fileList.get(0))
                    .addFile("caseData2", fileList.get(1).getName(), fileList.get(1))
                    .addFile("caseData3", fileList.get(2).getName(), fileList.get(2))
                    .addFile("caseData4", fileList.get(3).getName(), fileList.get(3))
                    .addFile("caseData5", fileList.get(4).getName(), fileList.get(4))
                    .addParams("doctor_id_arr",doctor_id_arr)
                    .addParams("appointment_time",appointment_time)
                    .addParams("diagnosis_on",diagnosis_on)
                    .addParams("car_on",car_on)
                    .addParams("case_id",case_id)
                    .addParams("code",code)
                    .addParams("is_rec",is_rec)
                    .addParams("person_num", person_num)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if ("0".equals(object.optString("ret"))) {
                                    JSONObject obj = object.getJSONObject("data");
                                    OrderBean ob = new OrderBean();
                                    Gson g = new Gson();
                                    ob = g.fromJson(obj.toString(), new TypeToken<OrderBean>() {}.getType());
                                    mISubmit.onSuccess(ob);

                                } else {
                                    mISubmit.onError(object.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mISubmit.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            mISubmit.onError(e.getMessage());
                        }
                    });
        }else  if(fileList.size() == 4){
            // Four files: indexes 0 to 3 map to caseData1 to caseData4, keeping the list order, so
            // the first file in the list is always caseData1.
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("user_name", user_name)
                    .addParams("mobile", mobile)
                    .addParams("remark", remark)
                    .addFile("caseData1", fileList.get(0).getName(), fileList.get(0))
                    .addFile("caseData2", fileList.get(1).getName(), fileList.get(1))
                    .addFile("caseData3", fileList.get(2).getName(), fileList.get(2))
                    .addFile("caseData4", fileList.get(3).getName(), fileList.get(3))
                    .addParams("doctor_id_arr",doctor_id_arr)
                    .addParams("appointment_time",appointment_time)
                    .addParams("diagnosis_on",diagnosis_on)
                    .addParams("car_on",car_on)
                    .addParams("case_id",case_id)
                    .addParams("code",code)
                    .addParams("is_rec",is_rec)
                    .addParams("person_num", person_num)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if ("0".equals(object.optString("ret"))) {
                                    JSONObject obj = object.getJSONObject("data");
                                    OrderBean ob = new OrderBean();
                                    Gson g = new Gson();
                                    ob = g.fromJson(obj.toString(), new TypeToken<OrderBean>() {}.getType());
                                    mISubmit.onSuccess(ob);

                                } else {
                                    mISubmit.onError(object.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mISubmit.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            mISubmit.onError(e.getMessage());
                        }
                    });
        }else  if(fileList.size() == 3){
            // Three files: caseData1 to caseData3, built from fileList.get(0) to fileList.get(2).
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("user_name", user_name)
                    .addParams("mobile", mobile)
                    .addParams("remark", remark)
                    .addFile("caseData1", fileList.get(0).getName(), fileList.get(0))
                    .addFile("caseData2", fileList.get(1).getName(), fileList.get(1))
                    .addFile("caseData3", fileList.get(2).getName(), fileList.get(2))
                    .addParams("doctor_id_arr",doctor_id_arr)
                    .addParams("appointment_time",appointment_time)
                    .addParams("diagnosis_on",diagnosis_on)
                    .addParams("car_on",car_on)
                    .addParams("case_id",case_id)
                    .addParams("code",code)
                    .addParams("is_rec",is_rec)
                    .addParams("person_num", person_num)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if ("0".equals(object.optString("ret"))) {
                                    JSONObject obj = object.getJSONObject("data");
                                    OrderBean ob = new OrderBean();
                                    Gson g = new Gson();
                                    ob = g.fromJson(obj.toString(), new TypeToken<OrderBean>() {}.getType());
                                    mISubmit.onSuccess(ob);

                                } else {
                                    mISubmit.onError(object.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mISubmit.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            mISubmit.onError(e.getMessage());
                        }
                    });
        }else  if(fileList.size() == 2){
            // Two files: caseData1 and caseData2 from indexes 0 and 1.
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("user_name", user_name)
                    .addParams("mobile", mobile)
                    .addParams("remark", remark)
                    .addFile("caseData1", fileList.get(0).getName(), fileList.get(0))
                    .addFile("caseData2", fileList.get(1).getName(), fileList.get(1))
                    .addParams("doctor_id_arr",doctor_id_arr)
                    .addParams("appointment_time",appointment_time)
                    .addParams("diagnosis_on",diagnosis_on)
                    .addParams("car_on",car_on)
                    .addParams("case_id",case_id)
                    .addParams("code",code)
                    .addParams("is_rec",is_rec)
                    .addParams("person_num", person_num)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // Logs the raw body as "2submit_json:" followed by the response.
                                // It runs only after the body parsed as JSON, so an unparsable
                                // body is never logged here.
                                Log.e("TAG", "2" +
                                        "submit_json:" + response);
                                if ("0".equals(object.optString("ret"))) {
                                    JSONObject obj = object.getJSONObject("data");
                                    OrderBean ob = new OrderBean();
                                    Gson g = new Gson();
                                    ob = g.fromJson(obj.toString(), new TypeToken<OrderBean>() {}.getType());
                                    mISubmit.onSuccess(ob);

                                } else {
                                    mISubmit.onError(object.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mISubmit.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            mISubmit.onError(e.getMessage());
                        }
                    });
        }else  if(fileList.size() == 1){
            // One file: only caseData1 is sent, taken from index 0.
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("user_name", user_name)
                    .addParams("mobile", mobile)
                    .addParams("remark", remark)
                    .addFile("caseData1", fileList.get(0).getName(), fileList.get(0))
                    .addParams("doctor_id_arr",doctor_id_arr)
                    .addParams("appointment_time",appointment_time)
                    .addParams("diagnosis_on",diagnosis_on)
                    .addParams("car_on",car_on)
                    .addParams("case_id",case_id)
                    .addParams("code",code)
                    .addParams("is_rec",is_rec)
                    .addParams("person_num", person_num)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // The two literals join into the prefix "11submit_json:", so this
                                // branch's log lines read differently from the two-file branch's
                                // "2submit_json:".
                                Log.e("TAG", "1" +
                                        "1submit_json:" + response);
                                if ("0".equals(object.optString("ret"))) {
                                    JSONObject obj = object.getJSONObject("data");
                                    OrderBean ob = new OrderBean();
                                    Gson g = new Gson();
                                    ob = g.fromJson(obj.toString(), new TypeToken<OrderBean>() {}.getType());
                                    mISubmit.onSuccess(ob);

                                } else {
                                    mISubmit.onError(object.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mISubmit.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            mISubmit.onError(e.getMessage());
                        }
                    });
        }else  if(fileList.size() == 0){
            // No files: the request carries only the eleven text fields, with no addFile call at
            // all.
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("user_name", user_name)
                    .addParams("mobile", mobile)
                    .addParams("remark", remark)
                    .addParams("doctor_id_arr",doctor_id_arr)
                    .addParams("appointment_time",appointment_time)
                    .addParams("diagnosis_on",diagnosis_on)
                    .addParams("car_on",car_on)
                    .addParams("case_id",case_id)
                    .addParams("code",code)
                    .addParams("is_rec",is_rec)
                    .addParams("person_num", person_num)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // Logs the body with the prefix "00submit_json:", again only after
                                // it has parsed as a JSON object.
                                Log.e("TAG", "00submit_json:"+response);
                                if ("0".equals(object.optString("ret"))) {
                                    JSONObject obj = object.getJSONObject("data");
                                    OrderBean ob = new OrderBean();
                                    Gson g = new Gson();
                                    ob = g.fromJson(obj.toString(), new TypeToken<OrderBean>() {}.getType());
                                    mISubmit.onSuccess(ob);

                                } else {
                                    mISubmit.onError(object.optString("msg"));
                                    // Logs the server message a second time at debug level through
                                    // android.util.Log, after the view has already been told.
                                    android.util.Log.d("TAG", "msg_error::" + object.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mISubmit.onError(e.getMessage());
                            }
                        }

                        // Only the zero-file branch also logs a transport failure; in the other
                        // branches the view's onError is the only trace.
                        @Override
                        public void onError(Request request, Exception e) {

                            mISubmit.onError(e.getMessage());
                            // Uses the platform logger by its full package name because the simple
                            // name Log already refers to the imported class.
                            android.util.Log.d("TAG", "error::"+e.getMessage());
                        }
                    });
        }

    }
}
