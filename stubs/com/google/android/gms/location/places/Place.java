// Stand-in for the old Places SDK's Place (com.google.android.gms:play-services-places, no longer
// served): the place picked on the autocomplete screen.
package com.google.android.gms.location.places;

/**
 * Only three getters here; the SDK's Place also gives getLatLng, getPlaceTypes and more.
 */
public interface Place {

    /**
     * The place id that place details are asked for.
     */
    String getId();

    CharSequence getAddress();

    CharSequence getName();
}
