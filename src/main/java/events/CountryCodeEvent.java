package events;

import evmenix.com.evmenix.model.Country;

/**
 * The country of a phone prefix (country/code), null when unknown.
 */
public class CountryCodeEvent {
    public final Country country;

    public CountryCodeEvent(Country country) {
        this.country = country;
    }
}
