/*
 * Declares the single entry point through which a decrypted chat push, with every store, the user
 * id and the notifier it needs, is handed on for processing.
 */
package app.chat.push;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.zenvavan.glocomgo.ui.chat.ChatManager;

import app.notify.NotificationHelper;

import app.chat.ChatDao;
import app.chat.ChatLastSeenDaoBase;
import app.chat.ChatMessageDao;

import app.chat.thread.ThreadDao;

public abstract interface ChatEventProcessor
{
    /**
     * Implementations get each collaborator as an argument, so none has to be held between calls.
     */
    public abstract void handleDecryptedMessage(JsonObject decryptedJson, Gson gson, ChatDao chatDao, ThreadDao threadDao, ChatMessageDao chatMessageDao, String myUserId, ChatLastSeenDaoBase chatLastCarbonSeenDao, NotificationHelper commonNotificationsManager, ChatManager chatManager);

}
