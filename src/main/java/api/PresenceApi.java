/*
 * Two form-encoded POSTs, getJalraVel and getRekapEkstraDetail, each sending the map and returning
 * raw text.
 */
package api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PresenceApi {
    @FormUrlEncoded
    @POST("getJalraVel")
    Call<String> getJalraVel(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getRekapEkstraDetail")
    Call<String> getRekapEkstraDetail(@FieldMap HashMap<String, String> params);
}
