/*
 * Gson model of the top-level answer that PlacesApi.getPlaceDetails returns; callers read status
 * first and look at result only when it matches STATUS_OK.
 */
package com.melveria.wabi.wad.modules.location.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a place details answer. Any status other than "OK" (e.g. "NOT_FOUND") has no result.
 */
public class PlaceDetailsResponse {

    /**
     * Compare with equals rather than ==, since status is a String parsed from JSON and not this
     * constant.
     */
    public static final String STATUS_OK = "OK";

    @SerializedName(value = "status")
    String status;
    @SerializedName(value = "error_message")
    String errorMessage;
    @SerializedName(value = "result")
    Result result;

    public String getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Result getResult() {
        return result;
    }
}
