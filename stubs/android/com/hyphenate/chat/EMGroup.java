// Stand-in for the hosted Hyphenate chat SDK (in-process store, no server).
package com.hyphenate.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMGroup {
    final String groupId;
    final String owner;
    final Set<String> members = new LinkedHashSet<>();
    String groupName;
    String description = "";

    EMGroup(String groupId, String owner) {
        this.groupId = groupId;
        this.owner = owner;
        // Without a server, a new group's name is its id.
        this.groupName = groupId;
    }

    public String getGroupName() { return groupName; }

    /** The app stores the group avatar path here; empty unless set. */
    public String getDescription() { return description; }
}
