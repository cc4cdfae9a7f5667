/*
 * Gives every fragment of the app one creation sequence: onCreate fills the fragment's dependency
 * fields from the application's shared component through the inject hook, then reads the
 * fragment's arguments into its fields. getAnalytics hands out the helper for the fragment's
 * current context.
 */
package com.melveria.wabi.wad.fragments.base;

import android.os.Bundle;

import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.melveria.wabi.wad.analytics.AnalyticsHelper;
import com.melveria.wabi.wad.analytics.HasAnalytics;
import com.melveria.wabi.wad.application.WADApplication;
import com.melveria.wabi.wad.injection.component.ApplicationComponent;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the app's fragments: injection, fragment arguments, lifecycle binding (from RxFragment)
 * and analytics.
 */
public abstract class BaseFragment extends RxFragment implements HasAnalytics {

    /**
     * No-op by default; subclasses override it to take dependencies from the component.
     */
    protected void inject(ApplicationComponent applicationComponent) {
    }

    /**
     * Injection runs on every creation, including recreation, before the view is made.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first. A subclass's inject override then only has to pass itself to
        // the matching method of the component.
        inject(WADApplication.get(getContext()).getComponent());
        // Reads the arguments Bundle into the fields FragmentArgs handles. It runs on every
        // creation, so a recreated fragment gets its argument fields back too.
        FragmentArgs.inject(this);
    }

    @Override
    public AnalyticsHelper getAnalytics() {
        return AnalyticsHelper.getInstance(getContext());
    }
}
