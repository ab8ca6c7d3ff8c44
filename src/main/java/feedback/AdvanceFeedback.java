package feedback;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The draft of the advanced feedback form, kept in the advance_feedback table (one row) until
 * UploadAdvancedFeedbackWorker has sent it: type (0 bug, 1 feature), product category, the five
 * answers, up to three images and one video (each as file and content URI).
 */
@Entity(tableName = "advance_feedback")
public class AdvanceFeedback {
    /** The id of the single draft row. */
    public static final int DRAFT_ID = 1;

    @PrimaryKey
    @ColumnInfo(name = "id")
    private int id = DRAFT_ID;
    @ColumnInfo(name = "type")
    private int type;
    @ColumnInfo(name = "product")
    private int category;
    @NonNull
    @ColumnInfo(name = "what")
    private String subject = "";
    @NonNull
    @ColumnInfo(name = "where")
    private String description = "";
    @NonNull
    @ColumnInfo(name = "attention")
    private String answer1 = "";
    @NonNull
    @ColumnInfo(name = "when")
    private String answer2 = "";
    @NonNull
    @ColumnInfo(name = "benefit")
    private String answer3 = "";
    @ColumnInfo(name = "file_image1")
    private String image1File;
    @ColumnInfo(name = "file_image2")
    private String image2File;
    @ColumnInfo(name = "file_image3")
    private String image3File;
    @ColumnInfo(name = "file_video")
    private String videoFile;
    @ColumnInfo(name = "content_image1")
    private String image1Content;
    @ColumnInfo(name = "content_image2")
    private String image2Content;
    @ColumnInfo(name = "content_image3")
    private String image3Content;
    @ColumnInfo(name = "content_video")
    private String videoContent;
    @ColumnInfo(name = "duration")
    private long videoSize;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getCategory() { return category; }
    public void setCategory(int category) { this.category = category; }
    @NonNull public String getSubject() { return subject; }
    public void setSubject(@NonNull String subject) { this.subject = subject; }
    @NonNull public String getDescription() { return description; }
    public void setDescription(@NonNull String description) { this.description = description; }
    @NonNull public String getAnswer1() { return answer1; }
    public void setAnswer1(@NonNull String answer1) { this.answer1 = answer1; }
    @NonNull public String getAnswer2() { return answer2; }
    public void setAnswer2(@NonNull String answer2) { this.answer2 = answer2; }
    @NonNull public String getAnswer3() { return answer3; }
    public void setAnswer3(@NonNull String answer3) { this.answer3 = answer3; }
    public String getImage1File() { return image1File; }
    public void setImage1File(String image1File) { this.image1File = image1File; }
    public String getImage2File() { return image2File; }
    public void setImage2File(String image2File) { this.image2File = image2File; }
    public String getImage3File() { return image3File; }
    public void setImage3File(String image3File) { this.image3File = image3File; }
    public String getVideoFile() { return videoFile; }
    public void setVideoFile(String videoFile) { this.videoFile = videoFile; }
    public String getImage1Content() { return image1Content; }
    public void setImage1Content(String image1Content) { this.image1Content = image1Content; }
    public String getImage2Content() { return image2Content; }
    public void setImage2Content(String image2Content) { this.image2Content = image2Content; }
    public String getImage3Content() { return image3Content; }
    public void setImage3Content(String image3Content) { this.image3Content = image3Content; }
    public String getVideoContent() { return videoContent; }
    public void setVideoContent(String videoContent) { this.videoContent = videoContent; }
    public long getVideoSize() { return videoSize; }
    public void setVideoSize(long videoSize) { this.videoSize = videoSize; }

    /**
     * Puts the image into the first free of the three image slots; a fourth image is dropped.
     */
    public void addImage(Uri contentUri, Uri fileUri) {
        String content = contentUri == null ? null : contentUri.toString();
        String file = fileUri == null ? null : fileUri.toString();
        if (image1Content == null) {
            image1Content = content;
            image1File = file;
        } else if (image2Content == null) {
            image2Content = content;
            image2File = file;
        } else if (image3Content == null) {
            image3Content = content;
            image3File = file;
        }
    }

    /**
     * The text part of the upload, under the column names of the form.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("product", category);
        json.put("what", subject);
        json.put("where", description);
        json.put("attention", answer1);
        json.put("when", answer2);
        json.put("benefit", answer3);
        return json;
    }
}
