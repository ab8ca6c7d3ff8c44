/*
 * Measures a text as SMS. It picks an encoding from the character set the whole text fits, counts
 * the text's length in that encoding, then derives the per-message limit, the number of messages
 * and the characters left in the last one. measure writes length, maxLength and numberOfMessages,
 * and the getters read those stored values. A fresh instance holds length 0, maxLength 160 and
 * zero messages.
 */
package app.sms2;

import java.util.HashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;

public final class SmsMessageCount {
    public static final Companion Companion = new Companion(null);

    public static final int MAX_PARTS = 8;
    // Single-message and per-part length limits for each encoding
    private static final HashMap<SmsEncoding, Integer[]> lengthLimitsByEncoding = MapsKt.hashMapOf(TuplesKt.to(SmsEncoding.GSM_7BIT, new Integer[]{160, 153}), TuplesKt.to(SmsEncoding.GSM_7BIT_EX, new Integer[]{160, 153}), TuplesKt.to(SmsEncoding.UTF_16, new Integer[]{70, 67}));
    private int length;
    private int maxLength;
    private int numberOfMessages;

    public SmsMessageCount() {
        this(0, 0, 0, 7, null);
    }

    public final int getNumberOfMessages() {
        return this.numberOfMessages;
    }

    /**
     * Characters still free in the last part. With 200 GSM characters, maxLength is 153 and 200 %
     * 153 = 47, so 106 remain. At 306 the remainder is 0 with a non-zero length, so the last part
     * is full and the result is 0. An empty text gives the whole maxLength.
     */
    public final int getRemainingChars() {
        int length = this.length;
        int maxLength = this.maxLength;
        int remainder = length % maxLength;
        return remainder > 0 ? maxLength - remainder : length > 0 ? 0 : maxLength;
    }

    public final boolean isFewMessages() {
        return this.numberOfMessages <= 4;
    }

    public final void measure(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        int length = text.length();
        // Empty text, or text wholly within the basic GSM set, is GSM_7BIT. Otherwise, text wholly
        // within that set plus the characters ^ { } \ [ ~ ] | € is GSM_7BIT_EX. Anything else,
        // such as an emoji, falls back to UTF_16.
        SmsEncoding smsEncoding = !new Regex("^[@£$¥èéùìòÇ\\nØø\\rÅåΔ_ΦΓΛΩΠΨΣΘΞÆæßÉ !\\\"#¤%&'()*+,-./0123456789:;<=>?¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§¿abcdefghijklmnopqrstuvwxyzäöñüà]*$").matches(text) && length != 0 ? new Regex("^[@£$¥èéùìòÇ\\nØø\\rÅåΔ_ΦΓΛΩΠΨΣΘΞÆæßÉ !\\\"#¤%&'()*+,-./0123456789:;<=>?¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§¿abcdefghijklmnopqrstuvwxyzäöñüà\\^\\{\\}\\\\\\[\\~\\]\\|\\€]*$").matches(text) ? SmsEncoding.GSM_7BIT_EX : SmsEncoding.UTF_16 : SmsEncoding.GSM_7BIT;
        if (smsEncoding == SmsEncoding.GSM_7BIT_EX) {
            // Each extended character is counted twice
            length += SequencesKt.count(new Regex("[\\~\\^\\|\\\\\\{\\}\\[\\]€]").findAll(text, 0));
        }
        Integer[] limits = lengthLimitsByEncoding.get(smsEncoding);
        Intrinsics.checkNotNull(limits);
        int maxLength = limits[0].intValue();
        // The per-part limit applies only past the single-message limit. For example, 161 basic
        // characters exceed 160, so maxLength becomes 153, and 161 / 153 gives 1 part with a
        // remainder of 8, which makes 2 messages. Exactly 160 characters stay one message.
        if (length > maxLength) {
            Integer[] multipartLimits = lengthLimitsByEncoding.get(smsEncoding);
            Intrinsics.checkNotNull(multipartLimits);
            maxLength = multipartLimits[1].intValue();
        }
        this.maxLength = maxLength;
        int parts = length / maxLength;
        this.numberOfMessages = parts;
        this.length = length;
        // A partial last part still costs a whole message. Empty text gives 0 / 160 with no
        // remainder, so zero messages.
        if (length % maxLength > 0) {
            this.numberOfMessages = parts + 1;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmsMessageCount)) {
            return false;
        }
        SmsMessageCount smsMessageCount = (SmsMessageCount) obj;
        return this.length == smsMessageCount.length && this.maxLength == smsMessageCount.maxLength && this.numberOfMessages == smsMessageCount.numberOfMessages;
    }

    @Override
    public int hashCode() {
        return ((this.length * 31) + this.maxLength) * 31 + this.numberOfMessages;
    }

    @Override
    public String toString() {
        return "SmsMessageCount(length=" + this.length + ", maxLength=" + this.maxLength + ", numberOfMessages=" + this.numberOfMessages + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SmsMessageCount(int length, int maxLength, int numberOfMessages) {
        this.length = length;
        this.maxLength = maxLength;
        this.numberOfMessages = numberOfMessages;
    }

    /**
     * Mask bit 1 defaults length to 0, bit 2 defaults maxLength to 160 and bit 4 defaults
     * numberOfMessages to 0. The no-argument constructor passes 7 to default all three.
     */
    public /* synthetic */ SmsMessageCount(int length, int maxLength, int numberOfMessages, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : length, (mask & 2) != 0 ? 160 : maxLength, (mask & 4) != 0 ? 0 : numberOfMessages);
    }
}
