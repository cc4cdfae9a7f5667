/*
 * Runs once per process at startup. It stores itself for static access, plants a debug log tree,
 * initialises Once, builds the Dagger component and registers lifecycle callbacks. The callbacks
 * count started activities and push FOREGROUND or BACKGROUND into a BehaviorSubject, which
 * observeAppVisibility exposes read-only. The static accessors read instance, so they work only
 * after onCreate has run.
 */
package com.melveria.wabi.wad.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.melveria.wabi.wad.BuildConfig;
import com.melveria.wabi.wad.application.base.AppVisibilityState;
import com.melveria.wabi.wad.injection.component.ApplicationComponent;
import com.melveria.wabi.wad.injection.component.DaggerApplicationComponent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import jonathanfinerty.once.Once;

import timber.log.Timber;

/**
 * Sets up logging and Once, holds the dependency component and tracks whether the app is in the
 * foreground.
 */
public class WADApplication extends Application {

    /**
     * Set in onCreate. Before that, getAppContext returns null and observeAppVisibility throws a
     * NullPointerException.
     */
    private static WADApplication instance;

    /**
     * Built in onCreate; activities read it in BaseActivity.onCreate, which runs after the
     * application's onCreate.
     */
    private ApplicationComponent component;

    /**
     * Starts as BACKGROUND; changes when the first activity starts and when the last one stops.
     */
    private final BehaviorSubject<AppVisibilityState> visibility =
            BehaviorSubject.createDefault(AppVisibilityState.BACKGROUND);

    /**
     * Changed only from lifecycle callbacks, which run on the main thread.
     */
    private int startedActivities;

    public static WADApplication get(Context context) {
        // The cast throws ClassCastException in a process whose application is another class.
        return (WADApplication) context.getApplicationContext();
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Emits the current state at once, then every change.
     */
    public static Observable<AppVisibilityState> observeAppVisibility() {
        // hide() returns an Observable that cannot be cast back to the subject, so subscribers
        // cannot push states.
        return instance.visibility.hide();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Timber's trees are global: a second application instance in the same process (one per
        // Robolectric test) does not plant another one.
        if (BuildConfig.DEBUG && Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        Once.initialise(this);

        // Built before the callbacks are registered and before any activity can call inject.
        component = DaggerApplicationComponent.create(this);

        registerActivityLifecycleCallbacks(new VisibilityCallbacks());
    }

    public ApplicationComponent getComponent() {
        return component;
    }

    /**
     * Counts started activities. Moving from one activity to the next starts the new one before the
     * old one stops, so the count does not touch 0 and no BACKGROUND is emitted in between.
     */
    private class VisibilityCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            // Only the step from 0 to 1 emits, so starting a second activity while one is already
            // started emits nothing.
            if (startedActivities == 1) {
                visibility.onNext(AppVisibilityState.FOREGROUND);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            // Example: A starts (1, FOREGROUND), B starts (2), A stops (1), B stops (0,
            // BACKGROUND).
            if (startedActivities == 0) {
                visibility.onNext(AppVisibilityState.BACKGROUND);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
