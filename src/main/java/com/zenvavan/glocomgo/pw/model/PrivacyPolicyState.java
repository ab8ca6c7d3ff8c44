/*
 * Three-state privacy policy flag with the integer codes -1, 0 and 1, converted both ways through
 * a static Companion holder.
 */
package com.zenvavan.glocomgo.pw.model;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
public enum PrivacyPolicyState {
    NOT_INITIALISED(-1),
    NOT_ACCEPTED(0),
    ACCEPTED(1);

    public static final Companion Companion = new Companion(null);

    /**
     * The code argument is not stored; the mapping lives only in the two switch statements in
     * Companion.
     */
    private PrivacyPolicyState(int value) {
    }

    public static final class Companion {
        /**
         * Unknown codes such as 2 return null, so callers must handle a null state.
         */
        public PrivacyPolicyState fromCode(int value) {
            switch (value) {
                case 0:
                    return PrivacyPolicyState.NOT_ACCEPTED;
                case 1:
                    return PrivacyPolicyState.ACCEPTED;
                case -1:
                    return PrivacyPolicyState.NOT_INITIALISED;
                default:
                    return null;
            }
        }

        public int toCode(PrivacyPolicyState state) {
            // A null state throws NullPointerException when the switch reads it. No current
            // constant reaches the default branch.
            switch (state) {
                case ACCEPTED:
                    return 1;
                case NOT_ACCEPTED:
                    return 0;
                case NOT_INITIALISED:
                    return -1;
                default:
                    throw new NoWhenBranchMatchedException();
            }

        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
