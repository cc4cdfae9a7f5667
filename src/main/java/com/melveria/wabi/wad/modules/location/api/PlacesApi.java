/*
 * Retrofit declaration of the single place details call: the place id and API key travel as query
 * parameters, and the parsed answer arrives as one RxJava Single.
 */
package com.melveria.wabi.wad.modules.location.api;

import com.melveria.wabi.wad.modules.location.api.data.PlaceDetailsResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The place details web service, relative to the places base URL.
 */
public interface PlacesApi {

    @GET("details/json") Single<PlaceDetailsResponse> getPlaceDetails(@Query("placeid") String placeId, @Query("key") String key);
}
