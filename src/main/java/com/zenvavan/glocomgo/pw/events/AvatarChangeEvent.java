/*
 * Holds a server notice that an extension changed its avatar: Gson fills the "from" and
 * "file_name" keys, and the two getters return them unchanged.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
/**
 * An event from Server that user has changed their Avatar
 */
public class AvatarChangeEvent extends BaseEvent {

  @SerializedName("from")
  private String fromExtension;

  @SerializedName("file_name")
  private String fileName;

  public AvatarChangeEvent() {
  }

  public String getExtension() {
    return fromExtension;
  }

  /**
   * Returns the file name taken from the JSON, not image data.
   */
  public String getAvatar() {
    return fileName;
  }

  @Override
  public String toString() {
    return "AvatarChangeEvent [" +
        "fromExtension=" + fromExtension +
        ", newAvatar=" + fileName +
        ']';
  }
}
