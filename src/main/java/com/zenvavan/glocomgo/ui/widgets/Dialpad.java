package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvavan.communicatorgo6play.R;

/**
 * The phone keypad: twelve keys, the digits typed so far, backspace and a call button. Each key
 * press is told to the listener (and may sound its DTMF tone). A long press on 0 types "+", a
 * long press on 1 asks for the voicemail.
 */
public class Dialpad extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * What the keypad tells its user. Screens differ in what they need, so every method has a
     * default that ignores it.
     */
    public interface DialpadListener {
        /** A key was pressed (the in-call keypad sends it as DTMF). */
        default void onKeyPressed(String key) {
        }

        default void onKeyLongPressed(String key) {
        }

        /** The typed digits changed. */
        default void onInputChanged(String digits) {
        }

        default void onInputFocusChanged(String digits, boolean hasFocus) {
        }

        /** The call button was pressed. */
        default void onCallPressed() {
        }

        /** The call button was pressed with these digits. */
        default void onCallClicked(String number) {
        }

        default void onPlusPressed() {
        }

        default void onVoicemailButtonPressed() {
        }

        default void onDialpadKey(String key) {
        }

        default void onDialpadSubmit(String number) {
        }

        default void onDialpadBackspace(String number) {
        }

        default void onDialpadClear() {
        }

        default void onDigitsEntered(String digits, boolean deleteEntered) {
        }
    }

    private static final String[][] KEYS = {
            {"1", ""}, {"2", "ABC"}, {"3", "DEF"},
            {"4", "GHI"}, {"5", "JKL"}, {"6", "MNO"},
            {"7", "PQRS"}, {"8", "TUV"}, {"9", "WXYZ"},
            {"*", ""}, {"0", "+"}, {"#", ""}};

    private static final int[] KEY_IDS = {
            R.id.dialer_1, R.id.dialer_2, R.id.dialer_3,
            R.id.dialer_4, R.id.dialer_5, R.id.dialer_6,
            R.id.dialer_7, R.id.dialer_8, R.id.dialer_9,
            R.id.dialer_star, R.id.dialer_0, R.id.dialer_pound};

    private static final int[] TONES = {
            ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2, ToneGenerator.TONE_DTMF_3,
            ToneGenerator.TONE_DTMF_4, ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_6,
            ToneGenerator.TONE_DTMF_7, ToneGenerator.TONE_DTMF_8, ToneGenerator.TONE_DTMF_9,
            ToneGenerator.TONE_DTMF_S, ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_P};

    private final StringBuilder digits = new StringBuilder();

    private final TextView digitsView;

    private final ImageView callButton;

    private final View backspaceButton;

    private DialpadListener listener;

    private boolean tonesEnabled;

    private ToneGenerator toneGenerator;

    public Dialpad(Context context) {
        this(context, null);
    }

    public Dialpad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_dialpad, this, true);
        digitsView = findViewById(R.id.view_dialpad_digits);
        callButton = findViewById(R.id.view_dialpad_call);
        backspaceButton = findViewById(R.id.view_dialpad_backspace);

        for (int i = 0; i < KEY_IDS.length; i++) {
            KeypadButton button = findViewById(KEY_IDS[i]);
            button.setKey(KEYS[i][0], KEYS[i][1], KEY_IDS[i] == R.id.dialer_1 ? R.drawable.ic_voicemail_key : 0);
            button.setTag(i);
            button.setOnClickListener(this);
            button.setOnLongClickListener(this);
        }
        callButton.setOnClickListener(v -> {
            if (listener != null) {
                String number = digits.toString();
                listener.onCallPressed();
                listener.onCallClicked(number);
                listener.onDialpadSubmit(number);
            }
        });
        backspaceButton.setOnClickListener(v -> backspace());
        backspaceButton.setOnLongClickListener(v -> {
            setDigits("");
            if (listener != null) {
                listener.onDialpadClear();
            }
            return true;
        });
        digitsView.setOnFocusChangeListener((v, hasFocus) -> {
            if (listener != null) {
                listener.onInputFocusChanged(digits.toString(), hasFocus);
            }
        });
        updateBackspace();
    }

    public void setDialpadListener(DialpadListener listener) {
        this.listener = listener;
    }

    public void setTonesEnabled(boolean tonesEnabled) {
        this.tonesEnabled = tonesEnabled;
    }

    public void setCallButtonShown(boolean shown) {
        callButton.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Colours the call button after how a call would go: 0 over SIP, 1 not possible (offline),
     * 2 through a callback.
     */
    public void setConnectionState(int state) {
        int color;
        switch (state) {
            case 0:
                color = R.color.approveColor;
                break;
            case 2:
                color = R.color.dialpad_callback_color;
                break;
            default:
                color = R.color.secondarySurfaceColor;
                break;
        }
        callButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), color)));
    }

    public String getDigits() {
        return digits.toString();
    }

    public void setDigits(String text) {
        digits.setLength(0);
        digits.append(text);
        showDigits();
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        String key = KEYS[index][0];
        playTone(index);
        digits.append(key);
        showDigits();
        if (listener != null) {
            listener.onKeyPressed(key);
            listener.onDialpadKey(key);
            listener.onDigitsEntered(digits.toString(), false);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int index = (int) v.getTag();
        String key = KEYS[index][0];
        if (listener != null) {
            listener.onKeyLongPressed(key);
        }
        if ("0".equals(key)) {
            digits.append("+");
            showDigits();
            if (listener != null) {
                listener.onPlusPressed();
            }
            return true;
        }
        if ("1".equals(key) && digits.length() == 0) {
            if (listener != null) {
                listener.onVoicemailButtonPressed();
            }
            return true;
        }
        return false;
    }

    private void backspace() {
        if (digits.length() > 0) {
            digits.setLength(digits.length() - 1);
            showDigits();
            if (listener != null) {
                listener.onDialpadBackspace(digits.toString());
                listener.onDigitsEntered(digits.toString(), true);
            }
        }
    }

    private void showDigits() {
        digitsView.setText(digits);
        updateBackspace();
        if (listener != null) {
            listener.onInputChanged(digits.toString());
        }
    }

    private void updateBackspace() {
        backspaceButton.setVisibility(digits.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void playTone(int index) {
        if (!tonesEnabled) {
            return;
        }
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
            }
            toneGenerator.startTone(TONES[index], 150);
        } catch (RuntimeException e) {
            // The device may refuse a tone generator (no audio); the key still works.
            toneGenerator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
