/*
 * Writes server-call outcomes to logcat under the caller's tag: answers at debug level, and JSON
 * parse errors and connection failures at error level with their stack traces.
 */
package logging;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;

import retrofit2.Response;

/** Logs what the server calls bring back; the callers do the screen's own error handling. */
public class LogUtil {
    public static void logResponse(String tag, Context context, Response<String> response) {
        // For an error status Retrofit's body() is null, so such lines end in "null"; the request
        // URL comes from the raw OkHttp response.
        Log.d(tag, "HTTP " + response.code() + " " + response.raw().request().url() + " : " + response.body());
    }

    public static void logJsonError(String tag, Context context, JSONException e) {
        Log.e(tag, "JSON ERROR : " + e.getMessage(), e);
    }

    public static void logFailure(String tag, Context context, Throwable t) {
        Log.e(tag, "KONEKSI GAGAL : " + t.getMessage(), t);
    }
}
