package quality;

import android.content.Context;

import com.zenvavan.communicatorgo6play.R;

/**
 * The rating shown next to a MOS value, with its label and colour.
 */
public enum MosRating {
    EXCELLENT(4.3f, R.string.mos_excellent, R.color.approveColor),
    GOOD(4.0f, R.string.mos_good, R.color.approveColor),
    FAIR(3.6f, R.string.mos_fair, R.color.mos_fair),
    POOR(3.1f, R.string.mos_poor, R.color.mos_poor),
    BAD(0f, R.string.mos_bad, R.color.declineColor);

    public static final Companion Companion = new Companion();

    /** The lowest MOS that still earns this rating. */
    private final float minimum;

    private final int labelRes;

    private final int colorRes;

    MosRating(float minimum, int labelRes, int colorRes) {
        this.minimum = minimum;
        this.labelRes = labelRes;
        this.colorRes = colorRes;
    }

    public String getLabel(Context context) {
        return context.getString(labelRes);
    }

    public int getColorRes() {
        return colorRes;
    }

    public static final class Companion {

        private Companion() {
        }

        /** The best rating whose minimum the value reaches; values below every minimum are BAD. */
        public MosRating fromMos(float mos) {
            for (MosRating rating : values()) {
                if (mos >= rating.minimum) {
                    return rating;
                }
            }
            return BAD;
        }
    }
}
