/*
 * Retrofit declaration of a form-encoded POST to presensiRekap that sends the map as fields and
 * returns the body as a String.
 */
package f6;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("presensiRekap")
    Call<String> presensiRekap(@FieldMap HashMap<String, String> params);
}
