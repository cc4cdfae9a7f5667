/*
 * Builds error AlertDialogs titled with the shared error string, with an OK button that runs the
 * given listener and an optional second, negative button. The shorter overloads add no second
 * button, or resolve a message resource first.
 */
package com.melveria.wabi.wad.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melveria.wabi.wad.R;

public final class DialogFactory {

    //*************************************************************************
    // Statics
    //*************************************************************************

    public static Dialog buildErrorDialog(Context context, String message,
                                          DialogInterface.OnClickListener listener) {
        // Passing null button text means no negative button is added.
        return buildErrorDialog(context, message, listener, null, null);
    }

    public static Dialog buildErrorDialog(Context context, String message,
                                          DialogInterface.OnClickListener listener,
                                          String btn2Text, DialogInterface.OnClickListener listener2) {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.dialog_error_title))
                        .setMessage(message)
                        .setPositiveButton(R.string.dialog_action_ok, listener);

        // The second button exists only when its text is given; listener2 alone has no effect.
        if (btn2Text != null) {
            builder.setNegativeButton(btn2Text, listener2);
        }

        return builder.create();
    }

    public static Dialog buildErrorDialog(Context context, int messageResourceId,
                                          DialogInterface.OnClickListener listener) {
        // Resolves the resource id to text and delegates, so this overload also has no second
        // button.
        return buildErrorDialog(context, context.getString(messageResourceId),
                listener);
    }

}
