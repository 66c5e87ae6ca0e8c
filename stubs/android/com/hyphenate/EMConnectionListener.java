// Stand-in for the hosted Hyphenate chat SDK (in-process store, no server).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
