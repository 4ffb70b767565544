/*
 * Fetches subject grades and their detail, each as a form-encoded POST returning raw text.
 */
package api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NilaiApi {
    @FormUrlEncoded
    @POST("getNilaiMapel")
    Call<String> getNilaiMapel(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getNilaiMapelDetail")
    Call<String> getNilaiMapelDetail(@FieldMap HashMap<String, String> params);
}
