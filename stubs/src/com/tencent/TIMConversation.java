/* Stand-in for the Tencent IM SDK (old TIM): a conversation. No messages exist, so nothing is unread. */
package com.tencent;

public class TIMConversation {
    public long getUnreadMessageNum() {
        return 0;
    }
}
