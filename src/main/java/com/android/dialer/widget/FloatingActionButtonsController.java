/*
 * Keeps two action buttons and the gap between them in line with two availability flags.
 * animateButtons stores the flags, show applies them, and hide hides everything and holds back
 * updates. Every path ends in FloatingActionButton.show or hide, which animate the change.
 */
package com.android.dialer.widget;

import android.app.Activity;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Shows and hides the dialpad's WhatsApp and WhatsApp Business buttons. Each button shows only
 * while its product is installed, and the gap between them only when both show. While hidden
 * (between hide() and show()) availability changes are stored and applied on the next show().
 */
public class FloatingActionButtonsController {
    private final FloatingActionButton waFab;
    private final FloatingActionButton wabFab;
    private final View buttonsGap;

    /**
     * Both are false until animateButtons runs, so a show before that call hides both buttons.
     */
    private boolean waAvailable;
    private boolean wabAvailable;
    // The buttons start out shown, so a dialpad restored as shown keeps its buttons.
    private boolean shown = true;

    /**
     * The activity is the host of the buttons; nothing is read from it.
     */
    public FloatingActionButtonsController(Activity activity, FloatingActionButton waFab,
            FloatingActionButton wabFab, View buttonsGap) {
        this.waFab = waFab;
        this.wabFab = wabFab;
        this.buttonsGap = buttonsGap;
    }

    /**
     * Records which products are installed and updates the buttons if they are shown.
     */
    public void animateButtons(boolean waAvailable, boolean wabAvailable) {
        this.waAvailable = waAvailable;
        this.wabAvailable = wabAvailable;
        if (shown) {
            updateButtons();
        }
    }

    public void show() {
        shown = true;
        updateButtons();
    }

    public void hide() {
        shown = false;
        waFab.hide();
        wabFab.hide();
        // GONE rather than INVISIBLE, so the gap takes no space while the buttons are hidden.
        buttonsGap.setVisibility(View.GONE);
    }

    private void updateButtons() {
        showIf(waFab, waAvailable);
        showIf(wabFab, wabAvailable);
        // Example: only the first product available gives the first button shown, the second
        // hidden and the gap GONE.
        buttonsGap.setVisibility(waAvailable && wabAvailable ? View.VISIBLE : View.GONE);
    }

    private static void showIf(FloatingActionButton fab, boolean visible) {
        if (visible) {
            fab.show();
        } else {
            fab.hide();
        }
    }
}
