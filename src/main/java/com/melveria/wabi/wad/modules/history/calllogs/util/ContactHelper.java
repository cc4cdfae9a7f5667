/*
 * Finds the device contact that matches a phone number and builds a URI for that contact's photo.
 * findContactPhotoUri chains the phone-lookup query into appendPhotoPath, and null at any step
 * means no photo is available.
 */
package com.melveria.wabi.wad.modules.history.calllogs.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactHelper {

    private static Uri getContactUri(long contactId) {
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
    }

    /**
     * Returns null when no contact matches, and then no photo URI is built. The thumbnail form is
     * always requested here.
     */
    public static Uri findContactPhotoUri(Context context, String phoneNumber) {
        ContentResolver contentResolver = context.getContentResolver();
        String contactId = lookupContactId(contentResolver, phoneNumber);
        if (contactId != null) {
            Uri uri = getContactUri(Long.parseLong(contactId));
            return appendPhotoPath(uri, false);
        }
        return null;
    }

    public static String lookupContactId(ContentResolver contentResolver, String phoneNumber) {
        // The number is URI-encoded before it is appended, so characters such as '+' or '#' in it
        // do not break the filter path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[]{ContactsContract.PhoneLookup._ID};
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);
        if (cursor != null) {
            String contactId = null;
            // Only the first matching row is read, so a number that is stored under several
            // contacts resolves to whichever contact the provider returns first.
            if (cursor.moveToNext()) {
                contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }
            cursor.close();
            return contactId;
        }
        return null;
    }

    /**
     * The contact URI must already point at a single contact. With fullSized false, a contact URI
     * ending in /7 becomes /7/photo.
     */
    public static Uri appendPhotoPath(Uri contactUri, boolean fullSized) {
        if (fullSized) {
            // full-size image
            return Uri.withAppendedPath(contactUri, "display_photo");
        } else {
            // thumbnail image
            return Uri.withAppendedPath(contactUri, "photo");
        }
    }
}
