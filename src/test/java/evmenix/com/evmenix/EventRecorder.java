package evmenix.com.evmenix;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** Keeps every event posted on the app's default EventBus, to read what an answer posted. */
public final class EventRecorder {

    private final List<Object> events = new ArrayList<>();

    public static EventRecorder start() {
        EventRecorder recorder = new EventRecorder();
        EventBus.getDefault().register(recorder);
        return recorder;
    }

    @Subscribe
    public synchronized void onEvent(Object event) {
        events.add(event);
    }

    /** The last event of the type posted so far, or null. */
    public synchronized <T> T last(Class<T> type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) return type.cast(events.get(i));
        }
        return null;
    }

    /** How many events of the type were posted so far. */
    public synchronized int count(Class<?> type) {
        int n = 0;
        for (Object event : events) {
            if (type.isInstance(event)) n++;
        }
        return n;
    }
}
