package events;

/**
 * The ads SDK finished its start-up. Lists that hold ad rows rebuild them when initialized.
 */
public class AdsInitializationEvent {
    public final boolean initialized;

    public AdsInitializationEvent(boolean initialized) {
        this.initialized = initialized;
    }
}
