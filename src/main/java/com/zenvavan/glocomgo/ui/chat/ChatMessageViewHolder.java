/*
 * Fills one chat message row from a MessageWrapper. It shows the sender's name from the app's
 * extension map, the body parsed by MessageParser and passed through the emoji processor, and the
 * sent time as HH:mm. The name and time fields are cleared before they are filled, so a recycled
 * row never keeps the previous message's values.
 */
package com.zenvavan.glocomgo.ui.chat;

import databinding.ChatMessageBinding;

import app.groupicon.MessageParser;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.chat.Extension;
import app.chat.MessageWrapper;

public final class ChatMessageViewHolder extends RecyclerView.ViewHolder {

    private final ChatMessageBinding binding;


    public ChatMessageViewHolder(ChatMessageBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public final void bind(MessageWrapper chatMessageAndExtension) {
        // The name is set only for a non-empty sender with a known extension; otherwise nameText
        // is cleared.
        binding.nameText.setText("");
        if (!TextUtils.isEmpty(chatMessageAndExtension.message.from)) {
            // The sender is looked up by the message's from field in the app-wide extension map.
            Extension extension = App.getInstance().extensionsByAccount.get(chatMessageAndExtension.message.from);
            if (extension != null) {
                binding.nameText.setText(extension.getName());
            }
        }

        // Parsing runs before emoji processing, so emoji replacement works on the already parsed
        // text.
        CharSequence cs = MessageParser.parse(chatMessageAndExtension.message.body);
        cs = App.getInstance().appContainer.getEmojiProcessor().process(cs);
        binding.messageText.setText(cs);
        // -1 means there is no timestamp, and the time text is cleared.
        binding.timeText.setText("");
        if(chatMessageAndExtension.message.sentTimestamp != -1){
            // timestamp is stored in nanoseconds
            Date date = new Date(chatMessageAndExtension.message.sentTimestamp / 1000000);
            // The formatter uses the device's default locale and time zone, and a new one is
            // created on each bind.
            String formattedDate = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
            binding.timeText.setText(formattedDate);
        }
    }
}
