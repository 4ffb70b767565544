/*
 * Reads the payment notes and saves a planned payment date; both return raw text.
 */
package api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PaymentNotesApi {
    @FormUrlEncoded
    @POST("getPaymentNotes")
    Call<String> getPaymentNotes(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("setRencanaBayar")
    Call<String> setRencanaBayar(@FieldMap HashMap<String, String> params);
}
