package player.format;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.accessibility.CaptioningManager.CaptionStyle;

import androidx.media3.common.util.Util;

/**
 * A compatibility class for {@link CaptionStyle}.
 */
public final class CaptionStyleCompat {

    /** The caption style whose values are used where a {@link CaptionStyle} sets none. */
    public static final CaptionStyleCompat DEFAULT = new CaptionStyleCompat(
            Color.WHITE, Color.BLACK, Color.TRANSPARENT, CaptionStyle.EDGE_TYPE_NONE, Color.WHITE,
            null);

    /**
     * Gets a {@link CaptionStyleCompat} with the values of an instance of the
     * {@link CaptionStyle} class.
     *
     * @param captionStyle A {@link CaptionStyle} instance.
     * @return A {@link CaptionStyleCompat} with the values of an instance of the
     *     {@link CaptionStyle} class.
     */
    public static CaptionStyleCompat fromCaptionStyle(CaptionStyle captionStyle) {
        // From API 21 each field falls back to DEFAULT when the user style leaves it unset. Older
        // levels copy the raw fields and keep the window color transparent.
        if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return fromCaptionStyleApi21(captionStyle);
        } else {
            return new CaptionStyleCompat(captionStyle.foregroundColor,
                    captionStyle.backgroundColor, Color.TRANSPARENT, captionStyle.edgeType,
                    captionStyle.edgeColor, captionStyle.getTypeface());
        }
    }

    /**
     * The typeface gets no fallback and is passed on as returned; DEFAULT's own typeface is null
     * anyway.
     */
    private static CaptionStyleCompat fromCaptionStyleApi21(CaptionStyle captionStyle) {
        return new CaptionStyleCompat(
                captionStyle.hasForegroundColor() ? captionStyle.foregroundColor
                        : DEFAULT.foregroundColor,
                captionStyle.hasBackgroundColor() ? captionStyle.backgroundColor
                        : DEFAULT.backgroundColor,
                captionStyle.hasWindowColor() ? captionStyle.windowColor : DEFAULT.windowColor,
                captionStyle.hasEdgeType() ? captionStyle.edgeType : DEFAULT.edgeType,
                captionStyle.hasEdgeColor() ? captionStyle.edgeColor : DEFAULT.edgeColor,
                captionStyle.getTypeface());
    }

    /** Specifying a foreground color for text. */
    public final int foregroundColor;
    /** Specifying a background color for text. */
    public final int backgroundColor;
    /** Specifying a window's color for captioning UI. */
    public final int windowColor;
    /** Specifying the optional edge type of a text. */
    public final int edgeType;
    /** Specifying optional edge's color of a text. */
    public final int edgeColor;
    /** Specifying a {@link Typeface} for a text. */
    public final Typeface typeface;

    /**
     * Values are stored as given, unchecked; edgeType is expected to be one of CaptionStyle's
     * EDGE_TYPE constants, as DEFAULT uses.
     */
    public CaptionStyleCompat(int foregroundColor, int backgroundColor, int windowColor,
            int edgeType, int edgeColor, Typeface typeface) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.typeface = typeface;
    }
}
