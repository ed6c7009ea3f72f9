/* Stand-in for the Tencent IM SDK (old TIM): offline push settings (kept, never used to push). */
package com.tencent;

import android.net.Uri;

public class TIMOfflinePushSettings {
    private boolean enabled;
    private Uri c2cSound;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setC2cMsgRemindSound(Uri sound) {
        this.c2cSound = sound;
    }

    @Override
    public String toString() {
        return "TIMOfflinePushSettings{enabled=" + enabled + ", c2cSound=" + c2cSound + "}";
    }
}
