/*
 * Builds the dialpad as a vertical LinearLayout by inflating R.layout.dialpad_view into itself and
 * keeping the digits field, delete button and flag image it finds there. Callers use the getters
 * to wire listeners and set content on those children. setCanDigitsBeEdited and setNumColor change
 * only their look and touch behaviour, and reset empties the typed text.
 */
package com.android.dialer.dialpadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.melveria.wabi.wad.dialer.R;

/**
 * The dialpad: a row with the country flag, the country prefix, the digits and the delete button,
 * above the twelve keys. Its children come from R.layout.dialpad_view, inflated into this view.
 */
public class DialpadView extends LinearLayout {
    private final DigitsEditText digits;
    private final ImageButton deleteButton;
    private final ImageView dialpadFlag;

    public DialpadView(Context context) {
        this(context, null);
    }

    public DialpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true makes this view the parent, so the layout's children land directly in
        // it and the lookups below can find them. If the layout lacks one of these ids,
        // findViewById returns null and that field stays null.
        LayoutInflater.from(context).inflate(R.layout.dialpad_view, this, true);
        digits = findViewById(R.id.digits);
        deleteButton = findViewById(R.id.deleteButton);
        dialpadFlag = findViewById(R.id.dialpad_flag);
    }

    /**
     * Editable digits get the delete button and can be clicked, long-clicked and focused by touch.
     */
    public void setCanDigitsBeEdited(boolean canBeEdited) {
        // INVISIBLE rather than GONE keeps the button's space, so the digits field keeps its width
        // when editing is switched on or off.
        deleteButton.setVisibility(canBeEdited ? VISIBLE : INVISIBLE);
        digits.setClickable(canBeEdited);
        digits.setLongClickable(canBeEdited);
        digits.setFocusableInTouchMode(canBeEdited);
    }

    /**
     * Colours the digits with the colour resource colorRes.
     */
    public void setNumColor(int colorRes) {
        digits.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Clears the typed digits; the country prefix stays.
     */
    public void reset() {
        // getText returns the Editable behind the field, so clearing it in place also notifies any
        // TextWatcher attached to the field.
        digits.getText().clear();
    }

    public DigitsEditText getDigits() {
        return digits;
    }

    public ImageButton getDeleteButton() {
        return deleteButton;
    }

    public ImageView getDialpadFlag() {
        return dialpadFlag;
    }
}
