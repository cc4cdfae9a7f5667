/*
 * Edit field that keeps focus, cursor and selection but does not raise the soft keyboard when it
 * gains focus; its text comes from the dialpad's keys instead.
 */
package com.android.dialer.dialpadview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field of the dialpad. It never opens the soft keyboard, because the dialpad's keys type
 * into it.
 */
public class DigitsEditText extends AppCompatEditText {

    public DigitsEditText(Context context) {
        this(context, null);
    }

    public DigitsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
    }
}
