/*
 * Updates stored recent calls with names, avatars and emails found in contacts or extensions, and
 * writes each changed record back through the DAO. Records with no match are left untouched.
 */
package app.ui.recent;

import com.zenvavan.glocomgo.utils.Utils;

import com.google.gson.Gson;

import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat.Extension;
import app.chat.ExtensionDao;
import app.chat.RecentCall;
import app.chat.RecentCallDao;

import contacts.Contact;

public final class RecentDataUpdater {

    /**
     * Works on missed calls only; each matched record gets the contact's name, the avatar and the
     * emails serialized as JSON.
     */
    public final void refreshContactNames(RecentCallDao recentDao) {
        List<RecentCall> recentList = recentDao.getMissedCalls();
        for (RecentCall recentCall : recentList) {
            Contact contactInfo = Utils.findContactByNumber(recentCall.getRemoteNumber());
            if (contactInfo != null) {
                recentCall.setRemoteName(contactInfo.getName());
                recentCall.setAvatar(contactInfo.getAvatar());
                Gson gson = App.getInstance().gson;
                String remoteNumber = recentCall.getRemoteNumber();
                recentCall.setEmails(gson.toJson(Utils.getEmailsByNumber(remoteNumber)));
                recentDao.update(recentCall);
            }
        }
    }

    public final void refreshNamesAndExtensions(RecentCallDao recentDao, ExtensionDao extensionDao, Gson gson) {
        List<RecentCall> recentList = recentDao.getIncomingCalls();
        for (RecentCall recentCall : recentList) {
            // Extensions are checked before contacts, with the remote number used as the user id.
            Extension extension = extensionDao.getByUserId(recentCall.getRemoteNumber());
            if (extension != null) {
                // An extension match stores a one-element JSON email list, type 0 and the
                // extension avatar, and leaves the remote name as it was.
                recentCall.setEmails(gson.toJson(new ArrayList<>(Arrays.asList(extension.getEmail()))));
                recentCall.setType(0);
                recentCall.setAvatar(extension.getAvatar());
                recentDao.update(recentCall);
            } else {
                Contact contactInfo = Utils.findContactByNumber(recentCall.getRemoteNumber());
                if (contactInfo != null) {
                    recentCall.setRemoteName(contactInfo.getName());
                    recentCall.setAvatar(contactInfo.getAvatar());
                    // This branch serializes with the application's Gson instance, not the one
                    // passed in.
                    Gson appGson = App.getInstance().gson;
                    String remoteNumber = recentCall.getRemoteNumber();
                    recentCall.setEmails(appGson.toJson(Utils.getEmailsByNumber(remoteNumber)));
                    recentDao.update(recentCall);
                }
            }
        }
    }
}
