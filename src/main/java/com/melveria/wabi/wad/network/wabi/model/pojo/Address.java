/*
 * Data holder that Gson serializes under snake_case JSON keys and that Parceler copies through its
 * fields directly; only the country code has a getter.
 */
package com.melveria.wabi.wad.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A business address built from a place's details. Sent inside the join request and kept in the
 * join screen's saved state through Parceler. Fields stay non-private so the generated parcelable
 * reads them without reflection.
 */
@Parcel
public class Address {

    @SerializedName(value = "formatted_address")
    String formattedAddress;
    @SerializedName(value = "street")
    String street;
    @SerializedName(value = "city")
    String city;
    @SerializedName(value = "region")
    String region;
    @SerializedName(value = "postal_code")
    String postalCode;
    @SerializedName(value = "country")
    String country;
    /**
     * Two-letter ISO 3166 code, e.g. "IT". Null when the place has no country.
     */
    @SerializedName(value = "iso_country")
    String isoCountry;
    /**
     * The coordinates are boxed, so a place without a location can leave them null instead of
     * sending 0.0.
     */
    @SerializedName(value = "lat")
    Double lat;
    @SerializedName(value = "lng")
    Double lng;

    /**
     * Needed by Parceler and Gson.
     */
    public Address() {
    }

    /**
     * Stores every argument as given, with no trimming or null checks, so any field may end up
     * null.
     */
    public Address(String formattedAddress, String street, String city, String region, String postalCode,
                   String country, String isoCountry, Double lat, Double lng) {
        this.formattedAddress = formattedAddress;
        this.street = street;
        this.city = city;
        this.region = region;
        this.postalCode = postalCode;
        this.country = country;
        this.isoCountry = isoCountry;
        this.lat = lat;
        this.lng = lng;
    }

    public String getIsoCountry() {
        return isoCountry;
    }
}
