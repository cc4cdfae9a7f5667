/*
 * Checks how PlacesUtil.toAddress turns a place details Result into an address. Each case builds
 * the Result from JSON with Gson, then reads the address back as a JSON tree so whole field sets
 * can be compared. One full set of components fixes the field names and their order, and partial
 * sets show which fields drop out.
 */
package com.melveria.wabi.wad.modules.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melveria.wabi.wad.modules.location.api.data.Result;

import org.junit.Test;

public class PlacesUtilTest {

    private final Gson gson = new Gson();

    private JsonObject addressOf(String... components) {
        // Every case shares the same formatted address and coordinates, so only the components
        // differ between cases.
        Result result = gson.fromJson("{\"formatted_address\":\"F\",\"address_components\":[" + String.join(",", components)
                + "],\"geometry\":{\"location\":{\"lat\":41.9,\"lng\":12.5}}}", Result.class);
        return gson.toJsonTree(PlacesUtil.toAddress(result)).getAsJsonObject();
    }

    /**
     * Each part also lists "political" after its own type.
     */
    private static String part(String name, String shortName, String type) {
        return "{\"long_name\":\"" + name + "\",\"short_name\":\"" + shortName + "\",\"types\":[\"" + type
                + "\",\"political\"]}";
    }

    @Test
    public void componentsBecomeAddressFields() {
        JsonObject full = addressOf(part("12", "12", "street_number"), part("Via Roma", "V. Roma", "route"),
                part("Rome", "Rome", "locality"), part("Lazio", "LZ", "administrative_area_level_1"),
                part("00184", "00184", "postal_code"), part("Italy", "IT", "country"));
        // The street is the route's long name followed by the number ("Via Roma" and "12" give
        // "Via Roma 12"). The region takes the long name "Lazio", not "LZ", and iso_country takes
        // the country's short name "IT".
        assertEquals("{\"formatted_address\":\"F\",\"street\":\"Via Roma 12\",\"city\":\"Rome\",\"region\":\"Lazio\","
                + "\"postal_code\":\"00184\",\"country\":\"Italy\",\"iso_country\":\"IT\",\"lat\":41.9,\"lng\":12.5}",
                full.toString());

        JsonObject noCountry = addressOf(part("Via Roma", "V. Roma", "route"));
        assertEquals("Via Roma", noCountry.get("street").getAsString());
        // Without a country component both country fields are missing from the tree, because Gson
        // leaves out null fields by default.
        assertNull(noCountry.get("iso_country"));
        assertNull(noCountry.get("country"));
        // With only a street number, the street is the bare number, with no space added.
        assertEquals("12", addressOf(part("12", "12", "street_number")).get("street").getAsString());
    }
}
