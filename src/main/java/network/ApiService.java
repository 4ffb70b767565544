/*
 * Retrofit declarations for the class- and subject-attendance calls; each posts its map as form
 * fields to the named path on the client's base URL and gets the answer typed as a String.
 */
package network;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("getPresensiKelas")
    Call<String> getPresensiKelas(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getRekapPresensiKelas")
    Call<String> getRekapPresensiKelas(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getPresensiMapel")
    Call<String> getPresensiMapel(@FieldMap HashMap<String, String> params);
}
