/*
 * Works out how a caller or call peer is shown: a display name, a number kept as subtitle, an
 * avatar, participant emails and a category. One constructor resolves a name and number pair; the
 * other resolves a live call from its CallInfo by consulting, in turn, the call manager, contacts,
 * the extension maps, the conference manager and the parsed remote info. Both constructors end by
 * turning a null name or subtitle into an empty string.
 */
package app.media2;

import app.chat.Extension;
import com.zenvavan.glocomgo.utils.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.Conference;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.pjsip.call.CallInfo;

public class CallerInfo {
    private String displayName;
    private String subtitle;
    /**
     * Holds whatever the lookups produced: a contact avatar, a value from Utils.getAvatarGlideUrl,
     * a drawable resource id for conferences, or the parsed remote-info avatar.
     */
    private Object avatar;
    private List<String> participants = new ArrayList<>();
    private int type = 1; // 0 - extension, 1 - other, 2 - conference, 3 - dynamic conference

    public CallerInfo(String displayName, String number) {
        // The id map is consulted first only to decide whether the contact name may override the
        // given one; the account map is tried later as a fallback.
        Extension extension = App.getInstance().extensionsById.get(number);
        this.displayName = displayName;
        subtitle = number;
        Pair pair = Utils.getContactDisplayNameAndAvatarByNumber(number);
        participants = Utils.getEmailsByNumber(number);
        // A contact name wins only for numbers that are not extension ids. suffixName receives the
        // constructor argument, not the field, so contact "Desk" called with the name "Lobby"
        // becomes "Desk (Lobby)".
        if (extension == null && !TextUtils.isEmpty((CharSequence) pair.first)) {
            this.displayName = (String) pair.first;
            suffixName(displayName);
            if (pair.second != null) {
                avatar = pair.second;
            }
        }
        // Extension data fills in only when no contact avatar was found. It sets type 0 and adds
        // the extension's email to the list that getEmailsByNumber returned.
        if (avatar == null) {
            if (extension == null) {
                extension = App.getInstance().extensionsByAccount.get(number);
            }
            if (extension != null) {
                if (extension.getAvatar().isEmpty())
                    avatar = null;
                else
                    avatar = Utils.getAvatarGlideUrl(extension.getAvatar());
                if (TextUtils.isEmpty(this.displayName)) {
                    this.displayName = extension.getName();
                }
                type = 0;
                participants.add(extension.getEmail());
            }
        }

        if (TextUtils.isEmpty(this.displayName) && !TextUtils.isEmpty(number)) {
            this.displayName = number;
        }

        if (this.subtitle == null) {
            this.subtitle = "";
        }
        if (this.displayName == null) {
            this.displayName = "";
        }
    }

    public Object getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    public List<String> getParticipants() {
        return participants;
    }

    private void suffixName(String postfix) {
        if (!TextUtils.isEmpty(postfix) && !displayName.equals(postfix)) {
            displayName = displayName + " (" + postfix + ")";
        }
    }

    /**
     * Looks up a contact by the number parsed from remote info. When that contact's name differs
     * from the current name, it goes in front, so contact "Desk" over the name "101" gives "Desk
     * (101)".
     */
    private void prefixName(String remoteInfo) {
        Pair pair = Utils.getContactDisplayNameAndAvatarByNumber(Utils.getNumberFromRemoteInfo(remoteInfo));
        if (!TextUtils.isEmpty((CharSequence) pair.first) && !((String)pair.first).equals(displayName)) {
            displayName = pair.first + " (" + displayName + ")";
        }
    }

