/*
 * A static registry from event class to listeners. add appends a listener under a class.
 * notifyEventUiThread posts a task to the main looper that calls that class's listeners in
 * registration order with the message id.
 */
package com.welvavan.sdk.framework.base.notification;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands events to the listeners registered for their class, on the main thread. Register on the
 * main thread too.
 */
public class EventNotifyCenter {

    public interface EventListener {
        void onEvent(int msgId);
    }

    /**
     * Touched only on the main thread: by add, as its callers must ensure, and by the posted
     * delivery task.
     */
    private static final Map<Class<?>, List<EventListener>> sListeners = new HashMap<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void add(Class<?> clazz, EventListener listener) {
        List<EventListener> listeners = sListeners.get(clazz);
        if (listeners == null) {
            listeners = new ArrayList<>();
            sListeners.put(clazz, listeners);
        }
        // There is no duplicate check, so a listener added twice is called twice per event.
        listeners.add(listener);
    }

    public static void notifyEventUiThread(final Class<?> clazz, final int msgId) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<EventListener> listeners = sListeners.get(clazz);
                if (listeners != null) {
                    // Iterates a copy, so a listener may add another during delivery without a
                    // ConcurrentModificationException; a class with no listeners is ignored.
                    for (EventListener listener : new ArrayList<>(listeners)) {
                        listener.onEvent(msgId);
                    }
                }
            }
        });
    }
}
