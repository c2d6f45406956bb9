package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.Country;

/**
 * The country list (country/get), null on failure.
 */
public class CountriesLoadedEvent {
    public final ArrayList<Country> countries;

    public CountriesLoadedEvent(ArrayList<Country> countries) {
        this.countries = countries;
    }
}
