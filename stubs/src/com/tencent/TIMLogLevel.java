/* Stand-in for the Tencent IM SDK (old TIM): log levels. */
package com.tencent;

public enum TIMLogLevel {
    DEBUG
}
