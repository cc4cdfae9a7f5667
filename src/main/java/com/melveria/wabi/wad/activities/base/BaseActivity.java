/*
 * Sets up every subclass in onCreate in a fixed order: framework state, then injected fields, then
 * fields that Icepick restores from the saved bundle. onSaveInstanceState writes those fields
 * back. It also owns one loading dialog, built on first use, and gives subclasses analytics
 * through HasAnalytics. Extending RxAppCompatActivity lets subclasses bind Rx streams to the
 * activity lifecycle.
 */
package com.melveria.wabi.wad.activities.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.melveria.wabi.wad.analytics.AnalyticsHelper;
import com.melveria.wabi.wad.analytics.HasAnalytics;
import com.melveria.wabi.wad.application.WADApplication;
import com.melveria.wabi.wad.injection.component.ApplicationComponent;
import com.melveria.wabi.wad.util.DeviceUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import icepick.Icepick;

/**
 * Base of the app's activities: injection, saved UI state, a loading indicator and analytics.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements HasAnalytics {

    /**
     * Built on the first showLoading and reused after that; null means loading was never shown.
     */
    private AlertDialog loadingDialog;

    /**
     * No-op by default; subclasses override it to take dependencies from the component. It runs in
     * onCreate right after super.onCreate, so the fields are set before the subclass's onCreate
     * body.
     */
    protected void inject(ApplicationComponent component) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WADApplication.get casts the application context, so this activity must run in a
        // WADApplication. Injection comes before the Icepick restore.
        inject(WADApplication.get(this).getComponent());

        // Restore UI state.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save UI state.
        Icepick.saveInstanceState(this, outState);
    }

    public Context getContext() {
        return this;
    }

    @ColorInt
    public int getColorCompat(@ColorRes int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    /**
     * Shows a spinner in a dialog that cannot be cancelled, so the screen takes no input until
     * hideLoading. Showing it again while shown changes nothing.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            final ProgressBar progressBar = new ProgressBar(this);
            // DeviceUtils turns 24dp into pixels, which pad the spinner on all four sides.
            final int padding = DeviceUtils.dpToPx(24);
            progressBar.setPadding(padding, padding, padding, padding);
            loadingDialog = new AlertDialog.Builder(this)
                    .setView(progressBar)
                    .setCancelable(false)
                    .create();
        }
        // The same dialog is shown each time, so repeated calls do not stack dialogs.
        loadingDialog.show();
    }

    public void hideLoading() {
        // A hideLoading with no showLoading before it does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public AnalyticsHelper getAnalytics() {
        // Returns the shared AnalyticsHelper; the activity passed in is not kept.
        return AnalyticsHelper.getInstance(this);
    }
}
