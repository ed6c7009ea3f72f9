/* Stand-in for the Tencent IM SDK (old TIM): a conversation. No messages exist, so nothing is unread. */
package com.tencent;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public long getUnreadMessageNum() {
        return 0;
    }
}
