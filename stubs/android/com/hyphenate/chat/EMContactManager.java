// Stand-in for the hosted Hyphenate chat SDK (in-process store, no server).
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

/** Friend requests between accounts (nothing in the app reads the contact lists back). */
public class EMContactManager {
    EMContactManager() { }

    /** Sends a request; the two become contacts at once if the options accept invitations always. */
    public void addContact(String username, String reason) throws HyphenateException {
        synchronized (ChatStore.LOCK) {
            String me = requireUser();
            if (username == null || username.isEmpty() || username.equals(me)) {
                throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid contact: " + username);
            }
            // The option is read from this process's client on the requester's side, and no
            // contact listener is told; in the SDK it is the invited user's own setting that
            // accepts the request.
            if (EMClient.getInstance().options().getAcceptInvitationAlways()) {
                link(me, username);
            } else if (!ChatStore.listOf(ChatStore.invitations, username).contains(me)) {
                ChatStore.listOf(ChatStore.invitations, username).add(me);
            }
        }
    }

    /** Makes the user a contact of the logged-in account (clearing any request from them). */
    public void acceptInvitation(String username) throws HyphenateException {
        synchronized (ChatStore.LOCK) {
            String me = requireUser();
            if (username == null || username.isEmpty()) {
                throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid contact");
            }
            ChatStore.listOf(ChatStore.invitations, me).remove(username);
            link(me, username);
        }
    }

    private static String requireUser() throws HyphenateException {
        String me = ChatStore.currentUser;
        if (me == null) throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        return me;
    }

    private static void link(String a, String b) {
        if (!ChatStore.listOf(ChatStore.contacts, a).contains(b)) ChatStore.listOf(ChatStore.contacts, a).add(b);
        if (!ChatStore.listOf(ChatStore.contacts, b).contains(a)) ChatStore.listOf(ChatStore.contacts, b).add(a);
    }
}
