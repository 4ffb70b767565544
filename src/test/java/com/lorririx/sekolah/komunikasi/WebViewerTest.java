/*
 * Tests of the web viewer screen, which is opened with a "jenis_data" kind plus optional string
 * extras. Server-rendered pages are checked by their title and HTML. The ppdb and privacy kinds
 * load an address, and a non-web scheme is refused. A letter's file is saved twice to Downloads
 * under two free names. A failed load shows the error page, and the form file picker passes the
 * chosen file back. Before each test the setup stores an applicant id in the preferences, so the
 * PPDB pages have someone to look up. The picker test briefly installs a proxy WebView provider,
 * because Robolectric has none.
 */
package com.lorririx.sekolah.komunikasi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.webkit.WebViewFactory;

import com.lorririx.sekolah.AppTestBase;
import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.surat_pemberitahuan.ActivitySuratPemberitahuan;
import com.lorririx.smaplusbinamandiri.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class WebViewerTest extends AppTestBase {
    @Before
    public void studentAndApplicant() {
        homeOpenedBefore();
        loginAndi();
        prefs().putString("IDCalonSiswa", "CS1");
    }

    /**
     * Extras come in key, value pairs; an odd count makes extras[i + 1] go past the array's end
     * and throws. For example, open("ppdb", "url_ppdb", url) adds one extra.
     */
    private static ActivityWebViewer open(String jenisData, String... extras) {
        Intent intent = new Intent(context(), ActivityWebViewer.class).putExtra("jenis_data", jenisData);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        ActivityWebViewer viewer = Robolectric.buildActivity(ActivityWebViewer.class, intent).setup().get();
        // Idling for LOAD_DELAY after setup lets the viewer's delayed load run before the caller
        // reads the page.
        idleFor(LOAD_DELAY);
        return viewer;
    }

    @Test
    public void everyServerPageShowsWhatTheServerComputedForTheStudentOrApplicant() throws Exception {
        // Each row holds a jenis_data value, the expected title and a fragment the page's HTML
        // must contain.
        String[][] pages = {
                {"kaldik", "Kaldik", "Class Meeting (hari ini)"},
                {"kelulusan_siswa", "Kelulusan Siswa", "Tahun Ajaran 2027/2028"},
                {"kenaikan_kelas", "Kenaikan Kelas", "<th>Ke Kelas</th><td>XI IPA 1</td>"},
                {"rekap_ijin", "Rekap Surat Ijin", "Acara keluarga di luar kota"},
                {"profil_siswa", "Profil Siswa", "<td>2026001</td>"},
                {"ppdb_status", "Status PPDB", "<td>Dimas Saputra</td>"},
                {"ppdb_pengumuman", "Pengumuman PPDB", "Dimas Saputra: <b>Diterima</b>"},
                {"ppdb_info", "Info PPDB", "<td>Dibuka</td>"}};
        for (String[] page : pages) {
            ActivityWebViewer viewer = open(page[0]);
            String html = html(viewer);
            assertEquals(page[1], viewer.titleText.getText().toString());
            // page[0] is the assertion message, so a failure names the page kind; every page is
            // wrapped in a body with the "container" class.
            assertTrue(page[0], html.contains(page[2]) && html.contains("<body class=\"container\""));
        }
    }

    @Test
    public void ppdbAndPrivacyLoadTheirAddressAndAnyOtherSchemeIsRefused() throws Exception {
        // under Robolectric the WebView records the address and loads nothing
        assertEquals(server.fileUrl("ppdb.html"), shadowOf(open("ppdb", "url_ppdb", server.fileUrl("ppdb.html")).webView).getLastLoadedUrl());
        // The privacy page needs no extra: the viewer supplies its address itself.
        ActivityWebViewer privacy = open("privacy");
        assertEquals("https://presensi.example/privacy/sekolah", shadowOf(privacy.webView).getLastLoadedUrl());
        assertEquals("Kebijakan Privasi", privacy.titleText.getText().toString());
        // Robolectric never finishes a load, so onPageFinished is called by hand; it is what
        // closes the progress dialog.
        shadowOf(privacy.webView).getWebViewClient().onPageFinished(privacy.webView, "https://presensi.example/privacy/sekolah");
        assertFalse(privacy.progressDialog.isShowing());

        // An address with a javascript: scheme is refused before loading: a toast, the activity
        // finishes, and no URL is recorded.
        ActivityWebViewer refused = open("ppdb", "url_ppdb", "javascript:alert(1)");
        assertEquals("inValid Parameter", toast());
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused.webView).getLastLoadedUrl());
    }

    @Test
    public void aLettersFileIsSavedToDownloadsUnderAFreeName() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The Downloads folder is created first, so the save has a folder to write to in
        // Robolectric's storage.
        downloads.mkdirs();
        // The expected bytes are read from the stub server's copy of the file, relative to the
        // working directory.
        byte[] served = Files.readAllBytes(new File("stubs/server/files/undangan_rapat_ortu.pdf").toPath());
        ActivitySuratPemberitahuan letters = loaded(Robolectric.buildActivity(ActivitySuratPemberitahuan.class).setup().get());
        row(letters.recyclerView, 1).findViewById(R.id.lyt_data).performClick();
        ActivityWebViewer viewer = next(letters, ActivityWebViewer.class);
        html(viewer);
        // The same file is saved twice: the first save keeps its name, and because that name is
        // then taken the second gets "_1" before the extension.
        for (String name : new String[]{"undangan_rapat_ortu.pdf", "undangan_rapat_ortu_1.pdf"}) {
            viewer.downloadFileButton.performClick();
            // The status text starts with the saved notice and ends with the quoted file name;
            // both saved files must match the served bytes exactly.
            waitFor(() -> viewer.statusText.getText().toString().startsWith("File telah tersimpan"));
            assertTrue(viewer.statusText.getText().toString().endsWith("buka \"" + name + "\""));
            assertArrayEquals(served, Files.readAllBytes(new File(downloads, name).toPath()));
        }
    }

    @Test
    public void aFailedLoadShowsTheErrorPage() throws Exception {
        setNodeServer(NO_SERVER);
        // With no server, even a server-rendered kind shows the connection error text in its HTML.
        assertTrue(html(open("kaldik")).contains("Koneksi anda terganggu"));

        // the WebView reports a failed picture (ignored), then a failed page
        ActivityWebViewer ppdb = open("ppdb", "url_ppdb", "https://ppdb.example/daftar");
        WebViewClient client = shadowOf(ppdb.webView).getWebViewClient();
        // Only the error code and the description are given, which is all this check needs.
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // A failed sub-resource (isForMainFrame false) is ignored: no error page is loaded.
        client.onReceivedError(ppdb.webView, request(false), error);
        assertNull(shadowOf(ppdb.webView).getLastLoadDataWithBaseURL());
        // A failed main frame loads the error HTML through loadDataWithBaseURL and closes the
        // progress dialog.
        client.onReceivedError(ppdb.webView, request(true), error);
        assertTrue(shadowOf(ppdb.webView).getLastLoadDataWithBaseURL().data.contains("<b>Koneksi anda terganggu</b>"));
        assertFalse(ppdb.progressDialog.isShowing());
    }

    @Test
    public void aFormsFileInputGetsTheFileChosenInThePicker() throws Exception {
        ActivityWebViewer viewer = open("kaldik");
        // The one-element array holds the callback's value, because a lambda can only capture
        // effectively final locals.
        Uri[][] chosen = new Uri[1][];
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // By the WebChromeClient contract, returning true means the app took the request and will
        // call the callback later.
        assertTrue(shadowOf(viewer.webView).getWebChromeClient().onShowFileChooser(viewer.webView, value -> chosen[0] = value,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return picker; }
                }));
        // The picker intent from createIntent is started for a result, and receiveResult below
        // answers that same request.
        ShadowActivity.IntentForResult started = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // parseResult asks WebViewFactory's static provider, which Robolectric leaves unset. A
        // proxy is set by reflection and put back to null in finally, so no other test sees it
        // even if the result handling throws.
        Field provider = WebViewFactory.class.getDeclaredField("sProviderInstance");
        provider.setAccessible(true);
        try {
            provider.set(null, webViewProvider());
            shadowOf(viewer).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        } finally {
            provider.set(null, null);
        }
        // The callback received exactly the returned content Uri.
        assertArrayEquals(new Uri[]{photo}, chosen[0]);
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // The proxy answers isForMainFrame with the flag and every other method with a Uri, so
        // only isForMainFrame and getUrl are valid calls on it; others get a wrong-typed value.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame")
                        ? (Object) mainFrame : Uri.parse(mainFrame ? "https://ppdb.example/daftar" : "https://ppdb.example/logo.png"));
    }

    /**
     * The device's WebView, which Robolectric lacks and FileChooserParams.parseResult asks: its
     * parsing gives the picked file's address.
     */
    private static Object webViewProvider() throws Exception {
        Class<?> statics = Class.forName("android.webkit.WebViewFactoryProvider$Statics");
        // Every call on Statics returns the result intent's data (args[1]) as a one-element array,
        // which is the shape parseResult(resultCode, intent) yields.
        Object parser = Proxy.newProxyInstance(statics.getClassLoader(), new Class<?>[]{statics},
                (proxy, method, args) -> new Uri[]{((Intent) args[1]).getData()});
        Class<?> factory = Class.forName("android.webkit.WebViewFactoryProvider");
        // Every call on the factory proxy returns the Statics proxy, so getStatics reaches the
        // parser above.
        return Proxy.newProxyInstance(factory.getClassLoader(), new Class<?>[]{factory}, (proxy, method, args) -> parser);
    }
}
