/*
 * Tracks, per chat session, which users are currently typing and turns that into a display string.
 * setTyping and the expiry paths change typingStates on the app's chat executor, while
 * cancelTypingForUserForSession changes it on the caller's thread. Every change ends by writing
 * the current time as the session's typing timestamp through the chat DAO. Each session's list is
 * kept in the order of each user's latest typing event, so the head has the earliest expiry and
 * only the head gets a timer. That timer is one delayed message per session on a main-looper
 * Handler, which hands the expiry check back to the chat executor when it fires.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import app.chat.Extension;
import app.groupicon.Logger;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TypingStateMachine {
    public static final String TAG = TypingStateMachine.class.getSimpleName();

    /**
     * Time interval in milliseconds for sending subsequent user typing event.
     */
    public static final long TYPING_SEND_DEBOUNCE_INTERVAL = 5000;

    /**
     * Time interval in milliseconds for which we should wait for next user typing event.
     * If this timer expires it is considered user stopped typing.
     */
    public static final long TYPING_WAIT_INTERVAL = 7000;

    /**
     * Runs on the main looper. Messages carry the session id as obj, and the timed-out user's id
     * and expiry in their data Bundle.
     */
    private class TimeoutHandler extends Handler {
        public static final int TIMEOUT_WHAT = 1;
        public TimeoutHandler(Looper looper) { super(looper);}

        @Override
        public void handleMessage(Message msg) {
            // Ignores anything that is not a timeout message with a session id attached.
            if (msg == null || msg.obj == null || msg.what != TIMEOUT_WHAT) return;
            handleExpiredTimeout(msg);
        }
    }

    /**
     * One entry in a session's list. equals and hashCode use userID only, so indexOf and remove
     * find a user whatever its expireTime or name. setTyping and cancelTypingForUserForSession
     * rely on this with fresh or probe instances.
     */
    public class TypingUser {
        String userID;
        long expireTime;
        String name;

        public TypingUser(String userID, long expireTime, String name) {
            this.userID = userID;
            this.expireTime = expireTime;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TypingUser that = (TypingUser) o;
            return Objects.equals(userID, that.userID);
        }

        @Override
        public int hashCode() {
            return Objects.hash(userID);
        }

        /**
         * Milliseconds left before expiry, and negative once expireTime has passed. For example,
         * expireTime 7000 read at time 9000 gives -2000.
         */
        public long getRelativeExpireTime() {
            return this.expireTime - System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "TypingUser{" +
                    "userID='" + userID + '\'' +
                    ", name='" + name + '\'' +
                    ", expireTime=" + expireTime +
                    '}';
        }
    }


    private TimeoutHandler timersHandler;

    // Structure in use (per session):
    // conversationID : [user1, user2, user3]
    // User properties:
    // userId: user id
    // name: Name to be displayed in typing message
    // expire: System.currentTimeMillis() + TYPING_WAIT_INTERVAL
    private ConcurrentHashMap<String, CopyOnWriteArrayList<TypingUser>> typingStates = new ConcurrentHashMap<>();

    public TypingStateMachine() {
        // Timers always run on the main looper, whichever thread builds this object.
        this.timersHandler = new TimeoutHandler(Looper.getMainLooper());
        reset();
    }

    public void reset() {
        // Cancels every pending timeout of this handler; entries already in typingStates are left
        // in place.
        clearTimeoutMessages();
    }

    //-----------------------------------------------
    // API
    //-----------------------------------------------

    public String getTypingText(String sessionID) {
        // Returns null when there is no session id or nobody is typing. One typer gives the
        // user_is_typing string with that user's name; two or more give users_are_typing with the
        // count.
        if (sessionID == null) return null;
        CopyOnWriteArrayList<TypingUser> typingNames = typingStates.get(sessionID);
        if (typingNames == null || typingNames.isEmpty()) return null;
        TypingUser typingUser = typingNames.get(0);
        if (typingNames.size() == 1 && typingUser != null) {
            return App.getInstance().getString(R.string.user_is_typing, typingUser.name);
        } else {
            return App.getInstance().getString(R.string.users_are_typing, typingNames.size());
        }
    }

    public void setTyping(String sessionID, String userID) {
        // Runs later on the chat executor. sessionID must be non-null, since ConcurrentHashMap.get
        // rejects null keys. Each call gives the user a fresh expiry of now + TYPING_WAIT_INTERVAL
        // and puts them at the tail.
        App.getInstance().executors().chatExecutor().execute(() -> {
            String name;
            CopyOnWriteArrayList<TypingUser> userList = typingStates.get(sessionID);
            Extension ext = App.roomDb.getExtensionDao().getByUserId(userID);
            // The display name comes from the user's Extension row; a missing row or a missing
            // name gives an empty string.
            name = ext != null && ext.getName() != null ? ext.getName() : "";
            final TypingUser user = new TypingUser(userID, getTypingEndTime(), name);

            // The first typer of a session also starts that session's timer.
            if (userList == null) {
                userList = new CopyOnWriteArrayList<>();
                userList.add(user);
                postTimeoutMessage(sessionID, userList);
                Logger.debug(TAG, "User started typing from empty list: " + user);
            } else {
                final int idx = userList.indexOf(user);
                if (idx != -1) {
                    // Refreshing the head changes which user expires first, so the timer must be
                    // posted again. Example: A expires at 7000 and B at 9000; A types again at
                    // 4000, the list becomes [B, A at 11000], and B's timer is set for 5000 ms.
                    if (idx == 0) {
                        updateFirstTypingUserInList(sessionID, userList, user);
                        Logger.debug(TAG, "First user continued typing: " + user);
                    } else {
                        // A user who is not the head owns no timer, so moving them to the tail is
                        // enough.
                        userList.remove(idx);
                        userList.add(user);
                        Logger.debug(TAG, "Subsequent continued typing: " + user);
                    }
                } else {
                    // A new typer joins at the tail; the head and its timer stay as they are.
                    userList.add(user);
                    Logger.debug(TAG, "User started typing: " + user);
                }
            }
            typingStates.put(sessionID, userList);
            updateTypingTimestamp(sessionID);
        });
    }

    //-----------------------------------------------
    // Private
    //-----------------------------------------------
    private void updateFirstTypingUserInList(String sessionID, CopyOnWriteArrayList<TypingUser> userList, TypingUser updatedUser) {
        userList.remove(0);
        userList.add(updatedUser);
        postTimeoutMessage(sessionID, userList);
    }

    /**
     * Posts a timeout message (TimeoutHandler.TIMEOUT_WHAT) for the first user in the list.
     *
     * @param sessionId session the timeout message is associated with
     * @param userList  typing users of the session; the first one is timed out
     */
    private void postTimeoutMessage(String sessionId, CopyOnWriteArrayList<TypingUser> userList) {
        // userList must be non-empty, since get(0) throws on an empty list.
        final TypingUser firstUser = userList.get(0);
        long interval = firstUser.getRelativeExpireTime();
        if (interval < 0) interval = 0; // Straight to the timeout
        // Drops the timer already posted for this session, so each session has one pending
        // timeout.
        removeTimeoutMessage(sessionId);
        final Message message = timersHandler.obtainMessage(TimeoutHandler.TIMEOUT_WHAT, sessionId);
        final Bundle args = new Bundle();
        // The user id and expiry go with the message so that handleExpiredTimeout can tell whether
        // the head has changed since posting.
        args.putString("user_id", firstUser.userID);
        args.putLong("expire_time", firstUser.expireTime);
        message.setData(args);
        timersHandler.sendMessageDelayed(message, interval);
        Logger.debug(TAG, "Timeout interval set to " + interval + "s for " + firstUser);
    }

    private void removeTimeoutMessage(String sessionId) {
        if (timersHandler == null || TextUtils.isEmpty(sessionId)) return;
        // Cancels pending timeouts whose obj is this sessionId; a null or empty id does nothing.
        timersHandler.removeMessages(TimeoutHandler.TIMEOUT_WHAT, sessionId);
    }

    private void clearTimeoutMessages() {
        // Cancels the timeouts of all sessions at once.
        if (timersHandler != null) timersHandler.removeMessages(TimeoutHandler.TIMEOUT_WHAT);
    }

    /**
     * A wrapper for processing of TIMEOUT_WHAT messages
     *
     * @param msg message data including userID and expiry time this message is associated with
     */
    private void handleExpiredTimeout(Message msg) {
        Bundle bundle = msg.getData();
        if (msg.obj instanceof String && bundle != null) {
            String sessionId = (String) msg.obj;
            // The check and the removal run on the chat executor, the same thread setTyping uses.
            App.getInstance().executors().chatExecutor().execute(() -> {
                CopyOnWriteArrayList<TypingUser> userList = typingStates.get(sessionId);
                if (userList == null || userList.isEmpty()) return;
                TypingUser typingUser = userList.get(0);
                long expireTime = bundle.getLong("expire_time", -1);
                String userId = bundle.getString("user_id", null);
                // Acts only if the head is still the user and expiry this timer was posted for. A
                // user who typed again has a new expireTime, so the old timer is ignored.
                if (typingUser != null
                        && typingUser.expireTime == expireTime
                        && Objects.equals(typingUser.userID, userId)) {
                    userList.remove(typingUser);
                    // An emptied list removes the session, so getTypingText returns null;
                    // otherwise the next user's timer is posted.
                    if (userList.isEmpty()) {
                        typingStates.remove(sessionId);
                    } else {
                        typingStates.put(sessionId, userList);
                        postTimeoutMessage(sessionId, userList);
                    }
                    updateTypingTimestamp(sessionId);
                }
            });
        }
    }

    public void cleanupTypingList() {
        // Sweeps all sessions on the chat executor. It removes a head whose expiry passed more
        // than 60000 ms ago, and at most one user per session per call. Example: expireTime 10000
        // and now 75000 gives 65000, so that head is dropped. ConcurrentHashMap's iterator allows
        // removing entries during the loop.
        App.getInstance().executors().chatExecutor().execute(() -> {
            for (Map.Entry<String, CopyOnWriteArrayList<TypingUser>> entry : typingStates.entrySet()) {
                String sessionId = entry.getKey();
                CopyOnWriteArrayList<TypingUser> userList = entry.getValue();
                if (userList == null || userList.isEmpty()) continue;
                TypingUser typingUser = userList.get(0);
                long now = System.currentTimeMillis();
                if (now - typingUser.expireTime > 60000) {
                    userList.remove(typingUser);
                    if (userList.isEmpty()) {
                        typingStates.remove(sessionId);
                    } else {
                        typingStates.put(sessionId, userList);
                        postTimeoutMessage(sessionId, userList);
                    }
                    updateTypingTimestamp(sessionId);
                }
            }
        });
    }

    public void cancelTypingForUserForSession(String sessionId, String userId) {
        // Runs on the caller's thread, not the chat executor.
        CopyOnWriteArrayList<TypingUser> userList = typingStates.get(sessionId);
        if(userList == null) return;
        // A probe with expiry 0 and no name is enough, because equality uses the user id only.
        final TypingUser user = new TypingUser(userId, 0, "");
        int idx = userList.indexOf(user);
        if(idx == -1) return;
        userList.remove(idx);
        // Only the head owns a timer, so only removing the head cancels one; the new head, if any,
        // gets a fresh timer below.
        if(idx == 0) removeTimeoutMessage(sessionId);
        if(userList.isEmpty()) {
            typingStates.remove(sessionId);
        } else {
            typingStates.put(sessionId, userList);
            postTimeoutMessage(sessionId, userList);
        }
        updateTypingTimestamp(sessionId);
    }

    private void updateTypingTimestamp(String sessionId) {
        // Runs on whichever thread calls it.
        App.roomDb.getChatDao().updateTypingTimestamp(sessionId, System.currentTimeMillis());
    }

    private long getTypingEndTime() {
        // Example: called at 1000 ms, it returns 8000.
        return System.currentTimeMillis() + TYPING_WAIT_INTERVAL;
    }
}
