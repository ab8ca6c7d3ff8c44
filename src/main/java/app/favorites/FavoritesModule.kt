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
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * The favorites behind the dashboard's favorites module, each stored favorite resolved to what
 * the module shows. An extension is found among the loaded extensions by its user id; a device
 * contact is read from the contacts provider by its contact id. Favorites that no longer resolve
 * (a removed extension or contact, or no permission to read contacts) are left out.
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

    fun favoritesFlow(): Flow<List<FavoriteViewModel>> =
        favoritesDao.observeAll().map { favorites -> favorites.mapNotNull { resolve(it) } }.flowOn(dispatcher)

    /** The user id of the extension with this number, or null when it is not loaded. */
    fun findExtensionUserId(extensionNumber: String): String? = extensions[extensionNumber]?.userId

    /** The first phone number of a device contact, or null. */
    suspend fun findContactNumber(contactId: Long): String? = withContext(dispatcher) {
        queryContact(contactId)?.second
    }

    private fun resolve(favorite: Favorite): FavoriteViewModel? = when (favorite.type) {
        Favorite.TYPE_EXTENSION -> extensions.values.firstOrNull { it.userId == favorite.referenceId }?.let {
            FavoriteViewModel(FavoriteViewModel.FavoriteType.EXTENSION, it.avatar, it.name ?: it.extension, it.extension, null)
        }
        Favorite.TYPE_CONTACT -> favorite.referenceId.toLongOrNull()?.let { contactId ->
            queryContact(contactId)?.let { (name, _, photo) ->
                FavoriteViewModel(FavoriteViewModel.FavoriteType.CONTACT, photo, name, null, contactId)
            }
        }
        else -> null
    }

    /** Name, first number and photo uri of a device contact. */
    private fun queryContact(contactId: Long): Triple<String, String?, String?>? = try {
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
            if (!cursor.moveToFirst()) {
                null
            } else {
                val number = cursor.getString(1)
                val shownNumber = if (normalizeContactsNumbers) number?.filter { it.isDigit() || it == '+' } else number
                Triple(cursor.getString(0) ?: number ?: "", shownNumber, cursor.getString(2))
            }
        }
    } catch (e: SecurityException) {
        null
    }
}
