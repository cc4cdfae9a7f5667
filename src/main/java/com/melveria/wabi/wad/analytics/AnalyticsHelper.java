/*
 * Sends every tracking call into logEvent, which writes one log line through Timber. The named
 * helpers only fix the event name and build the parameter map. getInstance makes the single shared
 * instance on first use, under the class lock.
 */
package com.melveria.wabi.wad.analytics;

import android.content.Context;

import com.melveria.wabi.wad.modules.whatsapp.WAProduct;
import com.melveria.wabi.wad.util.CollectionUtils;

import java.util.Collections;
import java.util.Map;

import timber.log.Timber;

/**
 * The app's analytics events. No analytics service is part of the app: every event is written to
 * the log (tag "Analytics") as its name and parameters.
 */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";

    /**
     * The helper holds no state; the single instance only gives every caller the same object.
     */
    private static AnalyticsHelper instance;

    private AnalyticsHelper() {
    }

    /**
     * The one shared helper; the context is not kept.
     */
    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    public void logEvent(String eventName) {
        logEvent(eventName, Collections.<String, String>emptyMap());
    }

    public void logEvent(String eventName, Map<String, String> params) {
        // Timber writes nothing unless a tree is planted, and WADApplication plants one only in
        // debug builds. The map is printed through its toString.
        Timber.tag(TAG).i("%s %s", eventName, params);
    }

    /**
     * The user shared the app through a channel, e.g. "Email" or "WhatsApp".
     */
    public void logShare(String channel) {
        logEvent("share", CollectionUtils.mapOf("channel", channel));
    }

    /**
     * A history row action, e.g. "action_call" from "dialer_history".
     */
    public void trackAction(String action, String source) {
        logEvent(action, CollectionUtils.mapOf("source", source));
    }

    /**
     * A chat launch in a WhatsApp product from a screen, logged whether or not it succeeded.
     */
    public void trackProductOpened(WAProduct product, boolean success, String source) {
        // String.valueOf turns a null product into "null" instead of failing.
        logEvent("open_product", CollectionUtils.mapOf(
                "product", String.valueOf(product),
                "success", String.valueOf(success),
                "source", source));
    }
}
