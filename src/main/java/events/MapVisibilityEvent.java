package events;

/**
 * The own visibility on the map was switched on (true) or off (false).
 */
public class MapVisibilityEvent {
    public final boolean visible;

    public MapVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
