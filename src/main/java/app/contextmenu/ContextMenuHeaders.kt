package app.contextmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.zenvavan.communicatorgo6play.R

/**
 * The top row of a context menu: what the menu is about (a contact with its number and avatar,
 * or a message with an icon).
 */
object ContextMenuHeaders {

    @JvmStatic
    fun createHeaderView(context: Context, name: String, number: String, avatar: String?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.context_menu_header, null)
        view.findViewById<TextView>(R.id.context_menu_header_title).text = name
        view.findViewById<TextView>(R.id.context_menu_header_subtitle).apply {
            text = number
            visibility = View.VISIBLE
        }
        val icon = view.findViewById<ImageView>(R.id.context_menu_header_icon)
        if (avatar.isNullOrEmpty()) {
            icon.setImageResource(R.drawable.ic_contact_placeholder)
        } else {
            Glide.with(context).load(avatar).circleCrop().placeholder(R.drawable.ic_contact_placeholder).into(icon)
        }
        return view
    }

    @JvmStatic
    fun createHeader(context: Context, text: String, @DrawableRes icon: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.context_menu_header, null)
        view.findViewById<TextView>(R.id.context_menu_header_title).text = text
        view.findViewById<ImageView>(R.id.context_menu_header_icon).setImageResource(icon)
        return view
    }
}
