/* Stand-in for the Alipay SDK: payment. Nothing is paid: pay() answers resultStatus 6001 (user cancelled)
 * unless a test's own call to setResultForTest chose another status. Main code must never call that. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String resultStatus = "6001";

    /** For tests only: the resultStatus every later pay() answers, e.g. "9000"; "6001" restores the default. */
    public static void setResultForTest(String status) {
        resultStatus = status;
    }

    public PayTask(Activity activity) {
    }

    /** Answers in the form resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        // orderInfo is ignored and no payment screen opens; Alipay's pay opens its cashier and
        // blocks until the user finishes.
        String status = resultStatus;
        String memo = "9000".equals(status) ? "" : "未支付";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
