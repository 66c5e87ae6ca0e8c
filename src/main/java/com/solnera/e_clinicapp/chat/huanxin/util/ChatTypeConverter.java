/*
 * Holds the single copy of the chat type mapping, which ChatTypeUtils delegates to.
 */
package com.solnera.e_clinicapp.chat.huanxin.util;

import com.hyphenate.chat.EMConversation;

/**
 * Maps the app's chat type numbers to conversation types: 1 single chat, 2 group chat, other
 * numbers chat room.
 */
public class ChatTypeConverter {

    public static EMConversation.EMConversationType toConversationType(int chatType) {
        if (chatType == 1) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == 2) {
            return EMConversation.EMConversationType.GroupChat;
        } else {
            // Every other value, including 0 and negatives, lands here, so a bad number becomes a
            // chat room rather than an error.
            return EMConversation.EMConversationType.ChatRoom;
        }
    }
}
