/*
 * Runs a twelve-key dialpad with a country calling-code field and a digits field. Key presses
 * become DTMF tones, haptic feedback and synthesized key events, which are routed to whichever
 * field has focus. Typing a calling code, or calling setCountryCode(), goes through
 * updateCountry(): it sets the flag, swaps the libphonenumber formatting watcher and recolors the
 * digits by whether they are valid for that region. The two floating buttons and the Enter key
 * build a "+prefix-digits" string and pass it to the HostInterface found through
 * FragmentUtils.require(). A ToneGenerator exists between onStart() and onStop() under toneLock,
 * and showDialpad() and hideDialpad() must alternate, tracked by isDialpadShown across recreation.
 */
package com.android.dialer.dialpadview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.dialer.animation.AnimUtils;
import com.android.dialer.common.Assert;
import com.android.dialer.common.FragmentUtils;
import com.android.dialer.common.SimpleAnimationListener;
import com.android.dialer.util.PhoneNumberFormattingTextWatcher;
import com.android.dialer.util.ViewUtil;
import com.android.dialer.widget.FloatingActionButtonsController;
import com.melveria.wabi.countrycodes.util.CountryUtils;
import com.melveria.wabi.wad.dialer.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.HashSet;
import java.util.Locale;

/**
 * Fragment that displays a twelve-key phone dialpad.
 */
