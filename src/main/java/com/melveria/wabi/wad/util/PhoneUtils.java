/*
 * Picks a default country code from telephony data and falls back to the locale.
 */
package com.melveria.wabi.wad.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * The device's country as an upper-case ISO 3166 code, e.g. "US": the SIM's country first,
     * then the network's, then the country of the default locale (which may be "").
     */
    public static String getDefaultCountryIso(Context context) {
        String iso = null;
        final TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            iso = telephonyManager.getSimCountryIso();
            if (StringUtils.isEmpty(iso)) {
                iso = telephonyManager.getNetworkCountryIso();
            }
        }
        if (StringUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        // Telephony gives lower case, so "it" becomes "IT"; Locale.US avoids locale-specific case
        // rules such as the Turkish dotted i.
        return iso.toUpperCase(Locale.US);
    }
}
