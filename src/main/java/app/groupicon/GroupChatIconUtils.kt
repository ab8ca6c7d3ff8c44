package app.groupicon

import com.zenvavan.glocomgo.utils.Utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.ui.chat.FetchParticipantsResponse
import util.ParticipantsCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import app.chat.Chat
import chat.GroupChatIcon
import chat.GroupChatIconDao
import chat.GroupChatParticipant
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors

/**
 * Utility object for generating and persisting group chat icons based on the first four participants' avatars.
 *
 * This object handles extracting participant data from the database, caching images on local storage,
 * and responding to profile and group changes to regenerate icons when necessary.
 *
 * Background work is executed in a single-thread executor.
 */
object GroupChatIconUtils {
    /**
     * Tag for logging purposes.
     */
    private val TAG = GroupChatIconUtils::class.java.simpleName

    /**
     * Executor for scheduling group icon generation and database operations.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Directory name for storing group icon images in app's private storage.
     */
    private const val iconDirName = "groupAvatars"

    /**
     * Deletes the icon entry of the given sessionId from the database
     * and optionally deletes the image file from device storage.
     *
     * @param sessionId The group chat session ID.
     * @param mGroupChatIconDao The DAO interface for database actions.
     * @param removeImage Flag indicating whether to delete the icon image from storage.
     * @param context The Android [Context].
     */
    private fun removeSessionIcon(
        sessionId: String,
        mGroupChatIconDao: GroupChatIconDao,
        removeImage: Boolean,
        context: Context
    ) {
        Logger.debug(TAG, "Leaving group $sessionId")
        // The database row is removed first. Deleting the file afterwards returns false without
        // throwing if no image was ever saved.
        mGroupChatIconDao.deleteSession(sessionId)
        if (removeImage) {
            val directory = context.getDir(iconDirName, Context.MODE_PRIVATE)
            File(directory.absolutePath + "/$sessionId" + ".jpeg").delete()
            Logger.debug(TAG, "Group $sessionId icon deleted")
        }
    }

    /**
     * Loads an avatar image into [imageView] using Glide.
     * It waits for the image to be set (or fallback) and then resumes the coroutine.
     *
     * @param progressView The view the Glide request is bound to.
     * @param avatarName  The avatar file name to load.
     * @param imageView   The ImageView where the avatar should appear.
     */
    private suspend fun loadAvatarIntoGroupIcon(
        progressView: View,
        avatarName: String,
        imageView: ImageView
    ): Boolean = suspendCancellableCoroutine { cont ->
        var target: ImageViewTarget<Drawable>? = null
        // Glide requests and ImageView updates must run on the main thread. The continuation is
        // resumed later from AvatarImageTarget, not from this block.
        MainScope().launch {
            // A name of zero or one characters gets the placeholder background and counts as a
            // successful load, so the icon can still be built.
            if (avatarName.length > 1) {
                target = Glide.with(progressView).asDrawable()
                    .load(Utils.getAvatarUrl(avatarName)).circleCrop()
                    .into(AvatarImageTarget(imageView, avatarName, cont))
            } else {
                imageView.setImageResource(R.drawable.no_avatar_background)
                cont.resume(true)
            }
        }

        // Cancelling clears the Glide request so the target stops receiving results. If
        // cancellation happens before the main-thread block has run, target is still null here.
        cont.invokeOnCancellation {
            Glide.with(progressView).clear(target)
        }
    }