    public CallerInfo(CallInfo callInfo) {
        // Starts from the number and caller-id name parsed from remote info; a tracked call then
        // replaces the number with its connected number.
        Call call = App.getInstance().callsManager.getCall(callInfo.getCallId());
        subtitle = Utils.getNumberFromRemoteInfo(callInfo.getRemoteInfo());
        displayName = Utils.getCallerIdNameFromRemoteInfo(callInfo.getRemoteInfo());

        Extension extension = null;
        if (call != null) {
            subtitle = call.getConnectedNumber();

            // A connected name that is empty or merely repeats the number counts as missing, so
            // the contact lookup by number supplies the name, avatar and emails instead.
            if (TextUtils.isEmpty(call.getConnectedName())
                    || Objects.equals(subtitle, call.getConnectedName())) {
                if (!TextUtils.isEmpty(call.getConnectedNumber())) {
                    Pair pair = Utils.getContactDisplayNameAndAvatarByNumber(call.getConnectedNumber());
                    participants = Utils.getEmailsByNumber(call.getConnectedNumber());
                    if (!TextUtils.isEmpty((CharSequence) pair.first)) {
                        displayName = (String) pair.first;
                    }
                    if (pair.second != null) {
                        avatar = pair.second;
                    }
                }
            } else {
                displayName = call.getConnectedName();
            }
            if (!TextUtils.isEmpty(call.getConnectedNumber())) {
                extension = App.getInstance().extensionsById.get(call.getConnectedNumber());
            }
        }

        if (extension == null) {
            extension = App.getInstance().extensionsById.get(Utils.getExtension(callInfo.getRemoteInfo()));
        }
        // Conference handling runs when no extension matched, or when the call is type two even
        // though one did. A conference is looked up by number first, then by the call's conference
        // id. If no record exists, remote info containing "conference" in any letter case still
        // marks a dynamic conference.
        if (extension == null || (call != null && call.isCallTypeTwo())) {
            Conference conference = App.getInstance().confManager.getConferenceByNumber(Utils.getExtension(callInfo.getRemoteInfo()));
            if (conference == null && call != null && call.isCallTypeTwo() && call.getConferenceId() != null) {
                conference = App.getInstance().confManager.getConferenceById(call.getConferenceId());
            }
            if (conference != null) {
                if (conference.getName() != null) {
                    displayName = conference.getName();
                }
                subtitle = conference.getNumber();
                avatar = R.drawable.sht_ic_conf_large;
                if (conference.getDynamicConf() == 1) {
                    type = 3;
                } else {
                    type = 2;
                }
            } else {
                if (callInfo.getRemoteInfo().toLowerCase().contains("conference")) {
                    Context baseContext = App.getInstance().getBaseContext();
                    if (baseContext != null) {
                        displayName = baseContext.getString(R.string.dynamic_conference);
                    }
                    avatar = R.drawable.sht_ic_conf_large;
                    type = 3;
                }
            }
        } else {
            // An extension's number replaces the subtitle and its email joins the participants,
            // while a name already taken from the call is kept.
            if (TextUtils.isEmpty(displayName)) {
                displayName = extension.getName();
            }
            subtitle = extension.getExtension();
            participants.add(extension.getEmail());
            avatar = Utils.getAvatarGlideUrl(extension.getAvatar());
            type = 0;
        }
        // When nothing better than the number was found, the parsed remote info may supply the
        // name, avatar and participants.
        if (TextUtils.isEmpty(displayName) || Objects.equals(displayName, subtitle)) {
            if (callInfo.getRemoteInfo() != null) {
                Utils.ParsedRemoteInfo parsedRemoteInfo = Utils.parseRemoteInfo(callInfo.getRemoteInfo());
                if (!TextUtils.isEmpty(parsedRemoteInfo.getName()))
                    displayName = parsedRemoteInfo.getName();
                if (parsedRemoteInfo.getAvatar() != null)
                    avatar = parsedRemoteInfo.getAvatar();
                if (participants != null)
                    participants = parsedRemoteInfo.getParticipants();
            }
        }

        // Name and number fill each other in when one is empty, and nulls then become empty
        // strings, so prefixName sees a non-null name.
        if (TextUtils.isEmpty(subtitle) && !TextUtils.isEmpty(displayName)) {
            subtitle = displayName;
        }
        if (TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(subtitle)) {
            displayName = subtitle;
        }

        if (subtitle == null) {
            subtitle = "";
        }
        if (displayName == null) {
            displayName = "";
        }
        // Only uncategorised callers (type 1) get the contact-name prefix; extensions and
        // conferences keep the names resolved above.
        if (type == 1 && callInfo.getRemoteInfo() != null) {
            prefixName(callInfo.getRemoteInfo());
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNumber() {
        return subtitle;
    }
}
