package com.zenvavan.glocomgo.pw.model;

import android.text.TextUtils;

import cj.c_2;

import java.util.ArrayList;

/**
 * Flags come as strings; the is* getters treat only "1" as true, so null, empty, "0" or "true"
 * read as false.
 */
public class DashboardResponse extends PwResponse {

    @c_2("answered_calls")
    private String answeredCalls;

    @c_2("billing")
    private String billing;

    @c_2("caller_id_blocked")
    private String callerIdBlocked;

    @c_2("call_forwarding")
    private String callForwarding;

    @c_2("call_forwarding_number")
    private String callForwardingNumber;

    @c_2("dnd")
    private String dnd;

    @c_2("ext_info")
    private ExtensionInfo extensionInfo;

    @c_2("time_on_call")
    private String timeOnCall;

    @c_2("total_bill")
    private String totalBill;

    @c_2("total_calls")
    private String totalCalls;

    @c_2("voicemail")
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

    public boolean isBilling() {
        return !TextUtils.isEmpty(billing) && billing.equals("1");
    }

    public boolean isCallerIdBlocked() {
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

    public boolean isDnd() {
        return !TextUtils.isEmpty(dnd) && dnd.equals("1");
    }

    /**
     * Writes "1" or "0", the form the is* getters read back.
     */
    public void setCallerIdBlocked(boolean isCallerIdBlocked) {
        callerIdBlocked = isCallerIdBlocked ? "1" : "0";
    }

    public void setCallForwarding(boolean isCallForwarding) {
        callForwarding = isCallForwarding ? "1" : "0";
    }

    /**
     * Unlike the other setters this stores the raw string; isDnd is true only for "1".
     */
    public void setDnd(String dnd) {
        this.dnd = dnd;
    }

    public static class ExtensionInfo {

        @c_2("protocol")
        private String protocol;

        @c_2("online")
        private boolean online;

        /**
         * Starts empty rather than null.
         */
        @c_2("contacts")
        private ArrayList<Contact> contacts = new ArrayList<>();

        public ArrayList<Contact> getContacts() {
            return contacts;
        }

        public static class Contact {

            @c_2("contact")
            private String contact;

            @c_2("ip")
            private String ip;

            @c_2("iso_code")
            private String isoCode;

            @c_2("online")
            private boolean online;

            @c_2("port")
            private int port;

            @c_2("ua")
            private String ua;

            public String getIsoCode() {
                return isoCode;
            }

            /**
             * Joins ip and port with a colon, e.g. port 5060 gives "<ip>:5060"; an unset ip prints
             * as "null".
             */
            public String getAddress() {
                return ip + ":" + port;
            }

            public String getUa() {
                return ua;
            }
        }
    }
}
