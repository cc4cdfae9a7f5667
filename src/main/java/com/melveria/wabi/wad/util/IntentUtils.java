/*
 * Static helpers that each build one implicit intent and start it from the given context. Only
 * openAppStorePage catches ActivityNotFoundException, to fall back from the store scheme to a web
 * URL; every other helper throws when no app matches. sendFeedback reads the version name through
 * getVersionName, which turns a missing own package into an IllegalStateException.
 */
package com.melveria.wabi.wad.util;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.melveria.wabi.wad.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Starts the other apps this app hands work to: dialer, messaging, contacts, settings, the store
 * and email. Every caller passes an activity context, so no new-task flag is added.
 */
public final class IntentUtils {

    /**
     * Store-app link; the package name and the referrer are appended directly with no encoding.
     */
    private static final String MARKET_DETAILS_URL = "market://details?id=";
    /**
     * Web link with the same query, used when nothing handles the market scheme.
     */
    private static final String PLAY_DETAILS_URL = "https://play.google.com/store/apps/details?id=";

    private IntentUtils() {
    }

    /**
     * Opens the dialer with the number filled in; the user still has to press call.
     */
    public static void callNumber(Context context, String number) {
        // ACTION_DIAL needs no call permission. fromParts encodes the number as the
        // scheme-specific part, so characters such as '#' do not cut the URI short.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    /**
     * Opens the messaging app on a new SMS to the number.
     */
    public static void sendMessage(Context context, String number) {
        // ACTION_SENDTO with the smsto scheme limits handlers to messaging apps, and no message
        // text is filled in.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null)));
    }

    /**
     * Opens the contacts app on a new contact with the name and number filled in; the photo, when
     * given, is passed as a photo data row.
     */
    public static void addContact(Context context, String name, String number, Bitmap photo) {
        final Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        // The contacts directory type together with the insert action opens the new-contact
        // editor.
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);

        if (photo != null) {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument; the compressed bytes travel inside
            // the intent.
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);

            final ContentValues photoRow = new ContentValues();
            // The DATA extra takes rows shaped like ContactsContract.Data entries, each naming its
            // own MIME type.
            photoRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            photoRow.put(ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray());

            final ArrayList<ContentValues> data = new ArrayList<>();
            data.add(photoRow);
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        }

        context.startActivity(intent);
    }

    /**
     * Lets the user pick an existing contact (or create one) and adds the number and name to it.
     */
    public static void editContact(Context context, String name, String number) {
        final Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        // The single-item type asks the picker for one contact to edit, or for a new one.
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        context.startActivity(intent);
    }

    /**
     * Opens the system settings page of this app, where permissions can be granted.
     */
    public static void openAppSettings(Context context) {
        // The package URI selects this app's own details page rather than the general list of
        // apps.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    /**
     * Opens this app's store page.
     */
    public static void openPlayStore(Context context) {
        // An empty referrer leaves the URL ending with the package id.
        openAppStorePage(context, context.getPackageName(), "");
    }

    /**
     * Opens the store page of packageName in the store app, or in the browser when no store app
     * is installed. referrer is appended to the URL as it is (e.g. "&referrer=...").
     */
    public static void openAppStorePage(Context context, String packageName, String referrer) {
        // Tries the store app first. ActivityNotFoundException means nothing handles market:, so
        // the web URL is started instead, and that start throws in turn if no browser exists.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(MARKET_DETAILS_URL + packageName + referrer)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PLAY_DETAILS_URL + packageName + referrer)));
        }
    }

    /**
     * Opens an email to the feedback address. The body starts with text when given, followed by
     * the app version and the device, so replies can tell setups apart.
     */
    public static void sendFeedback(Context context, String text) {
        final String info = "App version: " + getVersionName(context)
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
        // Without text, the body starts with two blank lines so the user can type above the info
        // block. With text "Hi", it reads "Hi", a blank line, then "App version: ...".
        final String body = text != null ? text + "\n\n" + info : "\n\n" + info;

        final Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }

    /**
     * BuildConfig carries no version, so it is read from the installed package.
     */
    private static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra details. versionName may be null when none is set, and the
            // body then shows "null".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // This app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
