/*
 * Declares the multipart upload. Each map entry becomes a text part beside the caller-built file
 * part, and the answer is raw text.
 */
package api;

import java.util.HashMap;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface UploadService {
    /** The text fields go as plain-text parts beside the file part. */
    @Multipart
    @POST("upload")
    Call<String> upload(@PartMap HashMap<String, String> params, @Part MultipartBody.Part file);
}
