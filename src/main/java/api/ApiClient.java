/*
 * Every call builds a fresh Retrofit instance for the given base URL. The scalars converter hands
 * back the raw response text, which callers parse as JSON themselves. Callbacks are posted to the
 * main looper, so they may touch views directly.
 */
package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client for a server base URL; every answer is read as a String and its
 * callback runs on the main thread.
 */
public class ApiClient {
    public static Retrofit getClient(Context context, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
