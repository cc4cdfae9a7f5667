/*
 * Rewrites the field after every user edit. beforeTextChanged notes whether the edit removes a
 * single separator. afterTextChanged then deletes the dialable character in front of that
 * separator, if one was removed, and reformats the whole text. selfChange is shared by both
 * callbacks and suppresses the re-entry caused by the watcher's own delete and replace calls. The
 * separator fields carry state from before an edit to after that same edit.
 */
package com.android.dialer.util;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

/**
 * Formats a phone number while it is typed, using libphonenumber's AsYouTypeFormatter for one
 * region. With a null region only numbers typed with a leading "+" get formatted. The cursor
 * keeps its place among the dialable characters, and deleting a separator also deletes the
 * dialable character in front of it, so backspace never gets stuck on a space or dash.
 */
public class PhoneNumberFormattingTextWatcher implements TextWatcher {
    /**
     * The formatter builds up state as digits are fed to it; reformat clears it and feeds the full
     * number on each pass.
     */
    private final AsYouTypeFormatter formatter;

    // True while this watcher rewrites the text itself.
    private boolean selfChange = false;

    // Set in beforeTextChanged when exactly one separator is about to be removed.
    private boolean separatorDeleted = false;
    private int separatorPosition;

    public PhoneNumberFormattingTextWatcher(String countryCode, PhoneNumberUtil phoneNumberUtil) {
        formatter = phoneNumberUtil.getAsYouTypeFormatter(countryCode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (selfChange) {
            return;
        }
        // count 1 with after 0 means one character is removed and nothing is inserted, as a
        // backspace does. A dialable character removed this way gets no extra handling.
        separatorDeleted = count == 1 && after == 0
                && !PhoneNumberUtils.isNonSeparator(s.charAt(start));
        // Recorded on every edit but read only when separatorDeleted is true.
        separatorPosition = start;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (selfChange) {
            return;
        }
        selfChange = true;
        // Example: in "555 1234" with the cursor after the space, backspace removes the space at
        // index 3. The loop then deletes the '5' at index 2, leaving "551234". Without this step,
        // reformatting would put the space back and the backspace would seem to do nothing.
        if (separatorDeleted) {
            separatorDeleted = false;
            deleteDialableCharBefore(s, separatorPosition);
        }
        // Runs after the delete so the formatter sees the shortened number.
        reformat(s);
        selfChange = false;
    }

    private static void deleteDialableCharBefore(Editable s, int position) {
        // Math.min guards a position past the end of the now shorter text; nothing is deleted when
        // no dialable character comes before the position.
        for (int i = Math.min(position, s.length()) - 1; i >= 0; i--) {
            if (PhoneNumberUtils.isNonSeparator(s.charAt(i))) {
                s.delete(i, i + 1);
                return;
            }
        }
    }

    /**
     * Feeds every dialable character to the formatter, remembering the last one in front of the
     * cursor, then swaps in the formatted text and puts the cursor back behind that character.
     */
    private void reformat(Editable s) {
        // A negative selection end means the text has no cursor, which is then treated as sitting
        // at the end.
        int cursor = Selection.getSelectionEnd(s);
        if (cursor < 0) {
            cursor = s.length();
        }
        // Stays -1 when no dialable character comes before the cursor. No position is then
        // remembered, and the cursor goes to 0.
        int lastBeforeCursor = -1;
        for (int i = 0; i < cursor && i < s.length(); i++) {
            if (PhoneNumberUtils.isNonSeparator(s.charAt(i))) {
                lastBeforeCursor = i;
            }
        }

        // Without clearing, the digits fed on earlier passes would be prefixed to this number.
        formatter.clear();
        String formatted = "";
        boolean remembered = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!PhoneNumberUtils.isNonSeparator(c)) {
                continue;
            }
            if (i == lastBeforeCursor) {
                // Each call returns the whole formatted text so far, so only the last result is
                // kept.
                formatted = formatter.inputDigitAndRememberPosition(c);
                remembered = true;
            } else {
                formatted = formatter.inputDigit(c);
            }
        }

        // The remembered position becomes the new cursor position in the formatted text.
        int position = remembered ? formatter.getRememberedPosition() : 0;
        // This replace fires the watcher again, which returns at once because selfChange is still
        // true.
        s.replace(0, s.length(), formatted);
        // Math.min keeps the cursor inside the text.
        Selection.setSelection(s, Math.min(position, s.length()));
    }
}
