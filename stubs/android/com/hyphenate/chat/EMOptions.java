// Stand-in for the hosted Hyphenate chat SDK (in-process store, no server).
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways = true;
    private boolean requireAck = true;
    private boolean requireDeliveryAck = false;

    public void setAcceptInvitationAlways(boolean value) { acceptInvitationAlways = value; }
    public void setRequireAck(boolean value) { requireAck = value; }
    public void setRequireDeliveryAck(boolean value) { requireDeliveryAck = value; }
    /**
     * These getters are package-private here, while the SDK's EMOptions getters are public.
     */
    boolean getAcceptInvitationAlways() { return acceptInvitationAlways; }
    boolean getRequireAck() { return requireAck; }
    boolean getRequireDeliveryAck() { return requireDeliveryAck; }
}
