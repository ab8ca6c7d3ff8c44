package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.zenvavan.communicatorgo6play.R;

import java.util.Locale;

import com.zenvavan.glocomgo.api.FileServiceClient;
import com.zenvavan.glocomgo.utils.Utils;

/**
 * Round contact picture used by lists and headers: the avatar image when there is one, otherwise
 * the first letter of the name on a coloured circle, with an optional presence dot at the bottom
 * end corner.
 */
public class ContactIconView extends FrameLayout {

    private final ImageView imageView;
    private final TextView letterView;
    private final ImageView presenceView;

    public ContactIconView(Context context) {
        this(context, null);
    }

    public ContactIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(context, R.color.contact_icon_background));

        letterView = new TextView(context);
        letterView.setBackground(circle);
        letterView.setGravity(Gravity.CENTER);
        letterView.setTextColor(ContextCompat.getColor(context, R.color.contact_icon_letter));
        letterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(letterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int presenceSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        presenceView = new ImageView(context);
        presenceView.setVisibility(View.GONE);
        addView(presenceView, new LayoutParams(presenceSize, presenceSize, Gravity.BOTTOM | Gravity.END));

        imageView.setImageResource(R.drawable.ic_avatar);
        letterView.setVisibility(View.GONE);
    }

    /** Shows the first letter of name, upper-cased, in place of any image. */
    public void setLetter(String name) {
        clearImage();
        String trimmed = name == null ? "" : name.trim();
        letterView.setText(trimmed.isEmpty() ? "" : trimmed.substring(0, 1).toUpperCase(Locale.getDefault()));
        letterView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the avatar the PBX keeps for an extension; the value is an avatar file name or a full
     * address. An empty value leaves the view as it is.
     */
    public void setAvatarUrl(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        String url = avatar.startsWith("http") ? avatar : Utils.getAvatarUrl(avatar);
        showImage();
        Glide.with(this).load(url).circleCrop().into(imageView);
    }

    /** Loads a picture by its uri (a device contact photo, a local file). Empty leaves the view. */
    public void setUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        setUri(Uri.parse(uri));
    }

    public void setUri(Uri uri) {
        if (uri == null) {
            return;
        }
        showImage();
        Glide.with(this).load(uri).circleCrop().into(imageView);
    }

    /**
     * An avatar as callers keep it: a String (address or uri, as setUri), or anything else Glide
     * loads, such as a GlideUrl carrying the avatar server's headers, a Uri or a drawable id. Null
     * or empty leaves the view.
     */
    public void setUri(Object avatar) {
        if (avatar == null || avatar instanceof String) {
            setUri((String) avatar);
            return;
        }
        showImage();
        Glide.with(this).load(avatar).circleCrop().into(imageView);
    }

    /**
     * The picture uploaded for a group chat, fetched from the file server by its file id; the
     * first letter of its file name when it has no id.
     */
    public void loadImage(String id, String name) {
        if (TextUtils.isEmpty(id)) {
            setLetter(name);
            return;
        }
        showImage();
        Glide.with(this).load(FileServiceClient.getInstance().createFileRequest(id)).circleCrop().into(imageView);
    }

    /** The picture of a group chat. */
    public void setGroupImage(Uri uri) {
        setUri(uri);
    }

    /** An attachment: a file icon, or the first letter of the file name when it has no id. */
    public void setFile(String id, String name) {
        if (TextUtils.isEmpty(id)) {
            setLetter(name);
        } else {
            setImageResource(R.drawable.ic_file_black_24dp);
        }
    }

    public void setImageResource(@DrawableRes int resId) {
        Glide.with(this).clear(imageView);
        showImage();
        imageView.setImageResource(resId);
    }

    /**
     * Sizes the presence dot as a share of the picture: a factor of 6 makes it a sixth of the
     * view's width. Larger pictures (headers) use a bigger factor than list rows.
     */
    public void setPresenceIconScaleFactor(int factor) {
        post(() -> {
            int size = Math.max(1, getWidth() / Math.max(1, factor));
            LayoutParams params = (LayoutParams) presenceView.getLayoutParams();
            params.width = size;
            params.height = size;
            presenceView.setLayoutParams(params);
        });
    }

    /**
     * Shows the presence dot for a presence icon code (the server's status_icon, also kept in the
     * profile): 1 available, 2 busy, 3 do not disturb, 4 offline, 5 away. 0 (and any other code)
     * hides the dot.
     */
    public void setPresenceIcon(int presenceIcon) {
        int resId;
        switch (presenceIcon) {
            case 1:
                resId = R.drawable.ic_presence_available;
                break;
            case 2:
                resId = R.drawable.ic_presence_busy;
                break;
            case 3:
                resId = R.drawable.ic_presence_dnd;
                break;
            case 4:
                resId = R.drawable.ic_presence_offline;
                break;
            case 5:
                resId = R.drawable.ic_presence_away;
                break;
            default:
                resId = 0;
        }
        if (resId == 0) {
            presenceView.setImageDrawable(null);
            presenceView.setVisibility(View.GONE);
        } else {
            presenceView.setImageResource(resId);
            presenceView.setVisibility(View.VISIBLE);
        }
    }

    private void showImage() {
        letterView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    /** Removes the picture and shows the letter circle again. */
    public void clearImage() {
        Glide.with(this).clear(imageView);
        imageView.setImageDrawable(null);
        imageView.setVisibility(View.GONE);
        letterView.setVisibility(View.VISIBLE);
    }

    /** Removes the picture and the letter. */
    public void clearAvatar() {
        clearImage();
        letterView.setText("");
    }

    /** Removes picture, letter and presence, as for a recycled row. */
    public void clear() {
        clearAvatar();
        setPresenceIcon(0);
    }

    /** Back to the default avatar picture, with no presence. */
    public void reset() {
        clear();
        imageView.setImageResource(R.drawable.ic_avatar);
        showImage();
    }
}
