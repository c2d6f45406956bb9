/*
 * Immutable latitude and longitude, serialized as lat and lng. Both are boxed Double, so either is
 * null when Gson reads an answer that lacks it.
 */
package dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body and answer of user/location/add: the device's place.
 */
public class LocationData {
    @Expose
    @SerializedName("lat")
    private Double lat;
    @Expose
    @SerializedName("lng")
    private Double lng;

    public LocationData(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
