/*
 * Two form-encoded POSTs, for point notes and per-subject recap details, each sending the map as
 * fields and returning raw text.
 */
package api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("getCatatanPoin")
    Call<String> getCatatanPoin(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getRekapMapelDetail")
    Call<String> getRekapMapelDetail(@FieldMap HashMap<String, String> params);
}
