package app.favorites

import android.content.ContentResolver
import android.content.Context
import android.provider.ContactsContract
import app.chat.Extension
import app.chat.ExtensionDao
import app.meeting.data.MeetingRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import java.util.concurrent.ConcurrentHashMap

/**
 * The favorites behind the dashboard's favorites module: each stored favorite resolved to what
 * the module shows. An extension is found among the loaded extensions by its user id; a device
 * contact is read from the contacts provider by its contact id. Favorites that no longer resolve
 * (a removed extension or contact) are left out.
 */
class FavoritesModule(
    private val meetingRepository: MeetingRepository,
    private val context: Context,
    private val extensionDao: ExtensionDao,
    private val extensions: ConcurrentHashMap<String, Extension>,
    private val normalizeContactsNumbers: Boolean,
    private val contentResolver: ContentResolver,
    private val dispatcher: CoroutineDispatcher,
    private val favoritesDao: FavoritesDao
) {

    data class FavoriteEntry(
        val type: Favorite.Type,
        val referenceId: String,
        val name: String,
        /** The extension number, or the contact's first phone number. */
        val number: String?,
        val avatar: String?,
        val photoUri: String?
    )

    fun favoritesFlow(): Flow<List<FavoriteEntry>> =
        favoritesDao.observeAll().map { favorites -> favorites.mapNotNull { resolve(it) } }.flowOn(dispatcher)

    private fun resolve(favorite: Favorite): FavoriteEntry? = when (favorite.type) {
        Favorite.Type.EXTENSION -> extensions.values.firstOrNull { it.userId == favorite.referenceId }?.let {
            FavoriteEntry(favorite.type, favorite.referenceId, it.name ?: it.extension, it.extension, it.avatar, null)
        }
        Favorite.Type.CONTACT -> resolveContact(favorite)
        null -> null
    }

    private fun resolveContact(favorite: Favorite): FavoriteEntry? {
        val contactId = favorite.referenceId.toLongOrNull() ?: return null
        return try {
            contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI
                ),
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                arrayOf(contactId.toString()),
                null
            )?.use { cursor ->
                if (!cursor.moveToFirst()) return null
                val number = cursor.getString(1)
                FavoriteEntry(
                    favorite.type, favorite.referenceId, cursor.getString(0) ?: number ?: "",
                    if (normalizeContactsNumbers) number?.filter { it.isDigit() || it == '+' } else number,
                    null, cursor.getString(2)
                )
            }
        } catch (e: SecurityException) {
            // Without the contacts permission device favorites cannot be shown.
            null
        }
    }
}
