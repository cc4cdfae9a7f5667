package com.melveria.wabi.wad.modules.whatsapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens chats in the WhatsApp apps.
 */
public class WAUtils {

    /**
     * Opens the chat with number in product through WhatsApp's click-to-chat link, with message
     * typed in when it is not null. Only the digits of number are used. Returns false when the
     * product cannot handle the link.
     */
    public static boolean openChat(Context context, WAProduct product, String number, String message) {
        Uri.Builder uri = Uri.parse("https://api.whatsapp.com/send").buildUpon()
                .appendQueryParameter("phone", number.replaceAll("[^0-9]", ""));
        if (message != null) {
            uri.appendQueryParameter("text", message);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage(product.getPackageName());
        if (!(context instanceof Activity)) {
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
