/*
 * Fetches extracurricular grades and their details, each as a form-encoded POST that returns raw
 * text.
 */
package app.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("getNilaiEkstra")
    Call<String> getNilaiEkstra(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getNilaiEkstraDetail")
    Call<String> getNilaiEkstraDetail(@FieldMap HashMap<String, String> params);
}
