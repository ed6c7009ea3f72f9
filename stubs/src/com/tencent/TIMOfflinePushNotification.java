/* Stand-in for the Tencent IM SDK (old TIM): an offline push notification. There is no push service, so doNotify shows nothing. */
package com.tencent;

import android.content.Context;

public class TIMOfflinePushNotification {
    private final TIMGroupReceiveMessageOpt opt;

    public TIMOfflinePushNotification(TIMGroupReceiveMessageOpt opt) {
        this.opt = opt;
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return opt;
    }

    public void doNotify(Context context, int iconRes) {
    }
}
