/*
 * Looks up the fields of a place details Result by address component type through component and
 * longName, and builds the Address arguments from them. No field is required, so a sparse result
 * still yields an Address with nulls in the missing parts.
 */
package com.melveria.wabi.wad.modules.location;

import com.melveria.wabi.wad.modules.location.api.data.AddressComponent;
import com.melveria.wabi.wad.modules.location.api.data.Location;
import com.melveria.wabi.wad.modules.location.api.data.Result;
import com.melveria.wabi.wad.network.wabi.model.pojo.Address;

/**
 * Turns place details into the address sent to the Wabi API.
 */
public final class PlacesUtil {

    private PlacesUtil() {
    }

    /**
     * Street is "route street_number" (either part may be missing); the ISO country is the
     * country's short name. Parts the place lacks stay null.
     */
    public static Address toAddress(Result result) {
        String route = longName(result, "route");
        String streetNumber = longName(result, "street_number");
        // Example: route "Main St" and street_number "5" give "Main St 5". Only "5" gives "5", and
        // neither gives null.
        String street = route == null ? streetNumber
                : streetNumber == null ? route
                : route + " " + streetNumber;
        // Looked up once so the long and short country names come from the same component.
        AddressComponent country = component(result, "country");
        // A missing geometry or location leaves both latitude and longitude null.
        Location location = result.getGeometry() != null ? result.getGeometry().getLocation() : null;
        return new Address(
                result.getFormattedAddress(),
                street,
                longName(result, "locality"),
                longName(result, "administrative_area_level_1"),
                longName(result, "postal_code"),
                country != null ? country.getLongName() : null,
                country != null ? country.getShortName() : null,
                location != null ? location.getLat() : null,
                location != null ? location.getLng() : null);
    }

    private static String longName(Result result, String type) {
        AddressComponent component = component(result, type);
        return component != null ? component.getLongName() : null;
    }

    /**
     * The first component of that type, or null.
     */
    private static AddressComponent component(Result result, String type) {
        // A result with no component list gives null for every lookup.
        if (result.getAddressComponents() == null) {
            return null;
        }
        for (AddressComponent component : result.getAddressComponents()) {
            // Types are matched exactly and the first match wins. A component listed under several
            // types can answer several lookups, and one with a null type list is skipped.
            if (component.getTypes() != null && component.getTypes().contains(type)) {
                return component;
            }
        }
        return null;
    }
}
