/*
 * Text-view key that passes every change of its pressed state on to one optional listener. The
 * framework calls setPressed on touch down and again on release or cancel. The listener therefore
 * sees a true followed by a false, and can start and stop a tone around them.
 */
package com.android.dialer.dialpadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One key of the dialpad. It reports to its OnPressedListener when it is pressed and when it is
 * released, so a tone can play for as long as the key is held.
 */
public class DialpadKeyButton extends AppCompatTextView {

    /**
     * Receives the key's pressed state changes.
     */
    public interface OnPressedListener {
        void onPressed(View view, boolean pressed);
    }

    /**
     * Null until setOnPressedListener is called; while it is null, presses only change the view's
     * own state.
     */
    private OnPressedListener onPressedListener;

    public DialpadKeyButton(Context context) {
        this(context, null);
    }

    public DialpadKeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPressedListener(OnPressedListener onPressedListener) {
        this.onPressedListener = onPressedListener;
    }

    @Override
    public void setPressed(boolean pressed) {
        // The view's pressed state, and with it its drawable state, is updated before the listener
        // hears of the change.
        super.setPressed(pressed);
        if (onPressedListener != null) {
            onPressedListener.onPressed(this, pressed);
        }
    }
}
