package events;

/**
 * The search bar of the people list was opened (true) or closed (false).
 */
public class LinguadosSearchEvent {
    public final boolean open;

    public LinguadosSearchEvent(boolean open) {
        this.open = open;
    }
}
