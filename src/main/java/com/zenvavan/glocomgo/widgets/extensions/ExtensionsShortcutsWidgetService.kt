/*
 * Feeds rows to the collection view of the extension shortcuts widget. The factory pulls every
 * extension from ExtensionListProvider in onDataSetChanged and turns each into an
 * ExtensionShortcut with a short name, a user id and an optional round avatar bitmap. getViewAt
 * then builds a row from the cached list and attaches a fill-in intent carrying the user id, which
 * the host merges into the collection's pending intent template when a row is tapped.
 */
package com.zenvavan.glocomgo.widgets.extensions

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.annotation.DrawableRes
import com.zenvavan.glocomgo.utils.Utils
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.bumptech.glide.Glide
import extensions2.ExtensionListProvider

class ExtensionsShortcutsWidgetService : RemoteViewsService() {

    /**
     * applicationContext is cast to App to reach the shared container, and each call builds a new
     * factory.
     */
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory =
        ExtensionsRemoteViewsFactory(
                applicationContext,
                (applicationContext as App).appContainer.extensionListProvider
        )


    class ExtensionsRemoteViewsFactory(
            private val context: Context,
            private val repository: ExtensionListProvider
    ) : RemoteViewsFactory {

        private var shortcuts: List<ExtensionShortcut> = emptyList()

        override fun onCreate() {}

        // The host calls this on a binder thread, which allows the blocking Glide get() below.
        override fun onDataSetChanged() {
            val extensions = repository.allExtensionList
            shortcuts = extensions.map {
                // Avatar loading failures fall back to the placeholder drawable
                val avatarBmp = try {
                    it.avatar?.let { avatar ->
                        Glide.with(context).asBitmap().load(Utils.getAvatarGlideUrl(avatar)).circleCrop().submit(250, 250).get()
                    }
                } catch (e: Exception) { null }
                ExtensionShortcut(
                        displayName = it.name.split(" ")[0],
                        userId = it.userId,
                        avatarBmp = avatarBmp,
                        emptyAvatarDrawable = R.drawable.ic_avatar
                )
            }
        }

        override fun onDestroy() {}

        override fun getCount(): Int = shortcuts.size

        override fun getViewAt(position: Int): RemoteViews {
            val shortcut = shortcuts[position]
            return RemoteViews(
                    context.packageName,
                    R.layout.widget_extensions_shortcuts_item
            ).apply {
                // Rows without a loaded bitmap show the placeholder drawable.
                shortcut.avatarBmp
                        ?.let { setImageViewBitmap(R.id.avatarImageView, it) }
                        ?: run { setImageViewResource(R.id.avatarImageView, shortcut.emptyAvatarDrawable) }
                setTextViewText(R.id.nameTextView, shortcut.displayName)
                setOnClickFillInIntent(
                    R.id.extensionShortcutContainer,
                    Intent().apply {
                        putExtras(Bundle().apply {
                            // The tapped row's user id travels under this key in the merged click
                            // intent.
                            putString("EXTRA_USER_ID", shortcut.userId)
                        })
                    }
                )
            }
        }

        override fun getLoadingView(): RemoteViews? = null

        override fun getViewTypeCount(): Int = 1

        // The id comes from the data class hashCode, which covers all four fields including the
        // bitmap, so rows with identical contents get the same id.
        override fun getItemId(position: Int): Long = shortcuts[position].hashCode().toLong()

        override fun hasStableIds(): Boolean = true
    }

    data class ExtensionShortcut(
        val displayName: String,
        val userId: String,
        val avatarBmp: Bitmap?,
        @DrawableRes
        val emptyAvatarDrawable: Int
    )

}
