/*
 * Binds a list of picked contacts to compact rows in a RecyclerView, each with a name and an icon,
 * and reports taps with the position and the contact. setItems replaces the whole list and
 * triggers a full rebind. onBindViewHolder uses the contact's kind to choose the shown name, the
 * icon letter and the avatar source, casting to the matching concrete type. onViewRecycled clears
 * the icon so a reused holder does not keep the previous contact's image.
 */
package com.zenvavan.glocomgo.ui.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.ArrayList;
import java.util.List;

import app.contacts.BaseContact;
import app.contacts.ExtensionPhoneNumber;
import app.contacts.PickerPhoneNumber;

import app.chat.Extension;

import app.contacts.ContactRecord;

public class SelectedContactsAdapter extends RecyclerView.Adapter<SelectedContactsAdapter.ContactViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, BaseContact contact);
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty; setItems stores the caller's list itself. getItemCount treats null as empty,
     * so setItems(null) shows nothing.
     */
    private List<BaseContact> items = new ArrayList<>();

    private OnItemClickListener listener;

    public SelectedContactsAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.listener = onItemClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.list_item_contact_picker_selected_contact, parent, false);
        return new ContactViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {

        final BaseContact contact = items.get(position);

        String name = contact.getName();
        // The icon letter source defaults to the name and is overridden below for number-only
        // kinds.
        String sectionTitle = name;

        // Kinds: 0 phone contact, 1 extension, 2 phone number, 3 extension phone number
        if (TextUtils.isEmpty(name)) {
            // Fallbacks apply only when the name is empty: an extension shows its extension, a
            // phone contact its number with "#", and a phone number its normalized form. Kind 3
            // has no fallback and keeps the empty name.
            if (contact.getKind() == 1) {
                name = ((Extension) contact).getExtension();
                sectionTitle = name;
            } else if (contact.getKind() == 0) {
                name = ((ContactRecord) contact).getNumber();
                sectionTitle = "#";
            } else if (contact.getKind() == 2) {
                name = ((PickerPhoneNumber) contact).getNormalizedNumber();
            }
        }

        // Phone numbers always get "#" as the letter, even when named; a kind 2 entry named
        // "Alice" shows "Alice" beside a "#" icon.
        if (contact.getKind() == 2) {
            sectionTitle = "#";
        }
        holder.nameView.setText(name);

        holder.icon.setLetter(sectionTitle);
        // Only kinds 1, 0 and 3 set an image source; kind 2 shows the letter alone.
        if (contact.getKind() == 1) {
            holder.icon.setAvatarUrl(((Extension) contact).getAvatar());
        } else if (contact.getKind() == 0) {
            holder.icon.setUri(((ContactRecord) contact).getPhotoUri());
        } else if (contact.getKind() == 3) {
            holder.icon.setAvatarUrl(((ExtensionPhoneNumber) contact).getAvatarUrl());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so the listener receives the
                // index the row had at that bind.
                listener.onItemClick(position, contact);
            }
        });
    }

    @Override
    public void onViewRecycled(ContactViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.icon != null) {
            // Clearing here stops a recycled holder from briefly showing the old avatar before the
            // next bind sets a new one.
            holder.icon.clear();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        ContactIconView icon;
        TextView nameView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            icon = (ContactIconView) itemView.findViewById(R.id.contacticon_list_item_contact_picker_selected_contact_contact_icon);
            nameView = (TextView) itemView.findViewById(R.id.textview_list_item_contact_picker_selected_contact_name);
        }
    }

    public void setItems(List<BaseContact> newItems) {
        this.items = newItems;
        // A full refresh rather than item-level updates, so every visible row is rebound.
        notifyDataSetChanged();
    }

}
