package app.groupicon

import com.zenvavan.glocomgo.utils.Utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.graphics.drawable.Drawable
import androidx.core.app.Person
import androidx.core.content.LocusIdCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.ui.chat.ChatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.chat.Chat
import app.chat.ChatDao
import app.chat.ChatParticipantDao
import app.chat.ExtensionDao
import chat.GroupChatIconDao
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import java.security.MessageDigest
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ShortcutsUtils(private val context: Context) {

    private val tag = "ShortcutsUtils"

    /** Build ShortcutInfoCompat for communication shortcut */
    private fun createShortcutInfo(
        type: String,
        extensionName: String?,
        id: Long,
        sessionId: String,
        chatName: String,
        extensionDao: ExtensionDao,
        participantsDao: ChatParticipantDao,
        groupChatIconDao: GroupChatIconDao
    ): ShortcutInfoCompat {
        // For chats that are not group chats, the extension must exist. If the lookup returns
        // null, the !! below throws.
        val extension = if (type == "group_chat") null else extensionDao.getByExtension(extensionName)
        val persons = if (type == "group_chat") {
            participantsDao.getSessionParticipantsById(id).map {
                val bitmap = if (it.config.avatar.isNullOrEmpty()) {
                    // Glide's submit().get() blocks and throws on the main thread, so this method
                    // must run on a background thread, as updateShortcutsAsync does.
                    Glide.with(context).asBitmap().load(R.drawable.ic_avatar)
                        .transform(BorderTransform())
                        .submit().get()
                } else {
                    loadUrlBitmapBlocking(Utils.getAvatarGlideUrl(it.config.avatar))
                        ?: Glide.with(context).asBitmap().load(R.drawable.ic_avatar)
                            .transform(BorderTransform())
                            .submit().get()
                }
                Person.Builder()
                    .setKey(it.config.userId)
                    .setName(it.config.name)
                    .setIcon(IconCompat.createWithAdaptiveBitmap(bitmap))
                    .build()
            }
        } else {
            val bitmap = if (extension!!.avatar.isNullOrEmpty()) {
                Glide.with(context).asBitmap().load(R.drawable.ic_avatar)
                    .transform(BorderTransform())
                    .submit().get()
            } else {
                loadUrlBitmapBlocking(Utils.getAvatarGlideUrl(extension.avatar))
                    ?: Glide.with(context).asBitmap().load(R.drawable.ic_avatar)
                        .transform(BorderTransform())
                        .submit().get()
            }
            listOf(
                Person.Builder()
                    .setKey(extension.userId)
                    .setName(extension.name)
                    .setIcon(IconCompat.createWithAdaptiveBitmap(bitmap))
                    .build()
            )
        }
        // The elvis operator covers the whole let. A missing icon record and a failed load both
        // fall back to the default group icon.
        val iconBitmap = if (type == "group_chat") {
            groupChatIconDao.getBySessionId(sessionId)?.let {
                loadIconBitmapBlocking(GroupChatIconUtils.getIconUri(context, it.fileName))
            } ?: Glide.with(context).asBitmap().load(R.drawable.ic_groupchat_notification_icon)
                .transform(BorderTransform())
                .submit().get()
        } else {
            if (extension!!.avatar.isNullOrEmpty()) {
                Glide.with(context).asBitmap().load(R.drawable.ic_avatar)
                    .transform(BorderTransform())
                    .submit().get()
            } else {
                loadUrlBitmapBlocking(Utils.getAvatarGlideUrl(extension.avatar))
                    ?: Glide.with(context).asBitmap().load(R.drawable.ic_avatar)
                        .transform(BorderTransform())
                        .submit().get()
            }
        }
        val icon = IconCompat.createWithAdaptiveBitmap(iconBitmap)

        val intent = ChatActivity.createChatIntent(context, id).apply {
            action = Intent.ACTION_VIEW
        }
        // The chat id serves as both the shortcut id and the locus id. Pushing the same chat again
        // replaces its shortcut instead of adding another.
        return ShortcutInfoCompat.Builder(context, id.toString())
            .setLocusId(LocusIdCompat(id.toString()))
            .setShortLabel(chatName)
            .setIcon(icon)
            .setLongLived(true)
            .setCategories(
                setOf(
                    "com.zenvavan.glocomgo.category.CHAT_SHORTCUT_TARGET",
                    "com.zenvavan.glocomgo.category.SHARE_SHORTCUT_TARGET"
                )
            )
            .setIntent(intent)
            .setPersons(persons.toTypedArray())
            .build()
    }

    suspend fun loadUriBitmap(uri: Uri) = suspendCancellableCoroutine<Bitmap> { cont ->
        val size = Math.round(64 * context.resources.displayMetrics.density)
        Glide.with(context).asBitmap().load(uri)
            .transform(BorderTransform())
            .override(size, size)
            .into(UriIconTarget(cont))
    }

    suspend fun loadUrlBitmap(url: GlideUrl) = suspendCancellableCoroutine<Bitmap> { cont ->
        val size = Math.round(64 * context.resources.displayMetrics.density)
        Glide.with(context).asBitmap().load(url)
            .transform(BorderTransform())
            .override(size, size)
            .into(IconUrlTarget(cont))
    }

    /**
     * Returns null on any failure, including cancellation and load failure. It blocks the calling
     * thread until Glide delivers a result.
     */
    fun loadIconBitmapBlocking(uri: Uri) = runBlocking {
        try {
            loadUriBitmap(uri)
        } catch (e: Exception) {
            null
        }
    }

    fun loadUrlBitmapBlocking(url: GlideUrl) = runBlocking {
        try {
            loadUrlBitmap(url)
        } catch (e: Exception) {
            null
        }
    }

    fun updateShortcutsAsync(executor: Executor, extensionDao: ExtensionDao, participantsDao: ChatParticipantDao, groupChatIconDao: GroupChatIconDao, chatDao: ChatDao) {
        // Errors are only logged, so a failed update leaves whatever shortcuts were there before.
        executor.execute {
            try {
                updateShortcuts(extensionDao, participantsDao, groupChatIconDao, chatDao)
            } catch (e: Exception) {
                Logger.info(tag, "Failed to update shortcuts")
                e.printStackTrace()
            }
        }
    }

    /** Push shortcuts updates to the system. */
    fun updateShortcuts(
        extensionDao: ExtensionDao,
        participantsDao: ChatParticipantDao,
        groupChatIconDao: GroupChatIconDao,
        chatDao: ChatDao
    ) {
        // Fetches no more chats than one activity may show as shortcuts.
        val maxCountOfShortcuts = ShortcutManagerCompat.getMaxShortcutCountPerActivity(context)
        Logger.info(tag, "Max count of shortcuts $maxCountOfShortcuts")
        val chats = chatDao.getRecentChats(maxCountOfShortcuts)
        Logger.info(tag, "Retrieved chats $chats")
        val shortcuts = chats.map {
            // A missing name becomes an empty label, because createShortcutInfo needs a non-null
            // String.
            val chatName = if (it.type == "group_chat") it.chatName ?: "" else it.remoteName ?: ""
            createShortcutInfo(
                it.type,
                it.extension,
                it.id,
                it.sessionId,
                chatName,
                extensionDao,
                participantsDao,
                groupChatIconDao
            )
        }
        Logger.info(tag, "Shortcuts $shortcuts")
        // Pushes in reverse of the order getRecentChats returns, so the first chat in that list is
        // pushed last. Every shortcut is built before any is pushed, so an exception while
        // building leaves the existing shortcuts unchanged.
        shortcuts.reversed().forEach {
            ShortcutManagerCompat.pushDynamicShortcut(context, it)
        }
    }

    fun pushChatShortcut(
        chat: Chat,
        extensionDao: ExtensionDao,
        participantsDao: ChatParticipantDao,
        groupChatIconDao: GroupChatIconDao
    ) {
        val chatName = if (chat.type == "group_chat") chat.chatName else chat.remoteName()
        val shortcut = createShortcutInfo(
            chat.type,
            chat.extension,
            chat.id,
            chat.sessionId,
            chatName,
            extensionDao,
            participantsDao,
            groupChatIconDao
        )
        ShortcutManagerCompat.pushDynamicShortcut(context, shortcut)
    }

    fun refreshShortcuts() {
        // Only removes every dynamic shortcut and pushes none back.
        ShortcutManagerCompat.removeAllDynamicShortcuts(context)
    }

    private class IconUrlTarget(private val cont: CancellableContinuation<Bitmap>) :
        CustomTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // A cancelled or already resumed continuation counts as completed, and resuming it
            // again would throw.
            if (!cont.isCompleted) {
                cont.resume(resource)
            }
        }

        override fun onLoadFailed(drawable: Drawable?) {
            super.onLoadFailed(drawable)
            if (!cont.isCompleted) {
                // The plain exception only signals failure. The blocking wrappers turn it into
                // null, and callers then fall back to a bundled drawable.
                cont.resumeWithException(Exception())
            }
        }

        override fun onLoadCleared(drawable: Drawable?) { }

    }

    private class UriIconTarget(private val cont: CancellableContinuation<Bitmap>) :
        CustomTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            if (!cont.isCompleted) {
                cont.resume(resource)
            }
        }

        override fun onLoadFailed(drawable: Drawable?) {
            super.onLoadFailed(drawable)
            if (!cont.isCompleted) {
                cont.resumeWithException(Exception())
            }
        }

        override fun onLoadCleared(drawable: Drawable?) { }

    }

    class BorderTransform : BitmapTransformation() {

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {

        }

        override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            // Adds a 25 px margin on every side. For example, a 192x192 input is scaled to 142x142
            // and drawn at (25, 25) on a 192x192 canvas. An input of 50 px or less on either side
            // gives createScaledBitmap a non-positive size, which throws.
            val bitmap = Bitmap.createBitmap(
                toTransform.width,
                toTransform.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val out = Bitmap.createScaledBitmap(
                toTransform,
                toTransform.width - 2 * 25,
                toTransform.height - 2 * 25,
                false
            )
            // Fills the whole canvas with white at alpha 50 before the scaled image is drawn over
            // it.
            canvas.drawARGB(2 * 25, 255, 255, 255)
            canvas.drawBitmap(out, 25f, 25f, null)
            return bitmap
        }

    }

}
