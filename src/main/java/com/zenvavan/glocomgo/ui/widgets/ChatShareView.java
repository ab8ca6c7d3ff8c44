package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavan.communicatorgo6play.R;

/**
 * The attach button of the chat and SMS inputs with its share menu (media, camera, file). A tap
 * on the button opens or closes the menu; a tap on an option closes the menu and reports the
 * option, or reports a locked tap while sharing is disabled.
 */
public class ChatShareView extends FrameLayout {

    /** Options of the share menu. */
    public interface ShareMenuListener {
        void onLockedClick();

        void onMediaClick();

        void onCameraClick();

        void onFileClick();
    }

    /** Opening and closing of the share menu. */
    public interface ShareMenuOpenListener {
        void onOpened();

        void onClosed();
    }

    /** Start and end of sharing: the share menu shown and hidden. */
    public interface ShareListener {
        void onShareStarted();

        void onShareStopped();
    }

    private final View toggleButton;
    private final LinearLayout menu;
    private final TextView mediaOption;
    private final TextView cameraOption;
    private final TextView fileOption;
    private ShareMenuListener listener;
    private ShareMenuOpenListener openListener;
    private ShareListener shareListener;
    private boolean sharingEnabled = true;
    private boolean menuOpen;

    public ChatShareView(Context context) {
        this(context, null);
    }

    public ChatShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setVisibility(GONE);
        mediaOption = addOption(context.getString(R.string.share_option_media));
        cameraOption = addOption(context.getString(R.string.share_option_camera));
        fileOption = addOption(context.getString(R.string.share_option_file));
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        TextView toggle = new TextView(context);
        toggle.setText("+");
        toggle.setTextSize(24);
        toggle.setGravity(Gravity.CENTER);
        toggle.setContentDescription(context.getString(R.string.share_attach));
        toggleButton = toggle;
        addView(toggleButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        toggleButton.setOnClickListener(v -> {
            if (menuOpen) {
                closeMenu();
            } else {
                openMenu();
            }
        });
        mediaOption.setOnClickListener(v -> onOption(mediaOption));
        cameraOption.setOnClickListener(v -> onOption(cameraOption));
        fileOption.setOnClickListener(v -> onOption(fileOption));
    }

    private TextView addOption(String text) {
        TextView option = new TextView(getContext());
        option.setText(text);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        option.setPadding(pad, pad, pad, pad);
        menu.addView(option);
        return option;
    }

    private void onOption(View option) {
        closeMenu();
        if (listener == null) {
            return;
        }
        if (!sharingEnabled) {
            listener.onLockedClick();
        } else if (option == mediaOption) {
            listener.onMediaClick();
        } else if (option == cameraOption) {
            listener.onCameraClick();
        } else {
            listener.onFileClick();
        }
    }

    private void openMenu() {
        menuOpen = true;
        menu.setVisibility(VISIBLE);
        if (openListener != null) {
            openListener.onOpened();
        }
        if (shareListener != null) {
            shareListener.onShareStarted();
        }
    }

    public void closeMenu() {
        if (!menuOpen) {
            return;
        }
        menuOpen = false;
        menu.setVisibility(GONE);
        if (openListener != null) {
            openListener.onClosed();
        }
        if (shareListener != null) {
            shareListener.onShareStopped();
        }
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    public void hideCameraOption() {
        cameraOption.setVisibility(GONE);
    }

    public void enableSharing() {
        sharingEnabled = true;
        menu.setAlpha(1f);
    }

    public void disableSharing() {
        sharingEnabled = false;
        menu.setAlpha(0.5f);
    }

    public void setOnClickListener(ShareMenuListener listener) {
        this.listener = listener;
    }

    public void setOnShareMenuOpenListener(ShareMenuOpenListener listener) {
        this.openListener = listener;
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }
}
