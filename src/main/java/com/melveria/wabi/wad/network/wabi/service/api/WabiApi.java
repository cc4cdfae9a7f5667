/*
 * Retrofit declaration of the business join endpoint: the request is serialized as the POST body,
 * and the reply is parsed into a WBBaseResponse emitted by a Single.
 */
package com.melveria.wabi.wad.network.wabi.service.api;

import com.melveria.wabi.wad.network.wabi.model.request.BusinessJoinRequest;
import com.melveria.wabi.wad.network.wabi.model.response.WBBaseResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WabiApi {

  @POST("wabiz/businesses/join") Single<WBBaseResponse> businessJoinRequestPost(@Body BusinessJoinRequest request);
}
