/* Stand-in for the Tencent IM SDK (old TIM): the account manager. No IM server; login answers on the main looper. */
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Login succeeds when identifier and sig are non-empty, else onError; logout always succeeds. */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TIMOfflinePushSettings pushSettings = new TIMOfflinePushSettings();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empty here; the TIM SDK initialises itself in init.
     */
    public void init(Context context) {
    }

    public void setEnv(int env) {
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void login(int appId, final TIMUser user, final String sig, final TIMCallBack cb) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String id = user == null ? null : user.getIdentifier();
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(sig)) {
                    if (cb != null) cb.onSuccess();
                } else if (cb != null) {
                    cb.onError(6017, "identifier or sig is empty");
                }
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) cb.onSuccess();
            }
        });
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        if (settings != null) pushSettings = settings;
    }

    public void getOfflinePushSettings(final TIMValueCallBack<TIMOfflinePushSettings> cb) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) cb.onSuccess(pushSettings);
            }
        });
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
    }

    /**
     * Ignores type and peer and returns a new empty conversation, unlike the TIM SDK, which
     * returns that peer's conversation.
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation();
    }
}
