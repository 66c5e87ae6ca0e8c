// Stand-in for the hosted Hyphenate chat SDK (in-process store, no server).
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;

/**
 * Groups are created on the real server outside the app, so a group id first used in
 * joinGroup or addUsersToGroup is created here, owned by the account making that call.
 */
public class EMGroupManager {
    EMGroupManager() { }

    /** The group from the local store, or null if the id is unknown. */
    public EMGroup getGroup(String groupId) {
        synchronized (ChatStore.LOCK) {
            return groupId == null ? null : ChatStore.groups.get(groupId);
        }
    }

    /**
     * Unlike the SDK, which fetches the group over the network, this reads only the local store,
     * so it fails for any group not yet joined or added here.
     */
    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = getGroup(groupId);
        if (group == null) throw new HyphenateException(EMError.GROUP_INVALID_ID, "group not found: " + groupId);
        return group;
    }

    /** Adds the logged-in account; throws if not logged in or already a member. */
    public void joinGroup(String groupId) throws HyphenateException {
        synchronized (ChatStore.LOCK) {
            String me = requireUser();
            if (!groupOrCreate(groupId, me).members.add(me)) {
                throw new HyphenateException(EMError.GROUP_ALREADY_JOINED, "already a member of " + groupId);
            }
        }
    }

    /** Adds the users; the caller (who may add, so is a member on the server) is kept a member. */
    public void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        // Any logged-in account may add members here, with no check of the caller's rights in the
        // group, which the SDK's server would make.
        synchronized (ChatStore.LOCK) {
            String me = requireUser();
            EMGroup group = groupOrCreate(groupId, me);
            group.members.add(me);
            if (newMembers != null) Collections.addAll(group.members, newMembers);
            group.members.remove(null);
        }
    }

    /** Groups live in memory already; nothing to load. */
    public void loadAllGroups() { }

    private static String requireUser() throws HyphenateException {
        String me = ChatStore.currentUser;
        if (me == null) throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        return me;
    }

    /** Caller holds ChatStore.LOCK. */
    private static EMGroup groupOrCreate(String groupId, String owner) throws HyphenateException {
        if (groupId == null || groupId.isEmpty()) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "empty group id");
        }
        EMGroup group = ChatStore.groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId, owner);
            ChatStore.groups.put(groupId, group);
        }
        return group;
    }
}
