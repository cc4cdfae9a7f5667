/*
 * Wraps a Retrofit client for the place details endpoint. The constructor builds the client and
 * reads the key once. getPlaceDetails sends the key with each request, turns a non-OK status into
 * an error and delivers on the main thread. Nothing runs until the returned Single is subscribed.
 */
package com.melveria.wabi.wad.modules.location;

import android.content.Context;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.modules.location.api.PlacesApi;
import com.melveria.wabi.wad.modules.location.api.data.PlaceDetailsResponse;
import com.melveria.wabi.wad.modules.location.api.data.Result;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Looks up place details through the places web service named by the places_api_base_url and
 * places_api_key settings.
 */
public class GooglePlaces {

    private final PlacesApi api;
    private final String apiKey;

    public GooglePlaces(Context context) {
        this.apiKey = context.getString(R.string.places_api_key);
        this.api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.places_api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(PlacesApi.class);
    }

    /**
     * Emits the place's details on the main thread. A status other than OK fails with an
     * IllegalStateException naming the status.
     */
    public Single<Result> getPlaceDetails(String placeId) {
        // A transport or parse failure reaches the subscriber unchanged. Only a parsed response
        // with a status other than OK becomes the error below.
        return api.getPlaceDetails(placeId, apiKey)
                .flatMap(response -> PlaceDetailsResponse.STATUS_OK.equals(response.getStatus())
                        ? Single.just(response.getResult())
                        : Single.<Result>error(new IllegalStateException("Place details status " + response.getStatus()
                                + (response.getErrorMessage() != null ? ": " + response.getErrorMessage() : ""))))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
