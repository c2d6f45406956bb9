package events;

import android.location.Location;

/**
 * A new location fix of this device.
 */
public class LocationUpdateEvent {
    public final Location location;

    public LocationUpdateEvent(Location location) {
        this.location = location;
    }
}
