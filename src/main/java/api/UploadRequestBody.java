/*
 * OkHttp calls writeTo when it sends the request. writeTo reopens the file, copies it into the
 * sink 2048 bytes at a time, and after each chunk reports the share written so far, as a whole
 * percent, to the listener. contentLength returns the file's length, so the reported length and
 * the bytes written match as long as the file does not change during the upload.
 */
package api;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** The body of an image upload: streams the file in chunks and reports the progress. */
public class UploadRequestBody extends RequestBody {
    private static final int BUFFER_SIZE = 2048;

    public final File file;
    public final ProgressListener listener;

    public UploadRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        // The type is always image/png, whatever the file really holds.
        return MediaType.parse("image/png");
    }

    @Override
    public long contentLength() {
        // This is read when the request is built, while writeTo measures the file again, so both
        // see the same size only if the file is unchanged.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long uploaded = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        // Each call opens a new stream, so a second writeTo starts again from the first byte and
        // from 0%.
        FileInputStream in = new FileInputStream(file);
        try {
            int read;
            // An empty file ends the loop at once, so the listener is never called and the
            // division below never sees a zero total.
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // The product is computed in long before dividing, so large files do not overflow.
                // For a 5000-byte file the chunks end at 2048, 4096 and 5000 bytes, which gives
                // 40, 81 and 100.
                listener.onProgressUpdate((int) (100 * uploaded / total));
            }
        } finally {
            in.close();
        }
    }

    /**
     * Told how much of the file has been written, on the thread that sends the request. The
     * default only logs it, so a screen may implement this without a method of its own.
     */
    public interface ProgressListener {
        default void onProgressUpdate(int percentage) {
            Log.d("UploadRequestBody", "upload " + percentage + "%");
        }
    }
}
