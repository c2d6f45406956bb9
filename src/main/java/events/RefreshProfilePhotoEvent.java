package events;

/**
 * The own profile images may have changed; the own profile redraws them.
 */
public class RefreshProfilePhotoEvent {
}
