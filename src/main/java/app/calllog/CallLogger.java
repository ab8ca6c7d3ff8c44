/*
 * Builds recent-call records from ended calls and stores them through the recent-call DAO on the
 * diskIO executor. logCall takes its fields from a CallInfo wrapped in CallerInfo.
 * logCallFromNumber works from a bare number and name, skips the voicemail number and sets the
 * type by looking the number up among known extensions. Both turn the participant list into JSON
 * with the app's Gson, and neither inserts anything when the profile has call history disabled.
 * Callers get the single shared instance from getInstance.
 */
package app.calllog;

import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.chat.Extension;
import app.chat.RecentCall;
import app.groupicon.Logger;
import app.media2.CallerInfo;

import org.pjsip.call.CallInfo;

public class CallLogger
{
    private final static String TAG = "CallLogger";
    private static CallLogger instance = null;

    /**
     * The avatar becomes the stored image value: a String is returned as is, an Integer as its
     * decimal text, and anything else, null included, as null.
     */
    private String extractNumber(CallerInfo info) {
        if (info.getAvatar() instanceof String) {
            return (String) info.getAvatar();
        }

        if (info.getAvatar() instanceof Integer) {
            return info.getAvatar().toString();
        }

        return null;
    }

    // Removes the "<prefix>*<caller id number>*" part that is added to outbound numbers
    private String stripPrefix(CallerInfo info) {

        String groupId = App.getInstance().prefs.getString("CALLER_ID_NUMBER", "");
        String callNumber = info.getNumber();

        // Example: caller-ID prefix "9" and stored number "100" make the prefix "9*100*", so
        // "9*100*5550123" is logged as "5550123"; a number that does not start with it is returned
        // unchanged.
        if (callNumber.startsWith(App.getInstance().profile.getCallerIdPrefix() + "*" + groupId + "*")) {
            String prefix = App.getInstance().profile.getCallerIdPrefix() + "*" + groupId + "*";
            return callNumber.replace(prefix, "");
        } else {
            return callNumber;
        }

    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CallLogger getInstance(){
        if(instance == null){
            instance = new CallLogger();
        }
        return instance;
    }
    private CallLogger(){}


    public void logCall(CallInfo info, int status){

        CallerInfo callerInfo = new CallerInfo(info);
        String name = callerInfo.getDisplayName();
        String src = stripPrefix(callerInfo);
        int type = callerInfo.getType();
        String imgUrl = extractNumber(callerInfo);
        // The timestamp is taken when logging runs, not when the call began.
        long date = System.currentTimeMillis();
        long duration = info.getConnectDuration();

        String remoteName;
        // Blanks the name when it only repeats the number, e.g. display name "5550123" for source
        // "5550123"; Objects.equals also treats two nulls as equal.
        if(Objects.equals(name, src)){
            remoteName = "";
        }else{
            remoteName = name;
        }

        // Missing participants are stored as an empty JSON array rather than null.
        List participants = new ArrayList<>();
        if(callerInfo.getParticipants() != null){
            participants = callerInfo.getParticipants();
        }
        String partString = App.getInstance().gson.toJson(participants);
        RecentCall recentCall = new RecentCall(remoteName, src, type, imgUrl, date, status, duration, partString);
        // The record is built either way and only the insert is skipped; the insert runs
        // asynchronously, so logCall returns before the row exists.
        if(!App.getInstance().profile.isCallHistoryDisabled()) {
            App.getInstance().executors().diskIO().execute(() -> insertCall(recentCall));
        }
    }

    public void logCallFromNumber(String number, String name, long duration ){

        // number must be non-null here, since equals is called on it.
        if(number.equals(App.getInstance().profile.getVoicemailNumber())){
            Logger.debug(TAG, "voicemailNumber, not logging");
            return;
        }



        // Strips a leading extension prefix before looking the number up among known
        // extensions.
        String extPrefix = App.getInstance().profile.getExtensionPrefix();
        // Example: extension prefix "8" turns "8204" into the key "204"; a number without the
        // prefix is looked up unchanged.
        String extKey = number.startsWith(extPrefix) ? number.substring(extPrefix.length()) : number;
        Extension ext =  App.getInstance().extensionsById.get(extKey);
        // 0 for a known extension, 1 otherwise
        int type = ext != null ? 0 : 1;

        CallerInfo callerInfo = new CallerInfo(name, number);
        String imgUrl = extractNumber(callerInfo);

        long date = System.currentTimeMillis();

        List participants = new ArrayList<>();
        if(callerInfo.getParticipants() != null){
            participants = callerInfo.getParticipants();
        }
        String partString = App.getInstance().gson.toJson(participants);
        // This path always stores status 1 and keeps the number without prefix stripping, unlike
        // logCall.
        RecentCall recentCall = new RecentCall(callerInfo.getDisplayName(), callerInfo.getNumber(), type, imgUrl, date, 1, duration, partString);

        if(!App.getInstance().profile.isCallHistoryDisabled()) {
            App.getInstance().executors().diskIO().execute(() -> insertRecord(recentCall));
        }

    }


    /**
     * Called only from the diskIO executor in the code shown, so the DAO insert runs off the
     * caller's thread.
     */
    private static void insertCall(RecentCall call){
        App.roomDb.getRecentCallDao().insert(call);
    }



    private static void insertRecord(RecentCall record){
        App.roomDb.getRecentCallDao().insert(record);
    }
}
