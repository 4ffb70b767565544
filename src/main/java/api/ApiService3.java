/*
 * Both calls post their map as form fields and return the server's raw text, which login answer
 * callbacks such as LoginAnswer then parse.
 */
package api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Logins: a student with id and password, an applicant with a registration code. */
public interface ApiService3 {
    @FormUrlEncoded
    @POST("loginSiswa")
    Call<String> loginSiswa(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("checkRegistrationCode")
    Call<String> checkRegistrationCode(@FieldMap HashMap<String, String> params);
}
