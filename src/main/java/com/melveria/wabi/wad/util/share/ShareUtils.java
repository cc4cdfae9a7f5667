/*
 * Every channel sends the same text: a string resource with this app's store URL filled in.
 * Twitter and Facebook aim at their own app's package and fall back to a web page when it is
 * absent. Email and WhatsApp have no fallback and throw ActivityNotFoundException when nothing
 * handles the intent.
 */
package com.melveria.wabi.wad.util.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.melveria.wabi.wad.R;

/**
 * Shares the app's invitation text, which carries this app's store link, through one channel
 * each.
 */
public final class ShareUtils {

    /**
     * The same web store URL that IntentUtils uses; the package name is appended to it.
     */
    private static final String PLAY_DETAILS_URL = "https://play.google.com/store/apps/details?id=";
    private static final String TWITTER_PACKAGE = "com.twitter.android";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    /**
     * Only the regular WhatsApp app is targeted, not the business one.
     */
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    private ShareUtils() {
    }

    /**
     * Opens an email app on a new message with the invitation as subject and body.
     */
    public static void shareViaEmail(Context context) {
        // A bare mailto URI with ACTION_SENDTO limits handlers to email apps and leaves the
        // recipient empty.
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getInvitationText(context));
        context.startActivity(intent);
    }

    /**
     * Shares to the Twitter app, or opens the tweet page in the browser when it is not installed.
     */
    public static void shareViaTwitter(Context context) {
        final String text = getInvitationText(context);
        try {
            // setPackage makes a missing app raise ActivityNotFoundException, which leads to the
            // browser fallback below.
            context.startActivity(buildSendIntent(text).setPackage(TWITTER_PACKAGE));
        } catch (ActivityNotFoundException e) {
            // Uri.encode escapes the spaces and the store URL inside the text, so the whole text
            // stays one query value.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text))));
        }
    }

    /**
     * Shares to the Facebook app, or opens the Facebook sharer for the store link in the browser
     * when it is not installed. Started from the fragment, which is what the share dialog passes.
     */
    public static void shareViaFacebook(Fragment fragment) {
        // requireContext throws when the fragment is not attached, and it does so before any
        // intent is built.
        final Context context = fragment.requireContext();
        try {
            fragment.startActivity(buildSendIntent(getInvitationText(context)).setPackage(FACEBOOK_PACKAGE));
        } catch (ActivityNotFoundException e) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(getStoreLink(context)))));
        }
    }

    /**
     * Shares to WhatsApp.
     */
    public static void shareViaWhatsapp(Context context) {
        context.startActivity(buildSendIntent(getInvitationText(context)).setPackage(WHATSAPP_PACKAGE));
    }

    /**
     * Lets the user pick any app that takes text.
     */
    public static void shareGeneral(Context context) {
        // Wraps the send intent in a chooser with a localized title, so the user picks an app each
        // time.
        context.startActivity(Intent.createChooser(buildSendIntent(getInvitationText(context)),
                context.getString(R.string.share_via)));
    }

    private static Intent buildSendIntent(String text) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    private static String getInvitationText(Context context) {
        // Passes the store link as the format argument of share_invitation_text.
        return context.getString(R.string.share_invitation_text, getStoreLink(context));
    }

    private static String getStoreLink(Context context) {
        return PLAY_DETAILS_URL + context.getPackageName();
    }
}
