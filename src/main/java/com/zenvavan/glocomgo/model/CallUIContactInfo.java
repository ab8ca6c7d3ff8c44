/*
 * Works out what a call screen shows for one party: a display name, a number, an avatar object and
 * a call type on the code's 0 to 3 scale. The name-and-number constructor checks the device
 * contacts first and then the app's extension map. The CallInfo constructor starts from the SIP
 * remote info and lets a tracked Call override it. It then tries extensions, conferences and
 * caller-id matching in turn. Both constructors end by filling an empty number or name from the
 * other and turning nulls into empty strings, so getName and getNumber never return null.
 */
package com.zenvavan.glocomgo.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.Conference;
import app.chat.Extension;
import com.zenvavan.glocomgo.utils.Utils;

import java.util.Objects;

import org.pjsip.call.CallInfo;

public class CallUIContactInfo {
    private String number;
    private String name;
    /**
     * May hold a String from the contact lookup, an Object from caller-id matching, whatever
     * Utils.getAvatarGlideUrl returns, or the Integer id of the conference drawable, which is why
     * the field is typed Object.
     */
    private Object avatar;
    // call types:  0=extension   1=contact   2=static conf   3=dynamic conf
    private int callType = 1;

    public CallUIContactInfo(String name, String number) {
        this.number = number;
        this.name = name;

        // A non-empty contact name replaces the name passed in, so a saved contact wins over the
        // caller's label.
        Pair<String, String> contactInfo = Utils.getContactDisplayNameAndAvatarByNumber(number);
        if (!TextUtils.isEmpty(contactInfo.first)) {
            this.name = contactInfo.first;
        }
        if (contactInfo.second != null ) {
            this.avatar = contactInfo.second;
        }
        // The extension map is checked only when no contact avatar was found. A match sets the
        // avatar, fills the name only if it is still empty, and marks the call as an extension
        // call. Example: name null, number "201", no contact, extension "201" named "Desk" gives
        // name "Desk" and type 0.
        if (this.avatar == null) {
            Extension extension = App.getInstance().extensionsById.get(number);
            if (extension != null) {
                this.avatar = Utils.getAvatarGlideUrl(extension.getAvatarFileName());
                if (TextUtils.isEmpty(this.name)) {
                    this.name = extension.getName();
                }
                callType = 0;
            }
        }
        // With no name from any source, the number is shown as the name; if both are empty, both
        // end as "".
        if (TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.number)) {
            this.name = this.number;
        }
        if (this.number == null) {
            this.number = "";
        }
        if (this.name == null) {
            this.name = "";
        }
    }

    public CallUIContactInfo(CallInfo callInfo) {
        Extension ext = null;
        // The app's own record of this SIP call, when present, supplies a connected number and
        // name that take precedence over what was parsed from the remote info.
        Call call = App.getInstance().callsManager.getCallBySipId(callInfo.getCallId());
        this.number = Utils.getNumberFromRemoteInfo(callInfo.getRemoteInfo());
        this.name = Utils.getCallerIdNameFromRemoteInfo(callInfo.getRemoteInfo());
        if (call != null) {
            this.number = call.getConnectedNumber();
            // set name if exists
            if (!TextUtils.isEmpty(call.getConnectedName()) && !Objects.equals(this.number, call.getConnectedName())) {
                this.name = call.getConnectedName();
            }
            // try and find contact
            else if (!TextUtils.isEmpty(call.getConnectedNumber())){
                Pair<String, String> contactInfo = Utils.getContactDisplayNameAndAvatarByNumber(call.getConnectedNumber());
                if (!TextUtils.isEmpty(contactInfo.first)) {
                    this.name = contactInfo.first;
                }
                if (contactInfo.second != null) {
                    this.avatar = contactInfo.second;
                }
            }
            if (!TextUtils.isEmpty(call.getConnectedNumber())) {
                ext = App.getInstance().extensionsById.get(call.getConnectedNumber());
            }
        }

        // When nothing matched on the connected number, the extension part parsed from the remote
        // info is tried.
        if (ext == null) {
            ext = App.getInstance().extensionsById.get(Utils.getExtension(callInfo.getRemoteInfo()));
        }

        // Conference calls skip this branch even when the number matches an extension, so a
        // conference call is never shown as type 0. Here the extension's own number replaces the
        // number found so far.
        if (ext != null && (call == null || !call.isConferenceCall())) {
            if (TextUtils.isEmpty(this.name)) {
                this.name = ext.getName();
            }
            this.number = ext.getExtension();
            this.avatar = Utils.getAvatarGlideUrl(ext.getAvatarFileName());
            callType = 0;
        } else {
            // A conference is looked up first by the number in the remote info. For calls flagged
            // as conference calls, it then falls back to the call's conference id.
            Conference conf = App.getInstance().confManager.getConferenceByNumber(Utils.getExtension(callInfo.getRemoteInfo()));
            if (conf == null) {
                if (call != null && call.isConferenceCall()) {
                    if (call.getConferenceId() != null) {
                        conf = App.getInstance().confManager.getConference(call.getConferenceId());
                    }
                }
            }
            if (conf != null) {
                if (conf.getName() != null) {
                    this.name = conf.getName();
                }
                this.number = conf.getNumber();
                // conference image
                this.avatar = R.drawable.sht_ic_conf;
                // A getDynamicConf value of 1 marks a dynamic conference; any other value is
                // treated as static.
                if (conf.getDynamicConf() == 1) {
                    callType = 3;
                } else {
                    callType = 2;
                }
            } else if (callInfo.getRemoteInfo().toLowerCase().contains("conference")) {
                Context context = App.getInstance().getBaseContext();
                if (context != null) {
                    this.name = context.getString(R.string.dynamic_conference);
                }
                this.avatar = R.drawable.sht_ic_conf;
                callType = 3;
            }
        }

        // A name that is missing, or that just repeats the number, gets one more chance from
        // caller-id matching on the raw remote info. That matching may also replace the avatar.
        if (TextUtils.isEmpty(this.name) || Objects.equals(this.name, this.number)) {
            // try return name from remote info caller id
            if (callInfo != null && callInfo.getRemoteInfo() != null) {
                Pair<String, Object> callerIdDetails = Utils.matchRemoteInfoWithName(callInfo.getRemoteInfo());
                    if (!TextUtils.isEmpty(callerIdDetails.first)) {
                        this.name = callerIdDetails.first;
                    }
                    if (callerIdDetails.second != null) {
                        this.avatar = callerIdDetails.second;
                    }

            }
        }

        // An empty number is filled from the name, so the number slot is not left blank when a
        // name is known.
        if (TextUtils.isEmpty(this.number) && !TextUtils.isEmpty(this.name)) {
            this.number = this.name;
        }

        if (TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.number)) {
            this.name = this.number;
        }
        if (this.number == null) {
            this.number = "";
        }
        if (this.name == null) {
            this.name = "";
        }
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public Object getAvatar() {
        return avatar;
    }

    public int getCallType() {
        return callType;
    }
}
