/*
 * Filters typed and pasted text for a dialer field. Both paths map any non-ASCII decimal digit to
 * its ASCII value through Character.digit. DialerKeyListener's own rules then decide which
 * characters are kept.
 */
package com.android.dialer.dialpadview;

import android.text.Spannable;
import android.text.Spanned;
import android.text.method.DialerKeyListener;
import android.view.KeyEvent;

/**
 * DialerKeyListener that accepts the dialable characters and turns digits of other scripts (for
 * example Arabic-Indic or Devanagari digits) into ASCII digits.
 */
public class UnicodeDialerKeyListener extends DialerKeyListener {
    public static final UnicodeDialerKeyListener INSTANCE = new UnicodeDialerKeyListener();

    /**
     * Converts non-ASCII digits to ASCII, then keeps only the dialable characters.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        String converted = toAsciiDigits(source.subSequence(start, end));
        // When the conversion changed nothing, the parent filters the original range directly;
        // there a null result means keep the source as it is, which is correct only for
        // unconverted text.
        if (converted.contentEquals(source.subSequence(start, end))) {
            return super.filter(source, start, end, dest, dstart, dend);
        }
        CharSequence filtered = super.filter(converted, 0, converted.length(), dest, dstart, dend);
        // A null from the parent means the converted text passed unchanged, so the converted text
        // itself is returned; returning null here would insert the original non-ASCII digits.
        // Example: pasting Arabic-Indic one and two gives "12".
        return filtered != null ? filtered : converted;
    }

    /**
     * A key typing a non-ASCII digit types the ASCII digit instead.
     */
    @Override
    protected int lookup(KeyEvent event, Spannable content) {
        int c = event.getUnicodeChar(getMetaState(content, event));
        // 0x7f is the top of ASCII, so ASCII digits and every non-digit go to the parent
        // unchanged.
        if (c > 0x7f && Character.isDigit(c)) {
            // Character.digit gives 0 to 9 for any Unicode decimal digit, so Devanagari seven
            // gives 7 and the key types '7'.
            return '0' + Character.digit(c, 10);
        }
        return super.lookup(event, content);
    }

    private static String toAsciiDigits(CharSequence text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The check works on single UTF-16 chars, so only digits that fit in one char are
            // converted.
            if (c > 0x7f && Character.isDigit(c)) {
                builder.append((char) ('0' + Character.digit(c, 10)));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
