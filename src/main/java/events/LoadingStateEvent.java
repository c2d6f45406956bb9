package events;

/**
 * Whether the chat tab's lists are loading; tab switches wait while true.
 */
public class LoadingStateEvent {
    public final boolean loading;

    public LoadingStateEvent(boolean loading) {
        this.loading = loading;
    }
}
