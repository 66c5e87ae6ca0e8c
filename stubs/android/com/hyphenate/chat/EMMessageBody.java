// Stand-in for the hosted Hyphenate chat SDK (in-process store, no server).
package com.hyphenate.chat;

public abstract class EMMessageBody {
    EMMessageBody() { }
}
