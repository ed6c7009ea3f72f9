/* Stand-in for the Tencent IM SDK (old TIM): receives offline push notifications (none arrive here). */
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
