/*
 * Declares one form-encoded POST to getRekapIjin that sends the map as fields and returns raw
 * text.
 */
package api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiRekapIjin {
    @FormUrlEncoded
    @POST("getRekapIjin")
    Call<String> getRekapIjin(@FieldMap HashMap<String, String> params);
}
