/*
 * Gson model of the result object inside a place details answer. Each field is null when its key
 * is absent, so a missing geometry or component list has to be handled before getters are chained.
 */
package com.melveria.wabi.wad.modules.location.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "result" of a place details answer: the parts an address is built from.
 */
public class Result {

    @SerializedName(value = "formatted_address")
    String formattedAddress;
    /**
     * Holds the separate address parts, while formattedAddress holds the whole address as one
     * line.
     */
    @SerializedName(value = "address_components")
    List<AddressComponent> addressComponents;
    @SerializedName(value = "geometry")
    Geometry geometry;

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
