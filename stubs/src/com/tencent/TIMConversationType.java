/* Stand-in for the Tencent IM SDK (old TIM): conversation kinds. */
package com.tencent;

public enum TIMConversationType {
    C2C
}
