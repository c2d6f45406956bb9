package events;

/**
 * A subscription became active: ad rows and request limits go away as it allows.
 */
public class RemoveAdsAndLimitsEvent {
}
