package evmenix.com.evmenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Who the people list and the map show (user/filter, user/map/filter): genders (1 male, 2 female,
 * 0 other), an age range, languages, countries, a distance range, the sort order ("online" or
 * "distance"), a name search, and the ids already shown so a next page leaves them out. A new
 * filter selects nothing: every gender and the whole age range 16 to 78.
 */
public class UserFilter {

    private static final int MIN_AGE = 16;
    private static final int MAX_AGE = 78;

    @Expose
    @SerializedName("gender")
    private ArrayList<Integer> gender = new ArrayList<>();
    @Expose
    @SerializedName("ageFrom")
    private Integer ageFrom = MIN_AGE;
    @Expose
    @SerializedName("ageTo")
    private Integer ageTo = MAX_AGE;
    @Expose
    @SerializedName("langs")
    private ArrayList<Language> langs = new ArrayList<>();
    @Expose
    @SerializedName("countries")
    private ArrayList<Country> countries = new ArrayList<>();
    @Expose
    @SerializedName("distanceFrom")
    private Integer distanceFrom;
    @Expose
    @SerializedName("distanceTo")
    private Integer distanceTo;
    @Expose
    @SerializedName("orderBy")
    private String orderBy;
    @Expose
    @SerializedName("existingIds")
    private ArrayList<Integer> existingIds = new ArrayList<>();
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("skipFilters")
    private Boolean skipFilters = false;
    @Expose
    @SerializedName("locationFilter")
    private LocationFilter locationFilter;

    public ArrayList<Integer> getGender() {
        return gender;
    }

    public void setGender(ArrayList<Integer> gender) {
        this.gender = gender;
    }

    public Integer getAgeFrom() {
        return ageFrom;
    }

    public void setAgeFrom(Integer ageFrom) {
        this.ageFrom = ageFrom;
    }

    public Integer getAgeTo() {
        return ageTo;
    }

    public void setAgeTo(Integer ageTo) {
        this.ageTo = ageTo;
    }

    public ArrayList<Language> getLangs() {
        return langs;
    }

    public void setLangs(ArrayList<Language> langs) {
        this.langs = langs;
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<Country> countries) {
        this.countries = countries;
    }

    public Integer getDistanceFrom() {
        return distanceFrom;
    }

    public void setDistanceFrom(Integer distanceFrom) {
        this.distanceFrom = distanceFrom;
    }

    public Integer getDistanceTo() {
        return distanceTo;
    }

    public void setDistanceTo(Integer distanceTo) {
        this.distanceTo = distanceTo;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public ArrayList<Integer> getExistingIds() {
        return existingIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSkipFilters() {
        return skipFilters;
    }

    public void setSkipFilters(Boolean skipFilters) {
        this.skipFilters = skipFilters;
    }

    public void setLocationFilter(LocationFilter locationFilter) {
        this.locationFilter = locationFilter;
    }

    /**
     * True when anything narrows the results: a gender, an age bound other than 16 or 78, a
     * language, a country or a distance bound. Sort order, name and paging do not count.
     */
    public boolean isFilterSelected() {
        return (gender != null && !gender.isEmpty())
                || (ageFrom != null && ageFrom != MIN_AGE)
                || (ageTo != null && ageTo != MAX_AGE)
                || (langs != null && !langs.isEmpty())
                || (countries != null && !countries.isEmpty())
                || distanceFrom != null
                || distanceTo != null;
    }
}
