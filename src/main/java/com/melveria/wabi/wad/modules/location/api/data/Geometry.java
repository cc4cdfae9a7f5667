/*
 * Gson model of a place's geometry object; only the nested location is kept, and Gson skips any
 * other keys.
 */
package com.melveria.wabi.wad.modules.location.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * A place's geometry; only its location is read.
 */
public class Geometry {

    @SerializedName(value = "location")
    Location location;

    public Location getLocation() {
        return location;
    }
}
