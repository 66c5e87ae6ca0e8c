/*
 * Delivers integer-coded events to listeners kept in one map from code to list. register and
 * unregister change the lists under the bus's lock. post copies the list under that lock and calls
 * the listeners outside it, so a listener may register, unregister or post again without deadlock.
 * Listeners are called in registration order.
 */
package com.solnera.e_clinicapp.base.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process event bus: listeners register for an event code, and post hands the event to every
 * listener of that code, in the posting thread. A listener registered twice for a code is kept
 * once.
 */
public class EventBus {
    /**
     * Created lazily by the synchronized getInstance, giving one bus per process.
     */
    private static EventBus instance;

    private final Map<Integer, List<ResultListener>> listeners = new HashMap<>();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void register(int code, ResultListener listener) {
        List<ResultListener> list = listeners.get(code);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(code, list);
        }
        // contains uses equals, so a listener equal to one already in the list is not added again.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(int code, ResultListener listener) {
        List<ResultListener> list = listeners.get(code);
        if (list != null) {
            // An unknown code or listener is ignored; an emptied list stays in the map, and post
            // then walks an empty copy.
            list.remove(listener);
        }
    }

    /**
     * Calls onResult(code, arg1, arg2, obj) on each listener of code. A copy is walked, so a
     * listener may unregister while it is called.
     */
    public void post(int code, int arg1, int arg2, Object obj) {
        List<ResultListener> targets;
        synchronized (this) {
            List<ResultListener> list = listeners.get(code);
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (ResultListener listener : targets) {
            listener.onResult(code, arg1, arg2, obj);
        }
    }
}
