/* Stand-in for the Tencent IM SDK (old TIM): an offline push notification. There is no push service, so doNotify shows nothing. */
package com.tencent;

import android.content.Context;

public class TIMOfflinePushNotification {
    /** The only receive option there is here. */
    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    public void doNotify(Context context, int iconRes) {
    }
}
