/*
 * Gson model of one entry in a place's address_components list; Gson fills the fields by their
 * JSON key names, and the getters expose them read-only.
 */
package com.melveria.wabi.wad.modules.location.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One part of a place's address, e.g. long name "Italy", short name "IT", types ["country", "political"].
 */
public class AddressComponent {

    @SerializedName(value = "long_name")
    String longName;
    @SerializedName(value = "short_name")
    String shortName;
    /**
     * One component can carry several types, and a key missing from the JSON leaves its field
     * null.
     */
    @SerializedName(value = "types")
    List<String> types;

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}