    /**
     * A simple [ImageViewTarget] subclass that resumes a [CancellableContinuation] when the avatar loads.
     */
    private class AvatarImageTarget(
        private val imageView: ImageView,
        private val avatarName: String,
        private val cont: CancellableContinuation<Boolean>
    ) : ImageViewTarget<Drawable>(imageView) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            Logger.debug(TAG, "Load $avatarName failed")
            // A failed load resumes with false. generateGroupIconBitmap then throws
            // IconLoadException for the whole icon.
            cont.resume(false)
        }

        override fun setResource(resource: Drawable?) {
            // Only a non-null drawable is shown and resumes the continuation with true.
            resource?.let {
                imageView.setImageDrawable(it)
                Logger.debug(TAG, "Load $avatarName Success")
                cont.resume(true)
            }
        }
    }

    /**
     * Recreates avatars for all sessions marked as dirty in the database.
     *
     * @param mGroupChatIconDao The DAO interface for database actions.
     * @param context The Android [Context].
     */
    private fun recreateAvatars(
        mGroupChatIconDao: GroupChatIconDao,
        context: Context,
        currentUserProfile: Profile
    ) {
        Logger.debug(TAG, "Recreating avatars")
        // Every dirty session is queued as its own createIcon task with createDb = true. Because
        // this already runs on the single executor thread, those tasks start only after this loop
        // returns.
        val dirtySessions = mGroupChatIconDao.dirtySessions
        Logger.debug(TAG, "Dirty sessions $dirtySessions")
        for (groupChatIcon in dirtySessions) {
            createIcon(
                context,
                groupChatIcon.sessionId,
                mGroupChatIconDao,
                currentUserProfile,
                true
            )
        }
    }

    /**
     * Replaces existing participants or creates a new set based on the provided list of participants.
     *
     * @param participants List of [SmsCreateViewModel].
     * @param groupChatIcon Existing group chat icon reference.
     * @param sessionId The session ID of the group chat.
     * @param mGroupChatIconDao The DAO interface for database actions.
     */
    private fun replaceOrCreateParticipants(
        participants: List<SmsCreateViewModel>,
        groupChatIcon: GroupChatIcon?,
        sessionId: String,
        mGroupChatIconDao: GroupChatIconDao
    ) = if (participants.size >= 4) {
        val groupChatParticipants: MutableList<GroupChatParticipant> = ArrayList()
        for (i in 0 until 4) {
            val participant = participants[i]
            groupChatParticipants.add(
                GroupChatParticipant(
                    sessionId,
                    participant.userId
                )
            )
        }
        // A null icon means there is no row for the session yet, so the icon row and its
        // participants are inserted together. Otherwise only the participant set is replaced.
        if (groupChatIcon == null) {
            Logger.debug(TAG, "Creating 4 participants")
            mGroupChatIconDao.insertIcon(GroupChatIcon(sessionId), groupChatParticipants)
        } else {
            Logger.debug(TAG, "Replacing participants")
            mGroupChatIconDao.replaceParticipants(sessionId, groupChatParticipants)
        }
    } else {
        val groupChatParticipants: MutableList<GroupChatParticipant> = ArrayList()
        for (i in 0 until 3) {
            val participant = participants[i]
            groupChatParticipants.add(
                GroupChatParticipant(
                    sessionId,
                    participant.userId
                )
            )
        }
        if (groupChatIcon == null) {
            Logger.debug(TAG, "Creating 3 participants")
            mGroupChatIconDao.insertIcon(GroupChatIcon(sessionId), groupChatParticipants)
        } else {
            Logger.debug(TAG, "Replacing participants")
            mGroupChatIconDao.replaceParticipants(sessionId, groupChatParticipants)
        }
    }

    /**
     * Marks the icon of a session dirty and recreates it.
     *
     * @param update If true, the icon is recreated only when at least one icon was marked.
     * @param mGroupChatIconDao The DAO interface for database actions.
     * @param specificSessionId The session ID whose icon is updated.
     * @param context The Android [Context].
     */
    private fun updateParticipantIcons(
        update: Boolean,
        mGroupChatIconDao: GroupChatIconDao,
        specificSessionId: String,
        context: Context,
        currentUserProfile: Profile
    ) {
        if (update) {
            // markIconsDirty returns how many rows it marked. When the count is zero, no
            // recreation is queued.
            val marked: Int = mGroupChatIconDao.markIconsDirty(
                true,
                specificSessionId,
                true
            )
            Logger.debug(TAG, "Updating $marked icons")
            if (marked > 0) {
                createIcon(
                    context,
                    specificSessionId,
                    mGroupChatIconDao,
                    currentUserProfile,
                    true
                )
            }
        } else {
            // The marked count is ignored here, and the icon is recreated even when no row was
            // marked.
            mGroupChatIconDao.markIconsDirty(true, specificSessionId, true)
            createIcon(
                context,
                specificSessionId,
                mGroupChatIconDao,
                currentUserProfile,
                true
            )
        }
    }

    /**
     * Deletes all group avatar images from local storage.
     *
     * @param context The Android [Context].
     */
    private fun clearIcons(context: Context) {
        val directory = context.getDir(iconDirName, Context.MODE_PRIVATE)
        Logger.debug(TAG, "Clearing icons")
        // getDir creates the directory if it does not exist, so this also works before any icon
        // has been saved.
        Logger.debug(TAG, "Cleared " + directory.deleteRecursively())
    }

    /**
     * Create Icon image based on avatars of participants
     *
     * @param sessionId a session for which we are creating icon
     * @param mGroupChatIconDao database DAO object used to call db functions
     * @param createDb flag that forces the icon to be recreated
     * @param currentUserProfile profile object of current user
     */
    private fun createIconIfNeeded(
        sessionId: String,
        mGroupChatIconDao: GroupChatIconDao,
        createDb: Boolean,
        context: Context,
        currentUserProfile: Profile
    ) {
        Logger.debug(TAG, "Create icon called for $sessionId")
        val groupChatIcon = mGroupChatIconDao.getIcon(sessionId)

        // Generation runs when the session has no row, its row is dirty, or the caller forces it
        // with createDb.
        if (groupChatIcon == null || groupChatIcon.isDirty || createDb) {
            // runBlocking holds the executor thread until generation finishes. Because there is a
            // single thread, icon work never overlaps, and each queued task waits for the one
            // before it.
            runBlocking {
                Logger.debug(TAG, "Creating group icon for $sessionId")
                try {
                    // isComplete is set to true on the same object passed below. This sends
                    // generateListOfParticipants down the network branch, so the participant list
                    // is fetched again and stored.
                    groupChatIcon?.let {
                        it.isComplete = true
                        mGroupChatIconDao.updateIcon(it)
                    }
                    generateGroupIcon(
                        context,
                        sessionId,
                        mGroupChatIconDao,
                        groupChatIcon,
                        currentUserProfile
                    )
                    Logger.debug(TAG, "Creating image for $sessionId success")
                } catch (e: MediaException) {
                    Logger.debug(TAG, "Creating image for $sessionId fail")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Fetches participant IDs from the server asynchronously.
     *
     * @param sessionId The session ID of the group.
     * @return A list of participant user IDs.
     */
    private suspend fun fetchParticipantIds(sessionId: String):
            List<String>? = suspendCancellableCoroutine { cont ->
        App.getInstance().pwService.loadChatParticipants(
            sessionId,
            ParticipantIdsCallback(cont)
        )
    }

    /**
     * A simple [ParticipantsCallback] implementation that resumes a [CancellableContinuation] when the fetch participant id loads.
     */
    private class ParticipantIdsCallback(
        private val cont: CancellableContinuation<List<String>?>
    ) : ParticipantsCallback {

        /**
         * A null list and onFailed both resume with ParticipantFetchException. generateListOfParticipants
         * catches that and turns it into ParticipantListException.
         */
        override fun onParticipantsLoaded(participantList: List<FetchParticipantsResponse.Participant>?) {
            if (participantList == null) {
                cont.resumeWithException(ParticipantFetchException())
            } else {
                val ids = participantList.map { it.userId }
                // Only the participants' user IDs are passed on. The continuation is resumed only
                // while it is still active.
                if (cont.isActive) cont.resume(ids)
            }
        }

        override fun onFailed() {
            cont.resumeWithException(ParticipantFetchException())
        }
    }

    /**
     * Generates a group icon image by merging participant avatars and saves it as a file.
     *
     * @param sessionId The session ID of the group chat.
     * @param mGroupChatIconDao The DAO interface for database actions.
     * @param currentGroupIcon Current group icon reference; can be null.
     * @param currentUserProfile Profile of the current user for fetching their avatar.
     * @throws MediaException If the participants or the image cannot be generated or saved.
     */
    private suspend fun generateGroupIcon(
        context: Context,
        sessionId: String,
        mGroupChatIconDao: GroupChatIconDao,
        currentGroupIcon: GroupChatIcon?,
        currentUserProfile: Profile
    ) {
        // iconSaved lets the finally block clear the dirty flag only after the JPEG has actually
        // been written. On any failure the session stays dirty and will be picked up again by
        // recreateAvatars.
        var iconSaved = false
        try {
            Logger.debug(TAG, "Generating image icon for $sessionId")
            val participants: List<SmsCreateViewModel> = generateListOfParticipants(
                mGroupChatIconDao,
                sessionId,
                currentGroupIcon,
                currentUserProfile
            )
            Logger.debug(TAG, "Fetch $sessionId participants done $participants")

            val bmp: Bitmap = generateGroupIconBitmap(context, participants)
            Logger.debug(TAG, "Generating image bmp for $sessionId done")

            val directory = context.getDir(iconDirName, Context.MODE_PRIVATE)
            // The path is <getDir(groupAvatars)>/<sessionId>.jpeg. removeSessionIcon, getIconUri
            // and the cleanup below build the same path, so all four must change together.
            val myPath = File(directory.absolutePath + "/$sessionId" + ".jpeg")
            FileOutputStream(myPath).use { fileOutputStream ->
                // The JPEG quality is 25 on a 0 to 100 scale. compress returns false instead of
                // throwing, so an exception is raised to reach the cleanup below.
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 25, fileOutputStream)) {
                    throw Exception()
                }
            }
            iconSaved = true
            Logger.debug(TAG, "Generating image for $sessionId success")
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.debug(TAG, "Generating image for $sessionId failed")
            // A partly written file is deleted so getIconUri does not point at a broken image.
            val directory = context.getDir(iconDirName, Context.MODE_PRIVATE)
            File(directory.absolutePath + "/$sessionId" + ".jpeg").delete()
            throw MediaException()
        } finally {
            if (iconSaved) {
                mGroupChatIconDao.markIconsDirty(false, sessionId, false)
            }
        }
    }

    /**
     * Generates a bitmap by inflating the appropriate layout (3 or 4 participants) and loading avatars.
     *
     * @return A [Bitmap] representing the composite group icon.
     */
    private suspend fun generateGroupIconBitmap(
        context: Context,
        participants: List<SmsCreateViewModel>
    ): Bitmap {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A layout exists only for three participants and for four or more. Participants beyond
        // the fourth are ignored, and fewer than three throws InvalidParticipantCountException.
        val iconView = when {
            participants.size >= 4 -> {
                inflater.inflate(R.layout.view_group_icon_four_participants, null)
            }
            participants.size == 3 -> {
                inflater.inflate(R.layout.view_group_icon_three_participants, null)
            }
            else -> {
                throw InvalidParticipantCountException()
            }
        }

        // The inflated view is never attached to a window, so it is measured and laid out by hand
        // at exactly 300 x 300 px. The ARGB_8888 bitmap below is then 300 * 300 * 4 = 360,000
        // bytes.
        iconView.measure(
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY)
        )
        iconView.layout(0, 0, iconView.measuredWidth, iconView.measuredHeight)

        if (participants.size >= 4) {
            val imageViewOne =
                iconView.findViewById<ImageView>(R.id.imageViewParticipantOneViewGroupIcon)
            val imageViewTwo =
                iconView.findViewById<ImageView>(R.id.imageViewParticipantTwoViewGroupIcon)
            val imageViewThree =
                iconView.findViewById<ImageView>(R.id.imageViewParticipantThreeViewGroupIcon)
            val imageViewFour =
                iconView.findViewById<ImageView>(R.id.imageViewParticipantFourViewGroupIcon)

            // The four avatar loads run at the same time. coroutineScope returns only after all of
            // them finish, and if one throws the others are cancelled.
            coroutineScope {
                val deferredOne = async {
                    loadAvatarIntoGroupIcon(
                        iconView,
                        participants[0].avatarFileName!!,
                        imageViewOne
                    )
                }
                val deferredTwo = async {
                    loadAvatarIntoGroupIcon(
                        iconView,
                        participants[1].avatarFileName!!,
                        imageViewTwo
                    )
                }
                val deferredThree = async {
                    loadAvatarIntoGroupIcon(
                        iconView,
                        participants[2].avatarFileName!!,
                        imageViewThree
                    )
                }
                val deferredFour = async {
                    loadAvatarIntoGroupIcon(
                        iconView,
                        participants[3].avatarFileName!!,
                        imageViewFour
                    )
                }

                val resultOne = deferredOne.await()
                val resultTwo = deferredTwo.await()
                val resultThree = deferredThree.await()
                val resultFour = deferredFour.await()

                // If any slot failed to load, the whole icon is rejected. A JPEG is never written
                // with a missing avatar.
                if (!resultOne || !resultTwo || !resultThree || !resultFour) {
                    throw IconLoadException()
                }
            }
        } else {
            val imageViewOne =
                iconView.findViewById<ImageView>(R.id.imageViewParticipantOneViewGroupIconThree)
            val imageViewTwo =
                iconView.findViewById<ImageView>(R.id.imageViewParticipantTwoViewGroupIconThree)
            val imageViewThree =
                iconView.findViewById<ImageView>(R.id.imageViewParticipantThreeViewGroupIconThree)

            coroutineScope {
                val deferredOne = async {
                    loadAvatarIntoGroupIcon(
                        iconView,
                        participants[0].avatarFileName!!,
                        imageViewOne
                    )
                }
                val deferredTwo = async {
                    loadAvatarIntoGroupIcon(
                        iconView,
                        participants[1].avatarFileName!!,
                        imageViewTwo
                    )
                }
                val deferredThree = async {
                    loadAvatarIntoGroupIcon(
                        iconView,
                        participants[2].avatarFileName!!,
                        imageViewThree
                    )
                }

                val resultOne = deferredOne.await()
                val resultTwo = deferredTwo.await()
                val resultThree = deferredThree.await()

                if (!resultOne || !resultTwo || !resultThree) {
                    throw IconLoadException()
                }
            }
        }

        val bitmap = Bitmap.createBitmap(
            iconView.measuredWidth,
            iconView.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        iconView.background?.draw(canvas)
        // Drawing happens only after every load has resumed, so the captured bitmap contains the
        // avatars that were loaded.
        iconView.draw(canvas)

        return bitmap
    }

    /**
     * Constructs a list of participants including the current user,
     * either from the database or fetched via network, with participants that have an avatar first.
     *
     * @param mGroupChatIconDao The DAO interface for database actions.
     * @param sessionId The current session ID.
     * @param currentGroupIcon Existing group icon entity if available.
     * @param currentUserProfile Profile of the current user.
     * @return A list of [SmsCreateViewModel] for icon generation.
     */
    private suspend fun generateListOfParticipants(
        mGroupChatIconDao: GroupChatIconDao,
        sessionId: String,
        currentGroupIcon: GroupChatIcon?,
        currentUserProfile: Profile
    ): List<SmsCreateViewModel> {

        // The network branch is taken when there is no row or when isComplete is set. Otherwise
        // the stored participants are reused.
        return if (currentGroupIcon == null || currentGroupIcon.isComplete) {
            try {
                Logger.debug(TAG, "GroupIcon $sessionId Fetching and generating from network")
                val participantIds = fetchParticipantIds(sessionId) ?: throw ParticipantListException()
                val currentUserId = currentUserProfile.userId

                // The current user is removed from the fetched IDs and added back below, so the
                // user appears exactly once whatever the server returns.
                val filteredParticipants = participantIds.filter { it != currentUserId }

                val ps = mGroupChatIconDao.getParticipantsByIds(filteredParticipants)

                // Participants with an avatar come first, so the limited slots are filled with
                // images before placeholders. A null avatarFileName throws at the !! check.
                // Example: A and C have avatars, B does not, and the current user does not. The
                // result is haveAvatar (A, C as returned by distinct), then B, then the current user.
                val haveAvatar = ps.filter { it.avatarFileName!!.isNotEmpty() }.distinct().toMutableList()
                val dontHaveAvatar = ps.filter { it.avatarFileName!!.isEmpty() }.toMutableList()

                val currentUser =
                    SmsCreateViewModel(currentUserProfile.userId, currentUserProfile.avatarFileName)

                // The current user goes to the end of the group it belongs to. With an avatar it
                // follows the other avatar holders and comes before anyone without one.
                if (currentUser.avatarFileName!!.isNotEmpty()) {
                    haveAvatar.add(currentUser)
                } else {
                    dontHaveAvatar.add(currentUser)
                }

                val finalList = haveAvatar + dontHaveAvatar

                // The chosen order is stored before returning, so the database branch later
                // rebuilds the same slots.
                replaceOrCreateParticipants(finalList, currentGroupIcon, sessionId, mGroupChatIconDao)
                finalList
            } catch (e: ParticipantFetchException) {
                Logger.error(TAG, "FetchGroupChatParticipantsException occurred")
                throw ParticipantListException()
            }
        } else {
            Logger.debug(TAG, "GroupIcon $sessionId Fetching and generating from database")
            val participants: List<SmsCreateViewModel> =
                mGroupChatIconDao.getParticipants(sessionId)
            // The current user's stored entry takes its avatar name from the profile passed in,
            // not from the database.
            participants.forEach { participant ->
                if (participant.userId == currentUserProfile.userId) {
                    participant.avatarFileName = currentUserProfile.avatarFileName
                }
            }
            participants
        }
    }

    /**
     * Handles current user profile update by refreshing icons.
     *
     * @param mGroupChatIconDao The DAO interface for database actions.
     * @param currentUserId The current user's ID.
     * @param context The Android [Context].
     */
    private fun updateAvatarsForCurrentUser(
        mGroupChatIconDao: GroupChatIconDao,
        currentUserId: String,
        context: Context,
        currentUserProfile: Profile
    ) {
        Logger.debug(TAG, "current user avatar change")
        // The current user's participant rows are deleted before recreation is queued. The
        // recreation task runs on the same executor after this one returns.
        removeParticipant(mGroupChatIconDao, currentUserId)
        recreateAllAvatars(context, mGroupChatIconDao, currentUserProfile)
    }

    /**
     * Removes a participant from participant table in db
     *
     * @param mGroupChatIconDao The DAO interface for database actions.
     * @param participantId The participant itself.
     */
    fun removeParticipant(mGroupChatIconDao: GroupChatIconDao, participantId: String) {
        mGroupChatIconDao.deleteParticipant(participantId)
    }

    /**
     * Asynchronously recreates group icons for all dirty sessions.
     *
     * @param context The Android [Context].
     * @param mGroupChatIconDao The DAO interface for database actions.
     */
    fun recreateAllAvatars(
        context: Context,
        mGroupChatIconDao: GroupChatIconDao,
        currentUserProfile: Profile
    ) {
        // This is queued on the single executor. The createIcon calls inside recreateAvatars are
        // queued again behind it.
        executor.execute {
            recreateAvatars(
                mGroupChatIconDao,
                context,
                currentUserProfile
            )
        }
    }

    /**
     * Updates group participants and marks icons dirty for re-generation.
     *
     * @param context The Android [Context].
     * @param sessionId The specific session ID being updated.
     * @param isGroupChat Flag indicating if the session is a group chat.
     * @param mGroupChatIconDao The DAO interface for database actions.
     * @param allSessions If true, the icon is recreated only when an icon was marked dirty.
     */
    fun updateGroupParticipants(
        context: Context,
        sessionId: String,
        isGroupChat: Boolean,
        mGroupChatIconDao: GroupChatIconDao,
        currentUserProfile: Profile,
        allSessions: Boolean
    ) {
        Logger.debug(TAG, "Update group participants $sessionId")
        // Sessions that are not group chats are ignored, and nothing is queued for them.
        if (isGroupChat) {
            executor.execute {
                updateParticipantIcons(
                    allSessions, mGroupChatIconDao, sessionId, context, currentUserProfile
                )
            }
        }
    }

    /**
     * Asynchronously clears all group chat icons from local storage.
     *
     * @param context The Android [Context].
     */
    fun clearAllIcons(context: Context) {
        executor.execute { clearIcons(context) }
    }

    /**
     * Creates a group icon for a session if it's marked as dirty, doesn't yet exist or [createDb] is set.
     *
     * @param context The Android [Context].
     * @param sessionId The session ID for which to create the icon.
     * @param mGroupChatIconDao The DAO interface for database actions.
     */
    fun createIcon(
        context: Context,
        sessionId: String,
        mGroupChatIconDao: GroupChatIconDao,
        currentUserProfile: Profile,
        createDb: Boolean
    ) {
        executor.execute {
            createIconIfNeeded(
                sessionId,
                mGroupChatIconDao,
                createDb,
                context,
                currentUserProfile
            )
        }
    }

    /**
     * Regenerates an icon for the given chat identified by its ID.
     *
     * @param context The Android [Context].
     * @param id The identifier of the chat.
     * @param mGroupChatIconDao The DAO interface for database actions.
     */
    fun regenerateIconById(
        context: Context,
        id: Long,
        mGroupChatIconDao: GroupChatIconDao,
        currentUserProfile: Profile,
        createDb: Boolean
    ) {
        executor.execute {
            regenerateIconForSession(
                mGroupChatIconDao,
                id,
                context,
                currentUserProfile,
                createDb
            )
        }
    }

    /**
     * Regenerates a group icon for a chat fetched by its ID.
     *
     * Only triggers if the chat is a group chat with
     * at least 3 participants.
     *
     * @param mGroupChatIconDao Dao for directly manage db
     * @param id ID of fetched chat from DB
     * @param context Context for group image creation
     * @param currentUserProfile Profile of current user
     */
    private fun regenerateIconForSession(
        mGroupChatIconDao: GroupChatIconDao,
        id: Long,
        context: Context,
        currentUserProfile: Profile,
        createDb: Boolean
    ) {
        val chat: Chat? = mGroupChatIconDao.getChatById(id)
        if (chat != null) {
            // Only group chats with at least 3 participants qualify, matching the three- and
            // four-slot layouts in generateGroupIconBitmap.
            if (chat.isGroupChat && chat.participantCount >= 3) {
                val sessionId = chat.sessionId
                createIcon(
                    context,
                    sessionId,
                    mGroupChatIconDao,
                    currentUserProfile,
                    createDb
                )
            }
        }
    }

    /**
     * Gets a local URI for the group icon associated with a session.
     *
     * @param context The Android [Context].
     * @param sessionId The session ID of the group.
     * @return A [Uri] pointing to the group icon on local storage.
     */
    fun getIconUri(context: Context, sessionId: String): Uri {
        val directory = context.getDir(iconDirName, Context.MODE_PRIVATE)
        // The URI is built from the path alone. The file exists only after a successful
        // generation, and only until it is cleared or the group is left.
        return Uri.fromFile(File(directory.absolutePath + "/$sessionId" + ".jpeg"))
    }

    /**
     * Handles user avatar change event and triggers redraw if applicable.
     *
     * @param context The Android [Context].
     * @param mGroupChatIconDao The DAO interface for database actions.
     * @param currentUserId Current user's ID.
     * @param currentUserProfile Profile of the current user.
     */
    fun onAvatarChanged(
        context: Context,
        mGroupChatIconDao: GroupChatIconDao,
        currentUserId: String,
        currentUserProfile: Profile
    ) {
        executor.execute {
            updateAvatarsForCurrentUser(
                mGroupChatIconDao,
                currentUserId,
                context,
                currentUserProfile
            )
        }
    }

    /**
     * Triggers removal of the group icon data of a session, optionally deleting the cached image.
     *
     * @param context The Android [Context].
     * @param sessionId The session ID of the group.
     * @param mGroupChatIconDao The DAO interface for database actions.
     * @param removeImage Whether to delete the cached icon.
     */
    fun leaveGroup(
        context: Context,
        sessionId: String,
        mGroupChatIconDao: GroupChatIconDao,
        removeImage: Boolean
    ) {
        // Removal is queued on the same single executor, so any icon task already queued for this
        // session finishes before its row and file are removed.
        executor.execute {
            removeSessionIcon(
                sessionId,
                mGroupChatIconDao,
                removeImage,
                context
            )
        }
    }
}
