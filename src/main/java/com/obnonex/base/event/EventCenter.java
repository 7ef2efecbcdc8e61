/*
 * Keeps one process-wide table of listeners per integer event type and delivers each posted event
 * on the caller's thread. Adding and removing take the instance lock. Post copies the type's list
 * under that lock and then calls each listener outside it.
 */
package com.obnonex.base.event;

import com.obnonex.entity.event.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide events by type, handed to the type's listeners on the posting thread.
 */
public class EventCenter {
    private static final EventCenter instance = new EventCenter();
    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();

    public static EventCenter getInstance() {
        return instance;
    }

    public synchronized void addListener(int type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        // A listener already in the list (by equals) is not added twice, so repeated registration
        // still delivers once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void register(int type, EventListener listener) {
        addListener(type, listener);
    }

    public synchronized void removeListener(int type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void post(int type, Object data) {
        List<EventListener> list;
        synchronized (this) {
            List<EventListener> l = listeners.get(type);
            // Copying means listeners added or removed during delivery only affect later posts.
            list = l == null ? new ArrayList<EventListener>() : new ArrayList<>(l);
        }
        Event event = new Event(type, data);
        for (EventListener listener : list) {
            listener.onEvent(event);
        }
    }
}
