package com.gardedor.ren.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.OrderActivity;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;

/**
 * Shows the outcome of a payment started through GetChargePNet (Alipay/WeChat stand-ins).
 */
@SuppressLint("InflateParams")
public class Go2PayChannel {

    private static boolean isCustom = false;
    private static Class<?> customPayClass;


    /**
     * 调到支付
     *
     * @param context
     * @param pay_channel 支付通道
     * @param charge      支付信息
     */
    public static void go2Pay(Context context, String pay_channel, String charge, int request_code) {
        // GetChargePNet has already run the Alipay/WeChat stand-in; charge is its status code:
        // "1" paid or request sent (Alipay success shows its own dialog), "2" cancelled, "3" failed.
        if ("2".equals(charge)) {
            showReslut(context, "cancel", null, null);
        } else if ("3".equals(charge)) {
            showReslut(context, "fail", null, null);
        }
    }


    /**
     * Shows a payment outcome: "success" opens the orders (or the custom class set by set()),
     * "cancel" and "fail" show a toast with msg1 when given.
     */
    public static void showReslut(Context context, String title, String msg1, String msg2) {
        if ("success".equals(title)) {
            if (isCustom && customPayClass != null) {
                ActivityManager.getInstance().finishAllActivity();
                context.startActivity(new Intent(context, customPayClass));
            } else {
                showDialog(context);
            }
        } else if ("cancel".equals(title)) {
            ToastUtils.showLong(context, "取消支付");
        } else {
            ToastUtils.showLong(context, TextUtils.isEmpty(msg1) ? "支付失败" : "支付失败：" + msg1);
        }
    }

    /**
     * The context must be an Activity, because the button handler casts it to Activity to start
     * and finish.
     */
    private static void showDialog(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("温馨提示");
        dialog.setMessage("支付成功，您可以到我的订单里查看详情");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // All tracked activities are closed first, so that the order screen opens on a
                // cleared stack.
                ActivityManager.getInstance().finishAllActivity();
                Intent intent = new Intent(context, OrderActivity.class);
                // OrderActivity.INDEX_TAG is passed as the string "2", not as an int.
                intent.putExtra(OrderActivity.INDEX_TAG, "2");
                ((Activity) context).startActivity(intent);
                ((Activity) context).finish();

            }
        });

        dialog.create().show();

    }

    /**
     * Stores a custom payment class and flag on static fields, so the setting is shared by every
     * caller in the process.
     */
    public static void set(boolean custom, Class<?> customPayClass1) {
        isCustom = custom;
        customPayClass = customPayClass1;
    }

}
