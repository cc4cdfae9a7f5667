/*
 * Holds Consumer<Throwable> implementations meant as the onError argument of an Rx subscribe.
 * NetworkCallErrorDialog logs the throwable, can report an analytics event, and shows a dialog
 * built by DialogFactory. Because it shows UI, it must receive errors on the main thread.
 */
package com.melveria.wabi.wad.activities.util;

import android.app.Activity;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.analytics.AnalyticsHelper;
import com.melveria.wabi.wad.dialogs.DialogFactory;
import com.melveria.wabi.wad.network.wabi.error.WBApiError;
import com.melveria.wabi.wad.network.wabi.error.WBNetworkError;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.Collections;

import timber.log.Timber;

/**
 * Error consumers for Rx network calls made from a screen.
 */
public final class ErrorHandlers {

    /**
     * Private constructor: only the nested classes are used.
     */
    private ErrorHandlers() {
    }

    /**
     * Shows an error dialog: the server's message for an API error, a connection text when the
     * server could not be reached or its answer could not be read, a generic text otherwise.
     */
    public static class NetworkCallErrorDialog implements Consumer<Throwable> {

        private final Activity activity;
        /**
         * Null unless withEventName is called; while it is null, no analytics event is logged.
         */
        private String eventName;

        public NetworkCallErrorDialog(Activity activity) {
            this.activity = activity;
        }

        /**
         * Also logs this event, with the error as "error" parameter, each time an error arrives.
         */
        public NetworkCallErrorDialog withEventName(String eventName) {
            // Returns this so the call can be chained right after the constructor inside a
            // subscribe call.
            this.eventName = eventName;
            return this;
        }

        @Override
        public void accept(Throwable throwable) {
            Timber.e(throwable, "Network call failed");
            if (eventName != null) {
                // An API error reports its server code; any other error reports its class name,
                // for example "SocketTimeoutException".
                String error = throwable instanceof WBApiError
                        ? ((WBApiError) throwable).getCode()
                        : throwable.getClass().getSimpleName();
                AnalyticsHelper.getInstance(activity).logEvent(eventName, Collections.singletonMap("error", error));
            }
            DialogFactory.buildErrorDialog(activity, messageFor(throwable), null).show();
        }

        private String messageFor(Throwable throwable) {
            // An API error without a message falls through to the checks below and, unless it is
            // also a network error, gets the generic text.
            if (throwable instanceof WBApiError && throwable.getMessage() != null) {
                return throwable.getMessage();
            }
            // IOException covers connection failures such as timeouts and unknown hosts.
            if (throwable instanceof WBNetworkError || throwable instanceof IOException) {
                return activity.getString(R.string.error_network);
            }
            return activity.getString(R.string.error_unknown);
        }
    }
}
