package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavan.communicatorgo6play.R;

/**
 * One key of a Dialpad: the digit, the letters under it and an optional icon (the voicemail icon
 * on key 1).
 */
public class KeypadButton extends LinearLayout {

    private TextView digitView;

    private TextView lettersView;

    private ImageView iconView;

    private String key = "";

    public KeypadButton(Context context) {
        this(context, null);
    }

    public KeypadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.view_keypad_button, this, true);
        digitView = findViewById(R.id.view_keypad_button_digit);
        lettersView = findViewById(R.id.view_keypad_button_letters);
        iconView = findViewById(R.id.view_keypad_button_icon);
    }

    /**
     * Shows the key; an icon resource of 0 hides the icon.
     */
    public void setKey(String key, String letters, int iconResId) {
        this.key = key;
        digitView.setText(key);
        lettersView.setText(letters);
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    public String getKey() {
        return key;
    }
}
