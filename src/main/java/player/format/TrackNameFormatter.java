/*
 * Builds a readable track name from a format object using localized string resources. getTrackName
 * puts the track into type 2, type 1 or neither, then joins the non-empty parts that apply. For
 * type 2 these are flags, resolution and bitrate; for type 1 they are language and flags (or the
 * label), role and bitrate; for neither it is language and flags, or the label alone. Parts are
 * joined two at a time through ITEM_LIST, and an empty result falls back to a language or unnamed
 * string.
 */
package player.format;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import s4.n0_2;
import s4.y_2;

import v4.v0_2;

public class TrackNameFormatter implements TrackNameProvider {

    private final Resources resources;

    /**
     * Creates an instance that provides track names from the given resources.
     *
     * @param resources Resources used to provide localized strings.
     */
    public TrackNameFormatter(Resources resources) {
        this.resources = v4.a_2.f(resources);
    }

    /**
     * Only the exact values 1, 2, 6, 7 and 8 map to named roles. Any other positive value reads as
     * alternate, and anything below 1 gives no role part.
     */
    private String getRoleString(y_2 format) {
        int roles = format.V;
        if (roles == -1 || roles < 1) {
            return "";
        }
        switch (roles) {
            case 1:
                return resources.getString(StringRes.ROLE_MAIN);
            case 2:
                return resources.getString(StringRes.ROLE_SUBTITLE);
            case 6:
            case 7:
                return resources.getString(StringRes.ROLE_COMMENTARY);
            case 8:
                return resources.getString(StringRes.ROLE_SUPPLEMENTARY);
        }
        return resources.getString(StringRes.ROLE_ALTERNATE);
    }

    private String getBitrateString(y_2 format) {
        int bitrate = format.E;
        return bitrate == -1
                ? ""
                : resources.getString(StringRes.BITRATE, bitrate / 1000000f);
    }

    private String buildTrackName(y_2 format) {
        String name = joinNonEmpty(getLanguageString(format), getSelectionFlagsString(format));
        // The label is used only when both language and flags are empty; it is never combined with
        // them.
        return TextUtils.isEmpty(name) ? getLabelString(format) : name;
    }

    private String getLanguageString(y_2 format) {
        String language = format.z;
        if (TextUtils.isEmpty(language) || "und".equals(language)) {
            return "";
        }
        Locale languageLocale =
                v0_2.a >= 21 ? Locale.forLanguageTag(language) : new Locale(language);
        Locale defaultLocale = v0_2.W();
        String languageName = languageLocale.getDisplayName(defaultLocale);
        if (TextUtils.isEmpty(languageName)) {
            return "";
        }
        try {
            // Capitalize the first letter.
            int firstCodePointLength = languageName.offsetByCodePoints(0, 1);
            languageName =
                    languageName.substring(0, firstCodePointLength).toUpperCase(defaultLocale)
                            + languageName.substring(firstCodePointLength);
        } catch (IndexOutOfBoundsException e) {
            // Leave the name as-is.
        }
        return languageName;
    }

    private String getResolutionString(y_2 format) {
        int width = format.N;
        int height = format.O;
        // If either dimension is -1 the whole part is dropped, so a format that has only a width
        // shows no resolution.
        return width == -1 || height == -1
                ? ""
                : resources.getString(StringRes.RESOLUTION, width, height);
    }

    private String getSelectionFlagsString(y_2 format) {
        String result = "";
        // Each set bit adds its text in a fixed order: forced, default, autoselect, then caption.
        // The last test matches if either bit of 0x440 is set. For example, B equal to 6 gives
        // forced and default joined.
        if ((format.B & 2) != 0) {
            result = resources.getString(StringRes.FLAG_FORCED);
        }
        if ((format.B & 4) != 0) {
            result = joinNonEmpty(result, resources.getString(StringRes.FLAG_DEFAULT));
        }
        if ((format.B & 8) != 0) {
            result = joinNonEmpty(result, resources.getString(StringRes.FLAG_AUTOSELECT));
        }
        if ((format.B & 0x440) != 0) {
            result = joinNonEmpty(result, resources.getString(StringRes.FLAG_CAPTION));
        }
        return result;
    }

    // Returns 2 or 1 for the two track types named in getTrackName, or -1 when neither applies.
    private static int getTrackType(y_2 format) {
        // A value other than -1 from n0_2.i(format.I) is returned as is. After that, F is tested
        // with n0_2.k and then n0_2.b, then whether N or O is set, then V or W.
        int trackType = n0_2.i(format.I);
        if (trackType != -1) {
            return trackType;
        }
        if (n0_2.k(format.F) != null) {
            return 2;
        }
        if (n0_2.b(format.F) != null) {
            return 1;
        }
        if (format.N != -1 || format.O != -1) {
            return 2;
        }
        if (format.V != -1 || format.W != -1) {
            return 1;
        }
        return -1;
    }

    private String joinNonEmpty(String... items) {
        String itemList = "";
        for (String itemString : items) {
            // Empty items are skipped, so joining "", "A", "", "B" uses ITEM_LIST once, for A and
            // B. Every item must be non-null.
            if (itemString.length() > 0) {
                if (TextUtils.isEmpty(itemList)) {
                    itemList = itemString;
                } else {
                    itemList = resources.getString(StringRes.ITEM_LIST, itemList, itemString);
                }
            }
        }
        return itemList;
    }


    // TrackNameProvider implementation

    @Override
    public String getTrackName(y_2 format) {
        int trackType = getTrackType(format);
        String trackName;
        if (trackType == 2) {
            trackName =
                    joinNonEmpty(getSelectionFlagsString(format), getResolutionString(format),
                            getBitrateString(format));
        } else if (trackType == 1) {
            trackName =
                    joinNonEmpty(buildTrackName(format), getRoleString(format),
                            getBitrateString(format));
        } else {
            trackName = buildTrackName(format);
        }

        // This is reached, for example, when z is "und": getLanguageString skips that code, so
        // here it is shown through TRACK_LANGUAGE instead.
        if (trackName.length() == 0) {
            trackName = format.z == null || format.z.trim().isEmpty() ?
                    resources.getString(StringRes.TRACK_UNNAMED) : resources.getString(StringRes.TRACK_LANGUAGE, format.z);
        }

        return trackName;
    }

    private String getLabelString(y_2 format) {
        return TextUtils.isEmpty(format.x) ? "" : format.x;
    }

}
