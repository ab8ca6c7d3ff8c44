/*
 * Base for meeting server replies that carry an error_code and a message, and classifies the
 * message as a ResponseCode. buildResponse runs the message through
 * ResponseCode.Companion.fromMessage, logs the result and wraps it in a MeetingResponse.
 * getErrorMessage calls buildResponse and picks the text to show for that code. Only two exact
 * message strings map to the no-licence and not-found codes. A null or empty message means
 * success, and any other text is a default error.
 */
package app.meeting;

import app.groupicon.Logger;

import android.content.Context;

import com.zenvavan.communicatorgo6play.R;

import json.JsonField;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
public class MeetingResponsePayload {

    @JsonField("error_code")
    private String errorCode;
    @JsonField("message")
    private String message;

    /**
     * Classifies again on every call without caching, so each call also writes a debug log line;
     * detail is always null here.
     */
    public final MeetingResponse buildResponse() {
        ResponseCode responseCode = ResponseCode.Companion.fromMessage(this.message);
        Logger.debug("MeetingResponsePayload", "generateMeetingResponse: " + responseCode);

        return new MeetingResponse(responseCode, this.message, null);
    }

    public final String getErrorCode() {
        return this.errorCode;
    }

    /**
     * Returns a localized string for the no-licence and not-found codes, the server's own text for
     * any other error, and null on success. For example, a null message maps to RESPONSE_SUCCESS
     * and yields null.
     */
    public final String getErrorMessage(Context context) {
        String str;

        Intrinsics.checkNotNullParameter(context, "context");

        MeetingResponse meetingResponse = buildResponse();
        switch (meetingResponse.getResponseCode()) {
            case RESPONSE_NO_LICENSE:
                str = context.getString(R.string.no_meeting_license);
                break;
            case RESPONSE_MEETING_NOT_FOUND:
                str = context.getString(R.string.meeting_server_not_found);
                break;
            case RESPONSE_DEFAULT_ERROR:
                // The message is non-null here because a null message maps to success, not to a
                // default error.
                str = meetingResponse.getMessage();
                break;
            // Reached only by RESPONSE_SUCCESS, the one enum value without its own case.
            default:
                str = null;
                break;
        }
        return str;
    }

    public final String getMessage() {
        return this.message;
    }

    public static final class MeetingResponse {

        /**
         * responseCode is never null, because the three-argument constructor checks it; message
         * and detail may be null.
         */
        private final ResponseCode responseCode;
        private final String message;
        private final String detail;

        public MeetingResponse() {
            // Mask 7 sets all three bits, giving RESPONSE_DEFAULT_ERROR with null message and null
            // detail.
            this(null, null, null, 7, null);
        }

        public MeetingResponse(ResponseCode responseCode, String message, String detail) {
            Intrinsics.checkNotNullParameter(responseCode, "responseCode");
            this.responseCode = responseCode;
            this.message = message;
            this.detail = detail;
        }

        /**
         * Each set bit in mask replaces the matching argument with its default: bit 1 the code,
         * bit 2 the message, bit 4 the detail. For example, mask = 6 keeps the given code and nulls
         * both strings.
         */
        public MeetingResponse(ResponseCode responseCode, String message, String detail, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this(
                    ((mask & 1) != 0 ? ResponseCode.RESPONSE_DEFAULT_ERROR : responseCode),
                    ((mask & 2) != 0 ? null : message),
                    ((mask & 4) != 0 ? null : detail));
        }

        public final String getMessage() {
            return this.message;
        }

        public final String getDetail() {
            return this.detail;
        }

        public final ResponseCode getResponseCode() {
            return this.responseCode;
        }
    }

    /**
     * fromMessage can return each of these four values.
     */
    public enum ResponseCode {
        RESPONSE_SUCCESS,
        RESPONSE_DEFAULT_ERROR,
        RESPONSE_NO_LICENSE,
        RESPONSE_MEETING_NOT_FOUND;

        public static final Companion Companion = new Companion(null);

        /** The code of a connector message (Companion.fromMessage, for Kotlin callers). */
        public static ResponseCode fromValue(String message) {
            return Companion.fromMessage(message);
        }

        public static final class Companion {

            private Companion() {
            }

            public Companion(DefaultConstructorMarker $constructor_marker) {
                this();
            }

            // A null or empty message means success; unknown messages are a default error
            public final ResponseCode fromMessage(String $this$fromMessage) {
                ResponseCode responseCode;

                if ($this$fromMessage != null) {
                    // The switch on hashCode narrows the message to one candidate string, and
                    // equals then confirms the exact text. A different message that lands on the
                    // same case value still falls to RESPONSE_DEFAULT_ERROR.
                    switch ($this$fromMessage.hashCode()) {
                        case -1080833920:
                            // The match is exact and case-sensitive, so extra whitespace or
                            // different wording gives a default error.
                            if ($this$fromMessage.equals("Meeting server returned: 404 Not Found")) {
                                responseCode = MeetingResponsePayload.ResponseCode.RESPONSE_MEETING_NOT_FOUND;
                            } else {
                                responseCode = MeetingResponsePayload.ResponseCode.RESPONSE_DEFAULT_ERROR;
                            }
                            break;
                        case -1880486915:
                            if ($this$fromMessage.equals("No meeting licence, please check with your admin. You can still join a meeting with a meeting number, but you can not start, schedule or view meetings.")) {
                                responseCode = MeetingResponsePayload.ResponseCode.RESPONSE_NO_LICENSE;
                            } else {
                                responseCode = MeetingResponsePayload.ResponseCode.RESPONSE_DEFAULT_ERROR;
                            }
                            break;
                        case 0:
                            // Only the empty string yields success here; any other message landing
                            // on this case is a default error.
                            if ($this$fromMessage.equals("")) {
                                responseCode = MeetingResponsePayload.ResponseCode.RESPONSE_SUCCESS;
                                break;
                            } else {
                                responseCode = MeetingResponsePayload.ResponseCode.RESPONSE_DEFAULT_ERROR;
                                break;
                            }
                        default:
                            responseCode = MeetingResponsePayload.ResponseCode.RESPONSE_DEFAULT_ERROR;
                            break;
                    }
                } else {
                    responseCode = MeetingResponsePayload.ResponseCode.RESPONSE_SUCCESS;
                }
                return responseCode;
            }
        }
    }

}
