package events;

import evmenix.com.evmenix.model.Settings;

/**
 * The user's settings as the server holds them, null when they must be fetched again.
 */
public class SettingsChangeEvent {
    public final Settings settings;

    public SettingsChangeEvent(Settings settings) {
        this.settings = settings;
    }
}
