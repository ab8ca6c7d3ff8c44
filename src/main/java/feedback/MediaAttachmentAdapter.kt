package feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.mediapicker.MediaFile
import com.bumptech.glide.RequestManager
import com.zenvavan.communicatorgo6play.R

/**
 * The attachment cells of the advanced feedback form: one thumbnail per picked image or video,
 * each with a remove button, and a null entry that is the "add" cell.
 */
class MediaAttachmentAdapter(private val listener: MediaListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface MediaListener {
        fun onAddMediaClick()
        fun onOpenMedia(media: MediaFile)
    }

    companion object {
        private const val TYPE_ADD = 0
        private const val TYPE_MEDIA = 1
    }

    val items: MutableList<MediaFile?> = ArrayList()
    private var loader: RequestManager? = null

    fun setLoader(requestManager: RequestManager) {
        loader = requestManager
    }

    /**
     * A picked file goes before the add cell; null adds the add cell at the end.
     */
    fun addMedia(media: MediaFile?) {
        if (media == null) {
            items.add(null)
        } else {
            val addCell = items.indexOf(null)
            if (addCell >= 0) items.add(addCell, media) else items.add(media)
        }
        notifyDataSetChanged()
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = if (items[position] == null) TYPE_ADD else TYPE_MEDIA

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ADD) {
            AddHolder(inflater.inflate(R.layout.item_feedback_add_media, parent, false))
        } else {
            MediaHolder(inflater.inflate(R.layout.item_feedback_media, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val media = items[position]
        if (holder is MediaHolder && media != null) {
            loader?.load(media.getContentUri())?.centerCrop()?.into(holder.thumbnail)
            holder.videoBadge.visibility = if (media.isVideo) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { listener.onOpenMedia(media) }
            holder.remove.setOnClickListener {
                items.remove(media)
                notifyDataSetChanged()
            }
        } else {
            holder.itemView.setOnClickListener { listener.onAddMediaClick() }
        }
    }

    override fun getItemCount(): Int = items.size

    private class AddHolder(view: View) : RecyclerView.ViewHolder(view)

    private class MediaHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.feedback_media_thumbnail)
        val videoBadge: ImageView = view.findViewById(R.id.feedback_media_video_badge)
        val remove: ImageButton = view.findViewById(R.id.feedback_media_remove)
    }
}
