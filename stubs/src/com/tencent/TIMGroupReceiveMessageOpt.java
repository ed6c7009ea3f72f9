/* Stand-in for the Tencent IM SDK (old TIM): how group messages are received. */
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify
}
