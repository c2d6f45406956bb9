package events;

import java.util.ArrayList;

import evmenix.com.evmenix.model.Country;

/**
 * Countries matching a search (country/search), null on failure.
 */
public class CountriesSearchEvent {
    public final ArrayList<Country> countries;

    public CountriesSearchEvent(ArrayList<Country> countries) {
        this.countries = countries;
    }
}
