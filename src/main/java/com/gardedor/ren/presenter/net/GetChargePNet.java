/*
 * Requests payment parameters for an order from diagnosis/payData and starts the payment client
 * chosen by channel. For "alipay", the sign_content string goes to PayTask.pay on a new thread,
 * and the raw result returns to the Handler hand as message 1. For "wx", sign_content is an object
 * whose fields fill a PayReq, which is sent through the IWXAPI registered in the constructor; the
 * send outcome becomes message 2 or 3. hand turns each outcome into a status string for
 * IGetCharge.getCharge. After a successful PayTask result it calls go2Activity, which either opens
 * the class set by setClIsCustom or shows the dialog that leads to OrderActivity.
 */
package com.gardedor.ren.presenter.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.activity.OrderActivity;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetCharge;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChargePNet extends BasePNet {
    /**
     * This field is static, so every instance and the static showDialog share it; each new
     * GetChargePNet overwrites it with its own context.
     */
    private static Context mContext;
    IGetCharge mIGetCharge;
    private IWXAPI api;

    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_WECHAT = "wx";

    private boolean isCustom = false;//是否要跳转到自定义界面
    private Class<?> cl;//跳转到制定的界面

    public GetChargePNet(Context context, IBase iBase) {
        super(context, iBase);
        // Although written through this, the assignment goes to the static field.
        this.mContext = context;
        this.mIGetCharge = (IGetCharge) iBase;
        // The API object is created and registered with Contants.WECHAT_APPID here, before any
        // sendReq in the wx branch can use it.
        api = WXAPIFactory.createWXAPI(context, Contants.WECHAT_APPID);
        api.registerApp(Contants.WECHAT_APPID);
    }

    /**
     * 跳转到指定界面
     */
    public void go2Activity(){
        // isCustom and cl only take effect if setClIsCustom is called before a successful payment
        // result reaches hand; otherwise the dialog is shown.
        if (isCustom){
            // All tracked activities are finished before the new one starts, and mContext must be
            // an Activity for the casts below.
            ActivityManager.getInstance().finishAllActivity();
            Intent intent = new Intent(mContext, cl);
            ((Activity) mContext).startActivity(intent);  // 跳转到新的界面
            ((Activity) mContext).finish();
        } else {
            showDialog(mContext);
        }
    }

    /**
     * Call this before getCharge so the target is already set when hand handles a successful
     * PayTask result.
     */
    public void setClIsCustom(boolean isCustom,Class<?> cl){
        this.isCustom = isCustom;
        this.cl = cl;
    }

    /**
     * 获取数据
     */
    public void getCharge(String order_no,String channel,String amount,String body){
        // The order fields travel as POST form parameters, not in the query string, so url is only
        // the base endpoint.
        String url = Contants.getUrl("diagnosis/payData?",mContext);

        Log.d("EK", "order_no::" + order_no + " channel:" + channel + " amount:" + amount + " body:" + body);
        Log.d("EK", "charge_url::" + url);

        getChargeFromNet(url,order_no,channel,amount,body);
    }

    private void getChargeFromNet(final String url,
                                  final String order_no, final String channel,
                                  final String amount, final String body) {
        // channel is also captured by the callback, where it picks between the two payment
        // branches.
        OkHttpUtils.post()
                .url(url)
                .addParams("order_no", order_no)
                .addParams("channel",channel)
                .addParams("amount",amount)
                .addParams("body",body)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("EK","charge_json::"+response);
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                            // An absent ret reads as "" and takes the else branch, which reports
                            // the same "3" that hand sends for an unrecognised payment status.
                            if(TextUtils.equals("0", object.optString("ret"))){
                                JSONObject dataObj = object.optJSONObject("data");
                                // A channel that matches neither constant does nothing after a
                                // successful ret, and the view gets no callback.
                                if(TextUtils.equals(CHANNEL_ALIPAY, channel)){
                                    // For this channel, sign_content is read as one plain string
                                    // that PayTask takes whole.
                                    final String sign = dataObj.optString("sign_content");

                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            // 构造PayTask 对象
                                            PayTask alipay = new PayTask((Activity) mContext);
                                            // 调用支付接口，获取支付结果
                                            String result = alipay.pay(sign);

                                            // The result is passed to hand so the view is notified
                                            // from handleMessage rather than from the worker
                                            // thread.
                                            Message message = new Message();
                                            message.what = 1;
                                            message.obj = result;
                                            hand.sendMessage(message);
                                        }
                                    };

                                    // 在子线程中调用支付
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else if(TextUtils.equals(CHANNEL_WECHAT, channel)){
                                    // For the wx channel, sign_content is a nested object rather
                                    // than a string.
                                    JSONObject signObj = dataObj.optJSONObject("sign_content");
                                    Log.e("TAG", "string-json=="+signObj.toString());
                                    PayReq req = new PayReq();
                                    // appId comes from the local constant; the server's appid
                                    // field is only written to the log.
                                    req.appId = Contants.WECHAT_APPID;
                                    req.partnerId = signObj.optString("partnerid");
                                    req.prepayId = signObj.optString("prepayid");
                                    req.nonceStr = signObj.optString("noncestr");
                                    req.timeStamp = signObj.optString("timestamp");
                                    // The field is named packageValue because package is a Java
                                    // keyword; it takes the JSON key package.
                                    req.packageValue = signObj.optString("package");
                                    req.sign = signObj.optString("paySign");
                                    Log.e("EK","appId="+signObj.optString("appid")+
                                            " partnerId="+signObj.optString("partnerid")+
                                            " prepayId="+signObj.optString("prepayid")+
                                            " nonceStr="+signObj.optString("noncestr")+
                                            " timeStamp="+signObj.optString("timestamp")+
                                            " packageValue="+signObj.optString("package")+
                                            " sign="+signObj.optString("paySign"));

                                    // The boolean from sendReq only picks message 2 or 3; no later
                                    // payment outcome for this channel comes back through this
                                    // class.
                                    boolean b = api.sendReq(req);
                                    if(b){
                                        Message message = hand.obtainMessage(2);
                                        hand.sendMessage(message);
                                    } else {
                                        Message message = hand.obtainMessage(3);
                                        hand.sendMessage(message);
                                    }
                                }
                            }else{
                                mIGetCharge.getCharge("3");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Both the request and the exception are logged before the message is
                        // passed to the view.
                        Log.d("EK","charge_json_msg::"+request.toString());
                        Log.d("EK","charge_json_123msg::"+e.toString());
                        mIGetCharge.onError(e.getMessage());
                    }
                });
    }

    // 1: 支付宝支付结果, 2: 微信支付请求已发送, 3: 微信支付请求失败
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handler() without a Looper argument binds hand to the looper of the thread that
            // constructs this object, so these cases run there.
            switch (msg.what) {
                case 1: {
                    Log.d("EK","res_json::"+(String)msg.obj);
                    String strRet = (String) msg.obj;
                    // 截取 resultStatus={...} 中的状态码
                    String tradeStatus = "resultStatus={";
                    // Trace for "resultStatus={9000};memo={}": indexOf finds the start of the
                    // marker, adding the 14 characters of "resultStatus={" lands just past the
                    // brace, and "};memo=" marks the end, leaving "9000". This relies on both
                    // markers being present, in that order.
                    int imemoStart = strRet.indexOf("resultStatus=");
                    imemoStart+=tradeStatus.length();
                    int imemoEnd = strRet.indexOf("};memo=");
                    tradeStatus = strRet.substring(imemoStart,imemoEnd);
                    // 9000 is success and 6001 is cancelled. Any other code is reported as
                    // failure.
                    if (tradeStatus.equals("9000")) {
                        mIGetCharge.getCharge("1");
                        // Only the PayTask success path navigates; case 2 reports "1" without
                        // calling go2Activity.
                        go2Activity();
                    } else if (tradeStatus.equals("6001")) {
                        mIGetCharge.getCharge("2");
                    } else {
                        mIGetCharge.getCharge("3");
                    }
                    break;
                }
                // Message 2 means sendReq returned true, and it is reported to the view as "1".
                case 2:
                    mIGetCharge.getCharge("1");
                    break;
                case 3:
                    mIGetCharge.getCharge("3");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses the context argument and must be given an Activity. The button finishes all tracked
     * activities, then opens OrderActivity with INDEX_TAG "2".
     */
    private void showDialog(Context context){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("温馨提示");
        dialog.setMessage("支付成功，您可以到我的订单里查看详情");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityManager.getInstance().finishAllActivity();
                Intent intent = new Intent(context, OrderActivity.class);
                intent.putExtra(OrderActivity.INDEX_TAG,"2");
                ((Activity) context).startActivity(intent);  // 跳转到新的界面
                ((Activity) context).finish();
            }
        });
        dialog.create().show();
    }

    /**
     * The static variant reads the static mContext, so it uses whatever context the most recently
     * constructed GetChargePNet stored.
     */
    public static void showDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("温馨提示");
        dialog.setMessage("支付成功，您可以到我的订单里查看详情");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityManager.getInstance().finishAllActivity();
                Intent intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra(OrderActivity.INDEX_TAG,"2");
                ((Activity) mContext).startActivity(intent);  // 跳转到新的界面
                ((Activity) mContext).finish();
            }
        });
        dialog.create().show();
    }
}
