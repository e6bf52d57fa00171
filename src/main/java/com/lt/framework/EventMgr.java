/*
 * Keeps listeners per event name; dispatch calls each one subscribed to that name, in subscription
 * order, on the caller's thread.
 */
package com.lt.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventMgr {
    public interface EventListener {
        void onEvent(String Data);
    }

    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public void subscribe(String eventName, EventListener listener) {
        // Nothing removes duplicates, so a listener subscribed twice runs twice per dispatch.
        listeners.computeIfAbsent(eventName, k -> new ArrayList<>()).add(listener);
    }

    public void dispatch(String eventName, String data) {
        for (EventListener listener : listeners.getOrDefault(eventName, Collections.emptyList())) {
            listener.onEvent(data);
        }
    }
}
