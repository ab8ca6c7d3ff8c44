/*
 * Runs a Media3 ExoPlayer behind a MediaSession so voice-message audio can be played and
 * controlled from outside the app. onCreate builds the player and session, and onDestroy or
 * onTaskRemoved releases both. onGetSession gives the session to controllers unless a reflected
 * isReleased check reports that it has already been released. The nested callback answers
 * playback-resumption requests with a single silent raw resource item that carries placeholder
 * metadata and the app icon as artwork.
 */
package com.zenvavan.glocomgo.service

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSession.MediaItemsWithStartPosition
import androidx.media3.session.MediaSessionService
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.groupicon.Logger
import java.util.UUID

class VoiceMessageAudioPlaybackService : MediaSessionService() {

    private lateinit var player: ExoPlayer
    private val callback = MediaSessionCallback()
    private var mediaSession: MediaSession? = null

    companion object {}

    override fun onCreate() {
        super.onCreate()
        player = ExoPlayer.Builder(this).apply {
            // Makes ExoPlayer pause when audio output becomes noisy, such as when headphones are
            // unplugged.
            setHandleAudioBecomingNoisy(true)
        }.build()
        mediaSession = MediaSession.Builder(this, player).setCallback(callback).build()
    }

    override fun onDestroy() {

        // Runs only while the session is non-null, so the player and session are released once
        // here and the field is cleared.
        mediaSession?.run {
            player.release()
            release()
            mediaSession = null
        }

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        return try {
            // Any exception from the base class is logged and swallowed, and START_STICKY is
            // returned instead.
            super.onStartCommand(intent, flags, startId)
        } catch (e: Exception) {
            Logger.info("VoiceMessageAudioPlaybackService", "exception happened")
            START_STICKY
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // The mediaSession field keeps its reference here, so later onGetSession calls depend on
        // the reflected isReleased check to return null.
        player.release()
        mediaSession?.release()
        stopSelf()
    }

    override fun onGetSession(
            controllerInfo: MediaSession.ControllerInfo): MediaSession? {

        // When mediaSession is null, invoking the reflected instance method throws, the catch
        // yields false, and the result is still null.
        val result = mediaSession.let {

            // The released state of the session is only reachable through reflection
            val isReleased = try {
                    val field = MediaSession::class.java.getDeclaredMethod("isReleased")
                    field.isAccessible = true
                    val value = field.invoke(it)
                    value as Boolean
                } catch (e: Exception) {
                    Logger.warn(
                        "VoiceMessageAudioPlaybackService",
                        "Couldn't check if it's released"
                    )
                    // If reflection fails, the session is treated as live and returned.
                    false
                }


            return@let if (isReleased) null else it
        }

        if(result == null) {
            Logger.warn(
                "VoiceMessageAudioPlaybackService",
                "onGetSession returns null because the session is already released"
            )
        }

        return result
    }

    class MediaSessionCallback : MediaSession.Callback {

        override fun onPlaybackResumption(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo
        ): ListenableFuture<MediaItemsWithStartPosition> {

            val future = SettableFuture.create<MediaItemsWithStartPosition>()

            // The future is returned unset and completed later on the main dispatcher.
            GlobalScope.launch(Dispatchers.Main) {

                val artworkUri = Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(App.getInstance().resources.getResourcePackageName(R.drawable.ic_app))
                    .appendPath(App.getInstance().resources.getResourceTypeName(R.drawable.ic_app))
                    .appendPath(App.getInstance().resources.getResourceEntryName(R.drawable.ic_app))
                    .build()

                val metadata = MediaMetadata.Builder()
                    .setTitle("unknown")
                    .setArtist("unknown")
                    .setArtworkUri(artworkUri)
                    .build()

                // Points the resumed item at the raw "silence" resource, using the same URI layout
                // as the artwork.
                val uri = Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(App.getInstance().resources.getResourcePackageName(R.raw.silence))
                    .appendPath(App.getInstance().resources.getResourceTypeName(R.raw.silence))
                    .appendPath(App.getInstance().resources.getResourceEntryName(R.raw.silence))
                    .build()

                val mediaItem = MediaItem.Builder()
                    .setMediaId(UUID.randomUUID().toString())
                    .setUri(uri)
                    .setMediaMetadata(metadata)
                    .build()

                // Resumes at item index 0, position 0 ms.
                future.set(
                    MediaItemsWithStartPosition(
                        listOf(mediaItem),
                        0,
                        0L
                    )
                )
            }

            return future
        }
    }
}
