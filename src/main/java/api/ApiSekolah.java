/*
 * Declares the school-data endpoints: each POST sends its map as url-encoded form fields and
 * returns the raw text. downloadFile is a GET whose body is not buffered in memory because of
 * @Streaming. Its caller must read the body and close it, or the connection stays held.
 */
package api;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiSekolah {
    @FormUrlEncoded
    @POST("getKaldik")
    Call<String> getKaldik(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getKelulusanSiswa")
    Call<String> getKelulusanSiswa(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getProfilSiswa")
    Call<String> getProfilSiswa(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getStatusPpdb")
    Call<String> getStatusPpdb(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getPengumumanPpdb")
    Call<String> getPengumumanPpdb(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getInfoPpdb")
    Call<String> getInfoPpdb(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getKenaikanKelas")
    Call<String> getKenaikanKelas(@FieldMap HashMap<String, String> params);

    /** The file at file_url (absolute, or relative to the server base URL), streamed as it arrives. */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
