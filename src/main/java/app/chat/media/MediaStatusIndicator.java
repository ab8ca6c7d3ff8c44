package app.chat.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;

/**
 * The status badge of a media row: a ring showing the transfer progress (0..100) around an icon
 * telling what can be done with the file (download, retry, open).
 */
public class MediaStatusIndicator extends FrameLayout {
    private final ProgressBar progressBar;
    private final ImageView iconView;

    public MediaStatusIndicator(Context context) {
        this(context, null);
    }

    public MediaStatusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setInnerDrawable(@DrawableRes int icon) {
        iconView.setImageResource(icon);
        iconView.setVisibility(VISIBLE);
    }

    public void clearIcon() {
        iconView.setImageDrawable(null);
        iconView.setVisibility(GONE);
    }

    /** Shows the ring while a transfer runs (1..99) and hides it at 0 and from 100 on. */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressBar.setVisibility(progress > 0 && progress < 100 ? VISIBLE : GONE);
    }

    public int getProgress() {
        return progressBar.getProgress();
    }
}
