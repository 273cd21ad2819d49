/*
 * Wraps the default EventBus behind a single instance: register skips objects that are already
 * registered, while unregister and post pass straight through.
 */
package _milu;

import de.greenrobot.event.EventBus;

/**
 * The SDK's event bus; subscribers take events in onEvent* methods such as onEventMainThread.
 */
public class EventCenter {

    private static final EventCenter INSTANCE = new EventCenter();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    /** Registering an object that is registered already changes nothing. */
    public void register(Object subscriber) {
        // The check avoids the exception greenrobot EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
