/*
 * Builds a click-to-chat link for a phone number and sends it as a view intent limited to one
 * WhatsApp app's package. The method reports whether an activity accepted the intent.
 */
package com.melveria.wabi.wad.modules.whatsapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

/**
 * Opens chats in the WhatsApp apps.
 */
public class WAUtils {

    /**
     * Opens the chat with number in product through WhatsApp's click-to-chat link, with message
     * typed in when it is not null. The number goes to the link in international form (without a
     * national trunk prefix), or as its digits when it cannot be parsed. Returns false when the
     * product cannot handle the link.
     */
    public static boolean openChat(Context context, WAProduct product, String number, String message) {
        String phone = number;
        try {
            // With a null default region, parsing succeeds only for numbers written with a leading
            // plus sign; any other number throws, and the raw text is kept.
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(context);
            phone = phoneNumberUtil.format(phoneNumberUtil.parse(number, null), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            // keep the digits as typed
        }
        Uri.Builder uri = Uri.parse("https://api.whatsapp.com/send").buildUpon()
                .appendQueryParameter("phone", phone.replaceAll("[^0-9]", ""));
        if (message != null) {
            uri.appendQueryParameter("text", message);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        // Limiting the intent to one package makes a missing app raise ActivityNotFoundException
        // instead of opening a browser or a chooser.
        intent.setPackage(product.getPackageName());
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
