/*
 * Shows the rate-and-share prompt as a dialog that back presses, outside taps and cancel cannot
 * close, so only the done button dismisses it. Each button logs an analytics event before acting:
 * rate opens the Play Store, share stacks a ShareDialogFragment on top, and done dismisses.
 */
package com.melveria.wabi.wad.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.util.IntentUtils;

public class LoveUsDialogFragment extends BaseDialogFragment {

    //*************************************************************************
    // Constructor
    //*************************************************************************

    public LoveUsDialogFragment() {
        // Required empty public constructor.
    }

    /**
     * The fragment takes no arguments, so this only wraps the empty constructor.
     */
    public static LoveUsDialogFragment newInstance() {
        return new LoveUsDialogFragment();
    }

    //*************************************************************************
    // Lifecycle methods
    //*************************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the view in its dialog itself.
        View view = inflater.inflate(R.layout.fragment_love_us, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Builds its own Dialog instead of calling super.onCreateDialog, so the no-title request from the base
     * class is repeated here.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle runs before the Dialog is built so getTheme() on the next line returns this
        // theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme_DialogAppTheme);
        final Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Don't call super.onBackPressed().
                // Prevent dialog dismiss when back button pressed.
            }
        };
        final Window window = dialog.getWindow();
        if (window != null &&
                !hasNoTitle()) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setCanceledOnTouchOutside(false);
        // Together with the empty onBackPressed, this blocks every cancel path, leaving the done
        // button as the only way to close the dialog.
        dialog.setCancelable(false);

        return dialog;
    }

    //*************************************************************************
    // UI listeners
    //*************************************************************************

    @OnClick(R.id.rate_app_btn)
    public void onRateAppClicked() {
        logEvent("love_us_rate_app");
        IntentUtils.openPlayStore(getContext());
    }

    @OnClick(R.id.share_app_btn)
    public void onShareAppClicked() {
        logEvent("love_us_share_app");
        // false keeps this dialog open underneath the share dialog; both are added under the
        // default tag.
        ShareDialogFragment.newInstance().showDialog(getFragmentManager(), false);
    }

    @OnClick(R.id.done)
    public void onDoneClicked() {
        logEvent("love_us_done");
        dismiss();
    }

}
