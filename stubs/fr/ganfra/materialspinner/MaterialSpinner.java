// Stand-in for fr.ganfra.materialspinner.MaterialSpinner (ganfra's MaterialSpinner, not served by
// Maven Central): a spinner whose position 0 is a hint row (text from android:hint) and which
// shows an error text under itself.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Only android:hint is read here, so the ms_ attributes of ganfra's MaterialSpinner (colours,
 * floating label text, error styling) have no effect in this stub.
 */
public class MaterialSpinner extends AppCompatSpinner {

    private static final int ERROR_COLOR = Color.rgb(0xD3, 0x2F, 0x2F);

    private final CharSequence hint;
    private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int basePaddingBottom;
    private CharSequence error;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        hint = a.getText(0);
        a.recycle();
        errorPaint.setColor(ERROR_COLOR);
        errorPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        basePaddingBottom = getPaddingBottom();
        setWillNotDraw(false);
    }

    /**
     * Shows the adapter's items from position 1 on; position 0 is the hint and cannot be picked
     * from the list. getSelectedItem() is null while the hint is selected.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(new HintAdapter(adapter));
    }

    /**
     * Shows the text under the spinner, or removes it when null.
     */
    public void setError(CharSequence error) {
        this.error = error;
        int errorSpace = error != null ? (int) Math.ceil(errorPaint.getTextSize() * 1.5f) : 0;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), basePaddingBottom + errorSpace);
        invalidate();
    }

    public CharSequence getError() {
        return error;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the error text is drawn in this stub, unlike ganfra's MaterialSpinner, which also
        // draws an underline and a floating label.
        super.onDraw(canvas);
        if (error != null) {
            canvas.drawText(error, 0, error.length(), getPaddingLeft(),
                    getHeight() - basePaddingBottom - errorPaint.descent(), errorPaint);
        }
    }

    /**
     * Puts the hint row before the wrapped adapter's rows.
     */
    private class HintAdapter extends BaseAdapter {

        private final SpinnerAdapter adapter;

        HintAdapter(SpinnerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : adapter.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : adapter.getItemId(position - 1);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position != 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return hintView(parent, android.R.layout.simple_spinner_item);
            }
            return adapter.getView(position - 1, isHintView(convertView) ? null : convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return hintView(parent, android.R.layout.simple_spinner_dropdown_item);
            }
            return adapter.getDropDownView(position - 1, isHintView(convertView) ? null : convertView, parent);
        }

        private View hintView(ViewGroup parent, int layout) {
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            view.setText(hint);
            view.setTextColor(view.getHintTextColors());
            view.setTag(HintAdapter.class);
            return view;
        }

        private boolean isHintView(View view) {
            return view != null && view.getTag() == HintAdapter.class;
        }
    }
}
