/*
 * Passes straight through to ChatTypeConverter, so a change to the mapping belongs there and both
 * names always agree.
 */
package com.solnera.e_clinicapp.chat.huanxin.utils;

import com.hyphenate.chat.EMConversation;

import com.solnera.e_clinicapp.chat.huanxin.util.ChatTypeConverter;

/**
 * The same mapping as ChatTypeConverter: 1 single chat, 2 group chat, other numbers chat room.
 */
public class ChatTypeUtils {

    public static EMConversation.EMConversationType convert(int chatType) {
        return ChatTypeConverter.toConversationType(chatType);
    }
}
