/* Stand-in for the Tencent IM SDK (old TIM): the login account. */
package com.tencent;

public class TIMUser {
    private String identifier;

    /**
     * Ignored here; the TIM SDK keeps it on the user.
     */
    public void setAccountType(String accountType) {
    }

    public void setAppIdAt3rd(String appIdAt3rd) {
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
