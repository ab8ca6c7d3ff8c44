/*
 * Dashboard summary decoded by Gson, with most values kept as the server's strings. The boolean
 * views treat only the exact string "1" as on. setCallerIdBlocked and setCallForwarding write "1"
 * or "0" back, so those views agree after local edits. The has checks separate missing or empty
 * counts from real ones. ExtensionInfo lists the extension's contacts, each with IP, port, country
 * code and user agent.
 */
package com.zenvavan.glocomgo.pw.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class DashboardResponse extends PwResponse {

    @SerializedName("answered_calls")
    private String answeredCalls;

    @SerializedName("billing")
    private String billing;

    @SerializedName("caller_id_blocked")
    private String callerIdBlocked;

    @SerializedName("call_forwarding")
    private String callForwarding;

    @SerializedName("call_forwarding_number")
    private String callForwardingNumber;

    @SerializedName("dnd")
    private String dnd;

    @SerializedName("ext_info")
    private ExtensionInfo extensionInfo;

    @SerializedName("time_on_call")
    private String timeOnCall;

    @SerializedName("total_bill")
    private String totalBill;

    @SerializedName("total_calls")
    private String totalCalls;

    @SerializedName("voicemail")
    private String voicemail;

    public String getAnsweredCalls() {
        return answeredCalls;
    }

    public String getCallForwardingNumber() {
        return callForwardingNumber;
    }

    public ExtensionInfo getExtensionInfo() {
        return extensionInfo;
    }

    public String getTimeOnCall() {
        return timeOnCall;
    }

    public String getTotalBill() {
        return totalBill;
    }

    public String getTotalCalls() {
        return totalCalls;
    }

    public boolean isBillingEnabled() {
        // null, "", and anything other than "1" (such as "true" or "01") give false.
        return !TextUtils.isEmpty(billing) && billing.equals("1");
    }

    public boolean isBlockCallerIdEnabled() {
        return !TextUtils.isEmpty(callerIdBlocked) && callerIdBlocked.equals("1");
    }

    public boolean isCallForwarding() {
        return !TextUtils.isEmpty(callForwarding) && callForwarding.equals("1");
    }

    @Override
    public String toString() {
        return "DashboardResponse{" +
                "answeredCalls='" + answeredCalls + '\'' +
                ", billingEnabled='" + billing + '\'' +
                ", callForwarding='" + callForwarding + '\'' +
                ", callForwardingNumber='" + callForwardingNumber + '\'' +
                ", dndEnabled='" + dnd + '\'' +
                ", timeOnCall='" + timeOnCall + '\'' +
                ", totalBill='" + totalBill + '\'' +
                ", totalCalls='" + totalCalls + '\'' +
                ", voicemailCount='" + voicemail + '\'' +
                ", extensionInfo=" + extensionInfo +
                '}';
    }

    public boolean isDndEnabled() {
        return !TextUtils.isEmpty(dnd) && dnd.equals("1");
    }

    public void setCallerIdBlocked(boolean isCallerIdBlocked) {
        // Stored as "1" or "0" so that isBlockCallerIdEnabled reads the change back.
        callerIdBlocked = isCallerIdBlocked ? "1" : "0";
    }

    public void setCallForwarding(boolean isCallForwarding) {
        // Stored as "1" or "0" so that isCallForwarding reads the change back.
        callForwarding = isCallForwarding ? "1" : "0";
    }

    public void setDnd(String dnd) {
        // Unlike the two setters above, this takes the raw string, so it must be exactly "1" for
        // isDndEnabled to return true.
        this.dnd = dnd;
    }

    /**
     * Stores the number as given; an empty string stands for no number (forwarding turned off).
     */
    public void setCallForwardingNumber(String callForwardingNumber) {
        this.callForwardingNumber = callForwardingNumber;
    }

    /** The server sent a count of calls (total_calls); without one the dashboard shows 0. */
    public boolean hasTotalCalls() {
        return !TextUtils.isEmpty(totalCalls);
    }

    /** The server sent a count of answered calls (answered_calls). */
    public boolean hasAnsweredCalls() {
        return !TextUtils.isEmpty(answeredCalls);
    }

    /** The server sent the time spent on calls (time_on_call). */
    public boolean hasTimeOnCall() {
        return !TextUtils.isEmpty(timeOnCall);
    }

    /** The billing field as the server sent it ("1" when billing is on), for logs. */
    public String getBillingEnabled() {
        return billing;
    }

    public static class ExtensionInfo {

        @SerializedName("protocol")
        private String protocol;

        @SerializedName("online")
        private boolean online;

        /**
         * Starts empty, so a missing contacts key gives an empty list instead of null.
         */
        @SerializedName("contacts")
        private ArrayList<Contact> contacts = new ArrayList<>();

        public ArrayList<Contact> getContacts() {
            return contacts;
        }

        public static class Contact {

            @SerializedName("contact")
            private String contact;

            @SerializedName("ip")
            private String ip;

            @SerializedName("iso_code")
            private String isoCode;

            @SerializedName("online")
            private boolean online;

            @SerializedName("port")
            private int port;

            @SerializedName("ua")
            private String ua;

            public String getCountryIsoCode() {
                return isoCode;
            }

            public String getIpAddressAndPort() {
                // Joins ip and port with a colon and no brackets; a missing ip gives "null:"
                // followed by the port, and a missing port shows as 0.
                return ip + ":" + port;
            }

            public String getUserAgent() {
                return ua;
            }
        }
    }
}
