// Stands in for com.melveria.clearableedittext.ClearableEditText (not served by Maven Central):
// an EditText with a clear control at its end, shown while there is text, that empties the field
// when tapped.
package com.melveria.clearableedittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

public class ClearableEditText extends AppCompatEditText {
    private final Drawable clearDrawable;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearControl();
            }
        });
        updateClearControl();
    }

    private void updateClearControl() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = length() > 0 ? clearDrawable : null;
        setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
    }

    /**
     * A tap that ends on the clear control empties the field.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0 && isOnClearControl(event.getX())) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnClearControl(float x) {
        int width = clearDrawable.getBounds().width();
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return x <= getPaddingLeft() + width;
        }
        return x >= getWidth() - getPaddingRight() - width;
    }
}
