/*
 * Both defaults delegate to getAnalytics, so an implementer supplies only that method;
 * BaseActivity returns the shared AnalyticsHelper.
 */
package com.melveria.wabi.wad.analytics;

import java.util.Map;

/**
 * Screens that log analytics events; the defaults hand the events to their AnalyticsHelper.
 */
public interface HasAnalytics {

    AnalyticsHelper getAnalytics();

    default void logEvent(String eventName) {
        getAnalytics().logEvent(eventName);
    }

    default void logEvent(String eventName, Map<String, String> params) {
        getAnalytics().logEvent(eventName, params);
    }
}
