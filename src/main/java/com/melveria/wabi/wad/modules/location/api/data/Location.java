/*
 * Gson model of a coordinate pair; because the fields are primitive doubles, a missing key reads
 * as 0.0, not null.
 */
package com.melveria.wabi.wad.modules.location.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * Latitude and longitude in degrees.
 */
public class Location {

    @SerializedName(value = "lat")
    double lat;
    @SerializedName(value = "lng")
    double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
