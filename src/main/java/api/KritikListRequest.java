/*
 * Reads the feedback list and sends a new message. Both are form-encoded POSTs that return raw
 * text.
 */
package api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface KritikListRequest {
    @FormUrlEncoded
    @POST("getKritikSaran")
    Call<String> getKritikSaran(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("sendKritikSaran")
    Call<String> sendKritikSaran(@FieldMap HashMap<String, String> params);
}
