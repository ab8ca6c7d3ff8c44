/*
 * Gson type token for Meeting, which ResponseCallback uses to parse replies.
 */
package app.meetingconnector

import app.meeting.Meeting
import com.google.gson.reflect.TypeToken

class ResponseTypeToken : TypeToken<Meeting>()
