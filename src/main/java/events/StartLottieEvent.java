package events;

/**
 * The onboarding pager shows page position; that page plays its animation and its
 * neighbours rewind theirs.
 */
public class StartLottieEvent {
    public final int position;

    public StartLottieEvent(int position) {
        this.position = position;
    }
}
