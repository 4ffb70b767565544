/*
 * Declares one form-encoded POST; the raw text it returns is left to the caller to parse.
 */
package api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The gate: tells the app which node server serves its school. */
public interface GateApi {
    @FormUrlEncoded
    @POST("getNodeServer")
    Call<String> getNodeServer(@FieldMap HashMap<String, String> params);
}
