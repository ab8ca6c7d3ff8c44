/*
 * Gson model of a file-server upload reply, with getters, a chat-preview label and a scaled
 * thumbnail size. The one-argument constructor builds a local placeholder instead of parsing a
 * reply.
 */
package com.zenvavan.glocomgo.api;

import android.content.Context;

import com.zenvavan.communicatorgo6play.R;

import com.google.gson.annotations.SerializedName;
public class FileUploadResponse {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("size")
    int size;
    @SerializedName("type")
    String type;
    @SerializedName("dimensions")
    String dimensions;
    @SerializedName("thumbnail")
    String thumbnail;
    @SerializedName("thumb_size")
    int thumbSize;
    @SerializedName("thumb_dim")
    String thumbDim;
    @SerializedName("duration")
    String duration;

    public FileUploadResponse() {
    }

    /**
     * In this placeholder, duration stays null. getDisplayText gives the generic file label
     * because type is "other".
     */
    public FileUploadResponse(String name) {
        id = "";
        this.name = name;
        size = 0;
        type = "other";
        dimensions = "";
        thumbnail = "";
        thumbSize = 0;
        thumbDim = "";
    }

    public String getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public String getThumbDim() {
        return thumbDim;
    }

    /**
     * The image, video and gif types map to fixed strings, and any other type uses
     * last_message_file with the name filled in. A null name or type gives "" even for an image.
     */
    public String getDisplayText(Context context) {
        if (name != null && type != null) {
            switch (type) {
                case "image":
                    return context.getString(R.string.photo_message);
                case "video":
                    return context.getString(R.string.video_message);
                case "gif":
                    return context.getString(R.string.gif_message);
                default:
                    return context.getString(R.string.last_message_file, name);
            }
        }

        return "";
    }

    @Override
    public String toString() {
        return "FileUploadResponse{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", type='" + type + '\'' +
                ", dimensions='" + dimensions + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", thumbSize=" + thumbSize +
                ", thumbDim='" + thumbDim + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }

    /**
     * Parses thumbDim as "WxH" and multiplies each side by 5, so "40x30" gives {200, 150}. A null
     * value, or one that does not split into exactly two parts, gives {0, 0}. A non-numeric part
     * throws NumberFormatException.
     */
    public int[] getScaledThumbSize() {
        int[] out = new int[2];
        if (thumbDim != null) {
            String[] ss = thumbDim.split("x");
            if (ss.length == 2) {
                out[0] = Integer.parseInt(ss[0]) * 5;
                out[1] = Integer.parseInt(ss[1]) * 5;
            }
        }
        return out;
    }
}
