/*
 * Submits business join requests through WabiApi and exposes only the outcome as a Completable
 * delivered on the Android main thread.
 */
package com.melveria.wabi.wad.network.wabi.service;

import android.content.Context;

import com.melveria.wabi.wad.network.wabi.model.request.BusinessJoinRequest;
import com.melveria.wabi.wad.network.wabi.service.api.WabiApi;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class WabiService {

  private final Context context;
  private final WabiApi api;

  public WabiService(Context context, WabiApi api) {
    // Keeps the application context, so a short-lived caller context is not retained.
    this.context = context.getApplicationContext();
    this.api = api;
  }

  public Completable submitBusinessJoinRequest(BusinessJoinRequest request) {
    // ignoreElement discards the WBBaseResponse, so callers see only completion or error.
    // observeOn moves only those signals to the main thread.
    return api.businessJoinRequestPost(request).observeOn(AndroidSchedulers.mainThread()).ignoreElement();
  }
}
