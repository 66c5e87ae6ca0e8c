/*
 * Forwards registrations to the EventBus singleton, so a callback registered here shares the bus's
 * lists and its duplicate rule; removal goes through EventBus.unregister.
 */
package com.solnera.e_clinicapp.base.event;

/**
 * Registers callbacks on the EventBus, so events posted through EventBus reach them too.
 */
public class EventDispatcher {
    private static EventDispatcher instance;

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void register(int code, EventCallback callback) {
        EventBus.getInstance().register(code, callback);
    }
}
