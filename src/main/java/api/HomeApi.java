/*
 * Three form-encoded POSTs, one for each kind of user. Each sends the map as form fields and
 * returns raw text for the caller to parse.
 */
package api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The home screen's data for a student, an applicant or a guest. */
public interface HomeApi {
    @FormUrlEncoded
    @POST("getHomeSiswa")
    Call<String> getHomeSiswa(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getHomeCalonSiswa")
    Call<String> getHomeCalonSiswa(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getHomeUmum")
    Call<String> getHomeUmum(@FieldMap HashMap<String, String> params);
}
