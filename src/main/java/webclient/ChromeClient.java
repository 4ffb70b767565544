/*
 * Connects WebView file inputs to the system picker. The callback is stored on the activity before
 * the picker starts, so the result handler has a callback to deliver the choice to.
 */
package webclient;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorririx.sekolah._viewer.ActivityWebViewer;

/**
 * Lets a page's file input pick a file: the picker is started for request code 100, and the
 * activity's onActivityResult hands the choice to the stored filePathCallback.
 */
public class ChromeClient extends WebChromeClient {
    public final ActivityWebViewer activity;

    public ChromeClient(ActivityWebViewer activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        activity.filePathCallback = filePathCallback;
        activity.startActivityForResult(fileChooserParams.createIntent(), 100);
        // Returning true tells WebView the request is handled. WebView then waits for the stored
        // callback to be invoked instead of cancelling the input.
        return true;
    }
}
