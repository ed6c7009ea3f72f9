/* Stand-in for the Tencent IM SDK (old TIM): account status events (never fired without a server). */
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
