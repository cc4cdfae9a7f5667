// Stand-in for the old Places SDK's PlaceAutocomplete (com.google.android.gms:play-services-places,
// no longer served): builds the request for the Play services autocomplete screen and reads the
// place or status from its answer. The answer carries the EXTRA_* values below (tests and tries
// under Robolectric, where no Play services app is installed, answer with such an intent).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete {

    /**
     * The autocomplete screen shown over the current one.
     */
    public static final int MODE_OVERLAY = 2;

    /**
     * Result code of an autocomplete that failed; getStatus tells why.
     */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static final String ACTION_AUTOCOMPLETE = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";

    /** Request extras. */
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_TYPE_FILTER = "type_filter";

    /** Answer extras. */
    public static final String EXTRA_PLACE_ID = "place_id";
    public static final String EXTRA_PLACE_NAME = "place_name";
    public static final String EXTRA_PLACE_ADDRESS = "place_address";
    public static final String EXTRA_STATUS = "status";

    private PlaceAutocomplete() {
    }

    /**
     * The picked place of a RESULT_OK answer.
     */
    public static Place getPlace(Context context, Intent intent) {
        // Unlike the SDK, which reads a whole Place from the answer, this stub ignores the context
        // and builds the Place from three plain extras, so any extra that is missing comes back as
        // null.
        final String id = intent.getStringExtra(EXTRA_PLACE_ID);
        final CharSequence name = intent.getCharSequenceExtra(EXTRA_PLACE_NAME);
        final CharSequence address = intent.getCharSequenceExtra(EXTRA_PLACE_ADDRESS);
        return new Place() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public CharSequence getName() {
                return name;
            }
        };
    }

    /**
     * The status of a RESULT_ERROR answer.
     */
    public static Status getStatus(Context context, Intent intent) {
        // The context argument is ignored here.
        return intent.getParcelableExtra(EXTRA_STATUS);
    }

    public static class IntentBuilder {

        private final int mode;
        private AutocompleteFilter filter;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            this.filter = filter;
            return this;
        }

        /**
         * Fails when Play services is missing or unusable: repairable when the user can fix it
         * (install, update, enable), not available otherwise.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            int resultCode = availability.isGooglePlayServicesAvailable(activity);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (availability.isUserResolvableError(resultCode)) {
                    throw new GooglePlayServicesRepairableException(resultCode, "Google Play services is not available",
                            availability.getErrorResolutionIntent(activity, resultCode, null));
                }
                throw new GooglePlayServicesNotAvailableException(resultCode);
            }
            // The filter travels as a plain int extra.
            Intent intent = new Intent(ACTION_AUTOCOMPLETE)
                    .setPackage(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE)
                    .putExtra(EXTRA_MODE, mode);
            if (filter != null) {
                intent.putExtra(EXTRA_TYPE_FILTER, filter.getTypeFilter());
            }
            return intent;
        }
    }
}
