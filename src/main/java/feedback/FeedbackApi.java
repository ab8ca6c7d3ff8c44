package feedback;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The feedback report server: one multipart upload of the form's JSON and its attachments,
 * sent with the user's Base64-encoded email.
 */
public interface FeedbackApi {

    @Multipart
    @POST("feedback/upload")
    Call<ResponseBody> uploadFeedback(@Header("X-User-Email") String base64Email,
                                      @Part("feedback") RequestBody feedbackJson,
                                      @Part MultipartBody.Part[] files);
}