public class DialpadFragment extends Fragment
        implements View.OnClickListener, View.OnKeyListener,
        DialpadKeyButton.OnPressedListener, View.OnLongClickListener {
    private static final String TAG = "DialpadFragment";

    /**
     * The country code travels in the arguments bundle and is read back in onCreate(), falling back to
     * "US" when absent.
     */
    public static DialpadFragment newInstance(String initialCountryCode) {
        Bundle args = new Bundle();
        DialpadFragment fragment = new DialpadFragment();
        args.putString(ARG_INITIAL_COUNTRY_CODE, initialCountryCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the host activity rather than the fragment's own context, so it is null when the
     * fragment is detached; hideDialpad() and showDialpad() load their animations through it.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    private static final String ARG_INITIAL_COUNTRY_CODE = "ARG_INITIAL_COUNTRY_CODE";

    /**
     * Public interface for the Activity container to communicate with the Dialpad fragment.
     */
    public interface HostInterface {
        /**
         * Called when the spacer above the dialpad is touched while no digits are entered.
         */
        boolean onSpacerTouched();

        /**
         * Receives the string built by getDialedNumber(): either "" or "+<prefix>-<digits>".
         */
        void onWhatsAppCall(String number);

        void onWabCall(String number);

        void onFlagClicked(String countryCode);

        void onCountrySelected(String countryCode);
    }

    /**
     * Public interface to tell the Activity that the dialpad was shown.
     */
    public interface DialpadListener {
        void onDialpadShown();
    }

    /**
     * Volume passed to ToneGenerator, on its 0 to 100 scale.
     */
    private static final int TONE_RELATIVE_VOLUME = 80;

    /**
     * Upper-case region code currently applied, or null when the prefix field maps to no region;
     * it is compared in updateCountry() to decide whether to notify the host.
     */
    private String countryCode;

    /**
     * The twelve key views that get this fragment as their pressed listener in initKeyButtons().
     */
    private int[] buttonIds = new int[] {R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.star, R.id.zero, R.id.pound};

    /**
     * Digits that were used with an individual ToneGenerator trigger playing.
     * Remains while long pressing so playing can be stopped when the key is finally released.
     */
    private final HashSet<View> pressedViews = new HashSet<>(12);

    private View spacerView;
    private View buttonsGap;
    private View deleteButton;

    // determines if we want to playback local DTMF tones.
    private boolean tonesEnabled;

    /**
     * Flipped only by showDialpad() and hideDialpad(), whose assertions require the two calls to
     * alternate.
     */
    private boolean isDialpadShown;
    private DialpadView dialpadView;
    private DigitsEditText digitsEditText;
    private EditText countryPrefixEditText;
    private FloatingActionButtonsController floatingActionButtonsController;

    /**
     * Created in onAttach(), so any code that formats, parses or maps regions must run after
     * attach.
     */
    private PhoneNumberUtil phoneNumberUtil;
    /**
     * The single formatting watcher currently installed on the digits field; updateCountry()
     * removes it before adding a replacement.
     */
    private PhoneNumberFormattingTextWatcher phoneNumberFormattingTextWatcher;

    private boolean isTablet;
    private boolean isLandscape;
    /**
     * Shared duration for both the slide-in and slide-out animations, in milliseconds from
     * resources.
     */
    private int slideInDuration;

    /**
     * Read the next time the fragment becomes visible in onHiddenChanged(); when true the dialpad
     * view is reset there.
     */
    private boolean shouldClearDigits = false;

    // Guards against re-entering updateCountry() from the prefix text watcher.
    private boolean updatingCountry = false;

    /**
     * Bundle key under which isDialpadShown is saved and restored.
     */
    private static final String PREF_IS_DIALPAD_SLIDE_OUT = "pref_is_dialpad_slide_out";

    private ToneGenerator toneGenerator;
    /**
     * Guards creation, use and release of toneGenerator, because onStart(), playTone(), stopTone()
     * and onStop() all touch it.
     */
    private final Object toneLock = new Object();
    private boolean clearDigitsPending;

    /**
     * Recolors the digits on every edit, so the color tracks validity as the user types.
     */
    private class ValidNumberTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateNumberColor(s.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Maps what is typed in the prefix field to a region and applies it without rewriting the
     * prefix field itself.
     */
    private class CountryPrefixTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String countryCode = countryCodeFor(s.toString());
            updateCountry(countryCode, false);
        }

        /**
         * Returns null for empty or non-numeric input, because the parse exception is swallowed.
         * Otherwise it returns libphonenumber's region for the calling code: "44" gives "GB", and
         * an unassigned code gives "ZZ", which updateCountry() treats as no region.
         */
        private String countryCodeFor(String countryCodePrefix) {
            String countryCode = null;
            if ( countryCodePrefix != null && !TextUtils.isEmpty(countryCodePrefix)){
                try {
                    int prefix = Integer.parseInt(countryCodePrefix);
                    countryCode = phoneNumberUtil.getRegionCodeForCountryCode(prefix);
                }catch (Exception ignored){}
            }
            return countryCode;
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the shown state written in onSaveInstanceState() so show and hide keep alternating after
        // recreation.
        if (savedInstanceState != null) {
            isDialpadShown = savedInstanceState.getBoolean(PREF_IS_DIALPAD_SLIDE_OUT);
        }

        // Loaded once per creation and used by both show and hide.
        slideInDuration = getResources().getInteger(R.integer.dialpad_slide_in_duration);
        // Bundle.getString with a default also returns "US" when the stored value is null, so
        // newInstance(null) ends with "US". Without any arguments countryCode stays null.
        if (getArguments() != null) countryCode = getArguments().getString(ARG_INITIAL_COUNTRY_CODE, "US");
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View parent = inflater.inflate(R.layout.dialpad_fragment, container, false);
        parent.buildLayer();

        dialpadView = parent.findViewById(R.id.dialpad_view);
        countryPrefixEditText = parent.findViewById(R.id.country_prefix);
        // Forces left-to-right so the key grid and digits are not mirrored under right-to-left
        // locales.
        ViewCompat.setLayoutDirection(dialpadView, ViewCompat.LAYOUT_DIRECTION_LTR);
        dialpadView.setCanDigitsBeEdited(true);
        digitsEditText = dialpadView.getDigits();
        // Both fields use the same key listener, so hardware typing into either is filtered alike.
        digitsEditText.setKeyListener(UnicodeDialerKeyListener.INSTANCE);
        countryPrefixEditText.setKeyListener(UnicodeDialerKeyListener.INSTANCE);

        digitsEditText.setOnClickListener(this);
        digitsEditText.setOnKeyListener(this);
        digitsEditText.setOnLongClickListener(this);
        digitsEditText.addTextChangedListener(new ValidNumberTextWatcher());
        // Attached before setCountryCode() runs, so the setText done inside updateCountry() fires
        // this watcher; the updatingCountry flag makes that nested call a no-op.
        countryPrefixEditText.addTextChangedListener(new CountryPrefixTextWatcher());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            digitsEditText.setElegantTextHeight(false);
        }

        // Key buttons are wired only when the layout contains them.
        if (parent.findViewById(R.id.one) != null) {
            initKeyButtons(parent);
        }

        deleteButton = dialpadView.getDeleteButton();
        if (deleteButton != null) {
            deleteButton.setOnClickListener(this);
            deleteButton.setOnLongClickListener(this);
        }

        spacerView = parent.findViewById(R.id.spacer);
        spacerView.setOnTouchListener(this::onSpacerTouch);

        FloatingActionButton waFab = parent.findViewById(R.id.dialpad_wa_floating_action_button);
        FloatingActionButton wabFab = parent.findViewById(R.id.dialpad_wab_floating_action_button);
        buttonsGap = parent.findViewById(R.id.buttons_gap);

        waFab.setOnClickListener(this);
        wabFab.setOnClickListener(this);

        // The controller receives both floating buttons and the gap view between them, and owns
        // their show, hide and availability animations.
        floatingActionButtonsController = new FloatingActionButtonsController(getActivity(),waFab,wabFab, buttonsGap);

        dialpadView.getDialpadFlag().setOnClickListener(this);
        // Must come last: updateCountry() needs the flag, both fields and phoneNumberUtil, which
        // onAttach() has already set.
        setCountryCode(countryCode);
        return parent;
    }

    /**
     * When digits are empty the touch is consumed and the host decides the result; with digits
     * present it returns false so the touch is not consumed. Without an activity it still consumes
     * the touch.
     */
    private boolean onSpacerTouch(View view, MotionEvent event){
        if (isDigitsEmpty()){
            FragmentActivity activity = getActivity();
            if (activity != null) {
                return FragmentUtils.require(this, HostInterface.class).onSpacerTouched();
            }
            return true;
        }
        return false;
    }

    public void setCountryCode(String countryCode){
        updateCountry(countryCode, true);
    }

    /**
     * Delegates to the controller, so it only works after onCreateView() has created it.
     */
    public void animateFloatingButtons (boolean waAvailable, boolean wabAvailable) {
        floatingActionButtonsController.animateButtons(waAvailable, wabAvailable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Tablet and orientation are captured at attach time and later choose the slide animation
        // direction.
        isTablet = ViewUtil.isTablet();
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        phoneNumberUtil = PhoneNumberUtil.createInstance(context);
    }

    private void initKeyButtons(View parent){
        for (int buttonId : buttonIds) {
            ((DialpadKeyButton) parent.findViewById(buttonId)).setOnPressedListener(this);
        }
        final DialpadKeyButton buttonZero = parent.findViewById(R.id.zero);
        // Only the zero key gets a long-click listener; onLongClick() returns false for it.
        buttonZero.setOnLongClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        synchronized (toneLock) {
            if (toneGenerator == null) {
                try {
                    // The constructor can throw a RuntimeException; the generator then stays null,
                    // and playTone() and stopTone() silently do nothing.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, TONE_RELATIVE_VOLUME);
                } catch (RuntimeException e) {
                    toneGenerator = null;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The system DTMF setting is re-read on every resume; a missing setting counts as enabled.
        tonesEnabled = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;

        // Drops any key still recorded as held from before, so a release that never arrived cannot
        // keep a tone from stopping.
        pressedViews.clear();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops any tone still playing from a held key before the fragment leaves the foreground.
        stopTone();

        pressedViews.clear();
    }

    @Override
    public void onStop() {
        super.onStop();

        synchronized (toneLock) {
            if (toneGenerator != null) {
                // Released on stop and recreated by the next onStart(), so the generator is held
                // only while the fragment is started.
                toneGenerator.release();
                toneGenerator = null;
            }
        }

        if (clearDigitsPending) {
            clearDigitsPending = false;
            clearDigits();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate() can restore it and the show/hide assertions stay consistent after
        // recreation.
        outState.putBoolean(PREF_IS_DIALPAD_SLIDE_OUT, isDialpadShown);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Plays the DTMF tone for the key and forwards the key press to the focused field.
     */
    private void dispatchKeyPress(int keyCode) {
        // Ignored unless getView() is non-null and has no vertical translation; no tone, haptic or input
        // is produced otherwise.
        if (this.getView() != null && this.getView().getTranslationY() == 0) {
            // Each digit, pound and star maps to its matching DTMF tone. Delete and any other code
            // play no tone but still get haptic feedback and routing.
            switch (keyCode) {
                case KeyEvent.KEYCODE_1:
                    this.playTone(ToneGenerator.TONE_DTMF_1, -1);
                    break;
                case KeyEvent.KEYCODE_2:
                    this.playTone(ToneGenerator.TONE_DTMF_2, -1);
                    break;
                case KeyEvent.KEYCODE_3:
                    this.playTone(ToneGenerator.TONE_DTMF_3, -1);
                    break;
                case KeyEvent.KEYCODE_4:
                    this.playTone(ToneGenerator.TONE_DTMF_4, -1);
                    break;
                case KeyEvent.KEYCODE_5:
                    this.playTone(ToneGenerator.TONE_DTMF_5, -1);
                    break;
                case KeyEvent.KEYCODE_6:
                    this.playTone(ToneGenerator.TONE_DTMF_6, -1);
                    break;
                case KeyEvent.KEYCODE_7:
                    this.playTone(ToneGenerator.TONE_DTMF_7, -1);
                    break;
                case KeyEvent.KEYCODE_8:
                    this.playTone(ToneGenerator.TONE_DTMF_8, -1);
                    break;
                case KeyEvent.KEYCODE_9:
                    this.playTone(ToneGenerator.TONE_DTMF_9, -1);
                    break;
                case KeyEvent.KEYCODE_0:
                    this.playTone(ToneGenerator.TONE_DTMF_0, -1);
                    break;
                case KeyEvent.KEYCODE_POUND:
                    // -1 keeps the tone going until stopTone().
                    this.playTone(ToneGenerator.TONE_DTMF_P, -1);
                    break;
                case KeyEvent.KEYCODE_STAR:
                    this.playTone(ToneGenerator.TONE_DTMF_S, -1);
            }

            // Haptic feedback fires for every accepted key, including delete.
            this.getView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            // Only the down event is synthesized.
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            // Delete in an empty digits field moves focus to the prefix field and puts the cursor
            // at its end, so the backspace removes the last prefix digit. For example, prefix "44"
            // with no digits becomes "4".
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (digitsEditText.hasFocus()) {
                    if (isDigitsEmpty()){
                        countryPrefixEditText.requestFocus();
                        countryPrefixEditText.setSelection(countryPrefixEditText.getText().length());
                        countryPrefixEditText.onKeyDown(keyCode, event);
                    } else {
                        digitsEditText.onKeyDown(keyCode, event);
                    }
                } else if (countryPrefixEditText.hasFocus()) {
                    countryPrefixEditText.onKeyDown(keyCode, event);
                }
            } else {
                // Other keys go to whichever field has focus; if neither does, the key is dropped
                // although its tone and haptic feedback already fired.
                if (digitsEditText.hasFocus()) {
                    digitsEditText.onKeyDown(keyCode, event);
                } else if (countryPrefixEditText.hasFocus()) {
                    countryPrefixEditText.onKeyDown(keyCode, event);
                }
            }
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Enter in the digits field starts a WhatsApp call once, on key release.
        if (view.getId() == R.id.digits){
            // Both the down and the up event of Enter are consumed so the field does not act on
            // them, and the call starts only once.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    callWhatsApp();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Mirrors the delete handling in dispatchKeyPress() for hardware or keyboard
                // deletes, acting on the down event only. Returning true stops the empty digits
                // field from also handling the key; every other key returns false and reaches the
                // field normally.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && digitsEditText.hasFocus() && isDigitsEmpty()){
                    countryPrefixEditText.requestFocus();
                    countryPrefixEditText.setSelection(countryPrefixEditText.getText().length());
                    countryPrefixEditText.onKeyDown(keyCode, keyEvent);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPressed(View view, boolean pressed) {
        if (pressed) {
            int id = view.getId();
            if (id == R.id.one) {
                this.dispatchKeyPress(KeyEvent.KEYCODE_1);
            } else if (id == R.id.two) {
                this.dispatchKeyPress(KeyEvent.KEYCODE_2);
            } else if (id == R.id.three) {
                this.dispatchKeyPress(KeyEvent.KEYCODE_3);
            } else if (id == R.id.four) {
                this.dispatchKeyPress(KeyEvent.KEYCODE_4);
            } else if (id == R.id.five) {
                this.dispatchKeyPress(KeyEvent.KEYCODE_5);
            } else if (id == R.id.six) {
                this.dispatchKeyPress(KeyEvent.KEYCODE_6);
            } else if (id == R.id.seven) {
                this.dispatchKeyPress(KeyEvent.KEYCODE_7);
            } else if (id == R.id.eight) {
                this.dispatchKeyPress(KeyEvent.KEYCODE_8);
            } else if (id == R.id.nine) {
                this.dispatchKeyPress(KeyEvent.KEYCODE_9);
            } else if (id == R.id.zero) {
                this.dispatchKeyPress(KeyEvent.KEYCODE_0);
            } else if (id == R.id.pound) {
                this.dispatchKeyPress(KeyEvent.KEYCODE_POUND);
            } else if (id == R.id.star) {
                this.dispatchKeyPress(KeyEvent.KEYCODE_STAR);
            }
            // Recorded even when dispatchKeyPress() ignored the key, so the matching release is
            // still tracked.
            this.pressedViews.add(view);
        } else {
            this.pressedViews.remove(view);
            // With several keys held at once, the tone stops only after the last one is released.
            if (this.pressedViews.isEmpty()) {
                this.stopTone();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialpad_wa_floating_action_button) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            callWhatsApp();
            return;
        } else if (id == R.id.dialpad_wab_floating_action_button) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            callWab();
            return;
        } else if (id == R.id.deleteButton) {
            // Goes through dispatchKeyPress(), so a tap on delete is ignored while the fragment's
            // view is translated.
            dispatchKeyPress(KeyEvent.KEYCODE_DEL);
        } else if (id == R.id.dialpad_flag) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Passes the current countryCode, which may be null.
                FragmentUtils.require(this, HostInterface.class).onFlagClicked(countryCode);
            }
        }
    }

    private void callWab(){
        String dialedNumber = getDialedNumber();
        FragmentUtils.require(this, HostInterface.class).onWabCall(dialedNumber);
    }

    private void callWhatsApp(){
        String dialedNumber = getDialedNumber();
        FragmentUtils.require(this, HostInterface.class).onWhatsAppCall(dialedNumber);
    }

    /**
     * Whitespace-only digits count as empty and give "". Otherwise the prefix and digits are
     * joined as typed: prefix "1" and digits "555 1234" give "+1-555 1234".
     */
    private String getDialedNumber(){
        String number = digitsEditText.getText().toString();
        if (TextUtils.isEmpty(number.trim())){
            return "";
        }
        String countryCode = countryPrefixEditText.getText().toString();
        return "+" + countryCode + "-" + number;
    }

    @Override
    public boolean onLongClick(View view) {
        // Only a long press on delete is handled; it clears all digits at once, while every other
        // view returns false.
        final Editable digits = digitsEditText.getText();
        final int id = view.getId();
        if (id == R.id.deleteButton) {
            digits.clear();
            return true;
        }
        return false;

    }

    public void clearDigits() {
        // Does nothing before onCreateView() has bound the digits field.
        if (digitsEditText != null)
            digitsEditText.getText().clear();
    }

    /**
     * Plays the specified tone locally, unless local tones are disabled or the ringer is
     * silent or on vibrate.
     *
     * The tone length can be -1, meaning "keep playing the tone." If the caller does so, it should
     * call stopTone() afterward.
     */
    private void playTone(int tone, int durationMs) {
        // if local tone playback is disabled, just return.
        if (!tonesEnabled) {
            return;
        }

        // Also do nothing if the phone is in silent mode.
        // The ringer mode is re-checked for every playTone() call.
        AudioManager audioManager =
                (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The ringer mode is queried here, so switching to silent or vibrate mutes the next key
        // immediately.
        int ringerMode = audioManager.getRingerMode();
        if ((ringerMode == AudioManager.RINGER_MODE_SILENT)
                || (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
            return;
        }

        synchronized (toneLock) {
            if (toneGenerator == null) {
                return;
            }
            // Starts the tone while holding the lock, so onStop() cannot release the generator in
            // between.
            toneGenerator.startTone(tone, durationMs);
        }
    }

    /**
     * Stops the local tone.
     */
    private void stopTone() {
        // if local tone playback is disabled, just return.
        if (!tonesEnabled) {
            // Uses the same flag as playTone(), so no stop call is made while tones are disabled.
            return;
        }
        synchronized (toneLock) {
            if (toneGenerator == null) {
                return;
            }
            toneGenerator.stopTone();
        }
    }

    private boolean isDigitsEmpty() {
        // Counts every character in the field, including separators added by the formatting
        // watcher.
        return digitsEditText.length() == 0;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Skipped while detached or before the view exists.
        if (getActivity()  != null && this.getView() != null) {
            if (!hidden) {
                if (shouldClearDigits) {
                    dialpadView.reset();
                }
                // Requires the host to implement DialpadListener; FragmentUtils.require() asserts
                // if it does not.
                FragmentUtils.require(this, DialpadListener.class).onDialpadShown();
                digitsEditText.requestFocus();
            }
        }
    }

    public void setShouldClearDigits(boolean shouldClearDigits) {
        this.shouldClearDigits = shouldClearDigits;
    }

    public void hideDialpad(boolean animate, Animation.AnimationListener listener) {
        // Throws if the dialpad is already hidden, so callers must pair this with showDialpad().
        Assert.checkState(isDialpadShown);
        isDialpadShown = false;
        int animationResource;
        // Landscape on a tablet slides out to the left, landscape on a phone slides out to the
        // right, and portrait slides out to the bottom.
        if (isLandscape) {
            if (isTablet) {
                animationResource = R.anim.dialpad_slide_out_left;
            } else {
                animationResource = R.anim.dialpad_slide_out_right;
            }
        } else {
            animationResource = R.anim.dialpad_slide_out_bottom;
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), animationResource);
        animation.setInterpolator(AnimUtils.accelerateInterpolator);
        animation.setAnimationListener(listener);
        // A duration of zero applies the final position at once while still running the listener.
        animation.setDuration(animate ? slideInDuration : 0);
        this.getView().startAnimation(animation);
        // The floating buttons are hidden as the slide-out starts rather than when it ends.
        floatingActionButtonsController.hide();
    }

    public void showDialpad(boolean animate) {
        // Throws if the dialpad is already shown.
        Assert.checkState(!isDialpadShown);
        isDialpadShown = true;
        int animationResource;
        if (isLandscape) {
            if (isTablet) {
                animationResource = R.anim.dialpad_slide_in_left;
            } else {
                animationResource = R.anim.dialpad_slide_in_right;
            }
        } else {
            animationResource = R.anim.dialpad_slide_in_bottom;
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), animationResource);
        animation.setInterpolator(AnimUtils.decelerateInterpolator);
        animation.setDuration(animate ? slideInDuration : 0);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The floating buttons appear only after the slide-in finishes.
                floatingActionButtonsController.show();
            }
        });

        this.getView().startAnimation(animation);
    }

    public boolean isDialpadShown(){
        return isDialpadShown;
    }

    private void updateCountry(String countryCode, boolean updatePrefixEditText){
        // Blocks the nested call that comes from setText on the prefix field below, which would
        // otherwise re-enter with updatePrefixEditText false.
        if (!updatingCountry){
            updatingCountry = true;
            // "ZZ" is libphonenumber's unknown region and is treated like null; other codes are
            // upper-cased, so "gb" becomes "GB".
            if (countryCode != null && !countryCode.equals("ZZ")){
                countryCode = countryCode.toUpperCase(Locale.US);
            } else {
                countryCode = null;
            }
            // The flag is set even for a null region.
            int countryResId = CountryUtils.getFlagResId(countryCode);
            dialpadView.getDialpadFlag().setImageResource(countryResId);

            if (countryCode != null) {
                digitsEditText.requestFocus();
                // The host hears onCountrySelected only when the region actually changes and an
                // activity is attached; the stored code is updated either way.
                if (!countryCode.equals(this.countryCode)){
                    if (getActivity() != null){
                        FragmentUtils.require(this, HostInterface.class).onCountrySelected(countryCode);
                    }
                    this.countryCode = countryCode;
                }
                if (updatePrefixEditText) {
                    // Writes the calling code for the region into the prefix field: "GB" gives 44,
                    // shown as "44".
                    int prefix = phoneNumberUtil.getCountryCodeForRegion(countryCode);
                    countryPrefixEditText.setText(String.valueOf(prefix));
                }
                // Replacing the watcher rather than adding another keeps exactly one formatter on
                // the digits field, now using the new region's rules.
                digitsEditText.removeTextChangedListener(phoneNumberFormattingTextWatcher);
                phoneNumberFormattingTextWatcher =  new PhoneNumberFormattingTextWatcher(countryCode, phoneNumberUtil);
                digitsEditText.addTextChangedListener(phoneNumberFormattingTextWatcher);
                // Validity depends on the region, so existing digits are recolored right away.
                updateNumberColor(digitsEditText.getText().toString());
            } else {
                // An unknown prefix clears the region without notifying the host, and the old
                // formatting watcher stays installed.
                this.countryCode = null;
            }
            updatingCountry = false;
        }
    }

    private void updateNumberColor(String uiNumber){
        if (isValidNumber(uiNumber)){
            dialpadView.setNumColor(R.color.dialer_valid_num_color);
        } else {
            dialpadView.setNumColor(R.color.dialpad_text_color);
        }
    }

    /**
     * Never valid without a region or with empty digits.
     */
    private boolean isValidNumber(String uiNumber){
        boolean valid = false;
        if (countryCode != null && !isDigitsEmpty()) {
            String countryCodePrefix = countryPrefixEditText.getText().toString();
            Phonenumber.PhoneNumber phoneNumber;
            try {
                // The typed prefix is prepended, so prefix "44" and digits "20 7946 0000" parse as
                // "+4420 7946 0000". The number must then be valid for the current region, not
                // just any region.
                uiNumber = "+" + countryCodePrefix + uiNumber;
                phoneNumber = phoneNumberUtil.parse(uiNumber, countryCode);
            } catch (NumberParseException e) {
                // Digits or a prefix that libphonenumber cannot parse count as invalid.
                return false;
            }
            if (phoneNumber != null) {
                valid = phoneNumberUtil.isValidNumberForRegion(phoneNumber, countryCode);
            }
        }
        return valid;
    }
}
