/*
 * Static setters that place the three dependencies into JoinBusinessIndexActivity's
 * package-private fields. phoneNumberUtil must be set before the activity's onCreate runs, because
 * populateCategorySpinner hands it to the phone number formatter.
 */
package com.melveria.wabi.wad.activities;

import com.melveria.wabi.wad.modules.location.GooglePlaces;
import com.melveria.wabi.wad.network.wabi.service.WabiService;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public final class JoinBusinessIndexActivity_MembersInjector {
  public static void injectPhoneNumberUtil(JoinBusinessIndexActivity instance,
      PhoneNumberUtil phoneNumberUtil) {
    instance.phoneNumberUtil = phoneNumberUtil;
  }

  public static void injectGooglePlaces(JoinBusinessIndexActivity instance,
      GooglePlaces googlePlaces) {
    instance.googlePlaces = googlePlaces;
  }

  public static void injectWabiService(JoinBusinessIndexActivity instance,
      WabiService wabiService) {
    instance.wabiService = wabiService;
  }
}
