/*
 * Builds the list that the country picker shows and maps a country to a flag drawable.
 * getCountryCodes makes a new PhoneNumberUtil on each call and turns each supported region into a
 * CountryCode. The flag lookup depends only on the ISO code.
 */
package com.melveria.wabi.countrycodes.util;

import android.content.Context;

import com.melveria.wabi.countrycodes.model.CountryCode;
import com.melveria.wabi.wad.R;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Country lists and flags for the country picker and the dialpad.
 */
public class CountryUtils {

    /**
     * Every region libphonenumber knows, with its calling code and its name in the default
     * locale, sorted by name.
     */
    public static List<CountryCode> getCountryCodes(Context context) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(context);
        List<CountryCode> countryCodes = new ArrayList<>();
        for (String iso : phoneNumberUtil.getSupportedRegions()) {
            // The calling code is stored as decimal text without '+'; region GB gives "44".
            String prefix = String.valueOf(phoneNumberUtil.getCountryCodeForRegion(iso));
            // An empty language with the region code gives a Locale whose display country is that
            // country's name in the default locale, for example "Germany" for DE in English.
            String name = new Locale("", iso).getDisplayCountry();
            countryCodes.add(new CountryCode(iso, prefix, name));
        }
        // Collator follows the default locale's ordering, so accented and capitalised names sort
        // as that language expects rather than by code point.
        final Collator collator = Collator.getInstance();
        Collections.sort(countryCodes,
                (first, second) -> collator.compare(first.getCountryName(), second.getCountryName()));
        return countryCodes;
    }

    /**
     * The flag for a country. The app ships no per-country art, so every country shows the generic
     * flag; a null iso, or libphonenumber's unknown region "ZZ", gives the "no country" image.
     */
    public static int getFlagResId(String iso) {
        // equalsIgnoreCase makes "zz" count as the unknown region too.
        if (iso == null || iso.equalsIgnoreCase("ZZ")) {
            return R.drawable.ic_flag_none;
        }
        return R.drawable.ic_flag_generic;
    }

    public static int getFlagResource(CountryCode countryCode) {
        return getFlagResId(countryCode.getCountryIso());
    }
}
