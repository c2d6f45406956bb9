package events;

/**
 * The people list tab was chosen (true), or the filter tutorial shown over it ended
 * (false); the list then shows its own tutorial.
 */
public class LinguadosTabEvent {
    public final boolean clicked;

    public LinguadosTabEvent(boolean clicked) {
        this.clicked = clicked;
    }
}
