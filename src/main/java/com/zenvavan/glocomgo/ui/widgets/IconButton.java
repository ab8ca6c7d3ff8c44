package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavan.communicatorgo6play.R;

/**
 * A round icon with a label under it, as on the call and voicemail screens. Its selected,
 * activated and enabled states pass to the icon, whose drawable may show them.
 */
public class IconButton extends LinearLayout {

    private ImageView iconView;

    private TextView labelView;

    public IconButton(Context context) {
        this(context, null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClickable(true);
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.view_icon_button, this, true);
        iconView = findViewById(R.id.view_icon_button_icon);
        labelView = findViewById(R.id.view_icon_button_label);
        iconView.setDuplicateParentStateEnabled(true);
        labelView.setDuplicateParentStateEnabled(true);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
            int icon = a.getResourceId(R.styleable.IconButton_iconButtonIcon, 0);
            if (icon != 0) {
                setIconResId(icon);
            }
            String label = a.getString(R.styleable.IconButton_iconButtonLabel);
            if (label != null) {
                setLabel(label);
            }
            a.recycle();
        }
    }

    public void setIconResId(int iconResId) {
        iconView.setImageResource(iconResId);
    }

    /** The round background behind the icon (it tells the call state by colour). */
    public void setIconBackground(int backgroundResId) {
        iconView.setBackgroundResource(backgroundResId);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public CharSequence getLabel() {
        return labelView.getText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled button is dimmed as a whole.
        setAlpha(enabled ? 1f : 0.4f);
    }
}
