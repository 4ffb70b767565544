package api;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** Builds the Retrofit client for a server base URL; every answer is read as a String. */
public class ApiClient {
    public static Retrofit getClient(Context context, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }
}
