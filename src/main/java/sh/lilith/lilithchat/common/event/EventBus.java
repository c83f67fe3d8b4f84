/*
 * Keeps a list of listeners for each event type in a singleton and calls them in registration
 * order on each post. The lists are copy-on-write, so a listener may register or unregister during
 * a post. The loop in progress still runs over the list as it stood when the post began.
 */
package sh.lilith.lilithchat.common.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sh.lilith.lilithchat.common.event.Events.EventType;

/**
 * The chat's native event bus: a post reaches, on the poster's thread, every listener of its type.
 */
public class EventBus {

    public interface EventListener {
        void onEvent(EventType type, Object data);
    }

    private static final EventBus INSTANCE = new EventBus();

    private final Map<EventType, List<EventListener>> listeners = new ConcurrentHashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(EventType type, EventListener listener) {
        // The first registration of a type creates its list; registering the same listener twice
        // adds it twice, so it is called twice per post.
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void unregister(EventType type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list != null) {
            // Removes one occurrence, and an emptied list stays in the map.
            list.remove(listener);
        }
    }

    public void post(EventType type, Object data) {
        List<EventListener> list = listeners.get(type);
        if (list != null) {
            for (EventListener listener : list) {
                // If a listener throws, the remaining listeners are skipped and the exception
                // reaches the poster.
                listener.onEvent(type, data);
            }
        }
    }
}
