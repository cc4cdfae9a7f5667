/*
 * Subclass that adds nothing, so it formats exactly like its parent; the country code and
 * PhoneNumberUtil go straight to the parent constructor.
 */
package com.android.dialer.util;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

/**
 * The same as-you-type formatting as PhoneNumberFormattingTextWatcher, under the name the join
 * form uses.
 */
public class PhoneNumberFormattingTextWatcherOrg extends PhoneNumberFormattingTextWatcher {

    public PhoneNumberFormattingTextWatcherOrg(String countryCode, PhoneNumberUtil phoneNumberUtil) {
        super(countryCode, phoneNumberUtil);
    }
}
