/*
 * Retrofit call that posts a form-field map to getExtraRecap and gets the answer typed as a
 * String.
 */
package network;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PresenceApi {
    @FormUrlEncoded
    @POST("getExtraRecap")
    Call<String> getExtraRecap(@FieldMap HashMap<String, String> params);
}
