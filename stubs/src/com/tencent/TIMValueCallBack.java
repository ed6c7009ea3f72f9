/* Stand-in for the Tencent IM SDK (old TIM): result callback carrying a value. */
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
