/*
 * Base for the app's dialog fragments. It shows a dialog through a fragment transaction under a
 * tag, optionally dismissing the one already under the default tag first. On creation it injects
 * dependencies, then fragment arguments, then saved UI state. It also requests a title-less window
 * for dialogs built by the superclass and supplies the analytics helper.
 */
package com.melveria.wabi.wad.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melveria.wabi.wad.analytics.AnalyticsHelper;
import com.melveria.wabi.wad.analytics.HasAnalytics;
import com.melveria.wabi.wad.application.WADApplication;
import com.melveria.wabi.wad.injection.component.ApplicationComponent;
import com.hannesdorfmann.fragmentargs.FragmentArgs;

import icepick.Icepick;

public abstract class BaseDialogFragment
        extends DialogFragment implements HasAnalytics {

    /**
     * Default tag for showDialog and the only tag findDialog and dismissExisting look up; a dialog
     * shown under another tag is never found by them.
     */
    private static final String DIALOG_TAG = "dialog";

    protected void inject(ApplicationComponent applicationComponent) {
    }

    public void showDialog(FragmentManager fragmentManager) {
        showDialog(fragmentManager, true);
    }

    public void showDialog(FragmentManager fragmentManager,
                           boolean dismissExisting) {
        showDialog(fragmentManager, dismissExisting, DIALOG_TAG);
    }

    public void showDialog(FragmentManager fragmentManager,
                           boolean dismissExisting,
                           String tag) {
        // Runs before the new transaction so the old dialog goes away first.
        if (dismissExisting) {
            dismissExisting(fragmentManager);
        }

        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.add(this, tag);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(0, 0);

        // Allows committing after the host's state was saved; the add can then be lost if the host
        // is recreated.
        transaction.commitAllowingStateLoss();
    }


    public static BaseDialogFragment findDialog(FragmentManager fragmentManager) {
        // Throws ClassCastException if a fragment that is not a BaseDialogFragment holds the
        // default tag.
        return (BaseDialogFragment) fragmentManager
                .findFragmentByTag(DIALOG_TAG);
    }

    public static void dismissExisting(FragmentManager fragmentManager) {
        BaseDialogFragment existingDialog = findDialog(fragmentManager);
        if (existingDialog != null) {
            existingDialog.dismissAllowingStateLoss();
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        final Window window = dialog.getWindow();

        // May be null.
        if (window != null && !hasNoTitle()) {
            // requestFeature has to run before content is set on the window, which is why it is
            // called right after the dialog is built.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclass dependencies are injected first, before arguments and saved state are applied.
        inject(WADApplication.get(getContext()).getComponent());

        FragmentArgs.inject(this);

        // Restore UI state.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save UI state.
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Can be overridden to keep the dialog from requesting {@link Window#FEATURE_NO_TITLE}.
     *
     * @return true to skip the no-title request.
     */
    protected boolean hasNoTitle() {
        return false;
    }

    @Override
    public AnalyticsHelper getAnalytics() {
        return AnalyticsHelper.getInstance(getContext());
    }

}
