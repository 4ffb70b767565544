/*
 * Shows one school-data page in a WebView, chosen by the "jenis_data" intent extra. Most types
 * send a Retrofit request whose String result goes to a ResultCallback built with this activity;
 * "ppdb" and "privacy" load a web address directly instead. A non-cancelable progress dialog is
 * opened before loading and is closed by WebClient when a page finishes or the main frame fails.
 * Files are downloaded by downloadFile, which picks a free name in the public Downloads folder and
 * hands the response body to DownloadTask. DownloadTask writes the file and reports progress into
 * statusText through shared fields.
 */
package com.lorririx.sekolah._viewer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowCompat;

import api.ApiClient;
import api.ApiInfoSekolah;
import api.ApiRekapIjin;
import api.ApiSekolah;
import api.ApiService;
import api.ApiService2;
import api.PresenceApi;

import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.ResponseBody;

import storage.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import ui.toast.AppToast;

import util.UrlUtil;

import webclient.ChromeClient;
import webclient.ResultCallback;

public class ActivityWebViewer extends AppCompatActivity {

    public WebView webView;
    public TextView statusText,titleText;
    public Button downloadImageButton, downloadFileButton;
    public ConstraintLayout actionLayout;

    /**
     * fileName is the name the current download is written under: downloadFile sets it after
     * making it unique, and DownloadTask reads it for writing and for status text. lastSavedFile
     * is emptied when a download starts and set only when one completes.
     */
    public String fileName="", lastSavedFile="";
    public PreferenceStore prefs;
    /**
     * Self reference used as the Context and owner for the inner classes, callbacks and toasts.
     */
    public ActivityWebViewer activity;
    public ProgressDialog progressDialog;
    /**
     * Assigned in onResponse before execute, because doInBackground publishes progress through
     * this field rather than through this.
     */
    public DownloadTask downloadTask;

    /**
     * Key for the switch in onCreate, read from the "jenis_data" extra.
     */
    public String dataType = "";

    /**
     * Consumed once in onActivityResult and then set back to null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public static final int NO_INDEX = 0;

    public String extraText="";
    public String extraLabel="";
    /**
     * Markup placed between the fixed head and foot by loadHtmlContent; onReceivedError fills it
     * with a connection notice, and while empty the page body is empty.
     */
    public String htmlBody = "";
    public String logTag = ActivityWebViewer.class.getSimpleName();


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web_viewer);
        // These three window calls let content draw under the system bars instead of being inset
        // by them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility( 0 );
        WindowCompat.setDecorFitsSystemWindows(getWindow(),false);

        activity = this;
        prefs = new PreferenceStore(activity);
        webView = findViewById(R.id.webView);
        downloadImageButton =  findViewById(R.id.btn_dwnld_image);
        downloadFileButton =  findViewById(R.id.btn_dwnld_file);
        statusText =  findViewById(R.id.txt_status_download);
        titleText =  findViewById(R.id.txt_title);
        actionLayout =  findViewById(R.id.lyt_action);

        // Without a hardware menu key, the action bar gets bottom padding of 55 dp converted to
        // pixels with rounding; at density 2.75 that is 55*2.75+0.5 = 151.75, cast to 151 px.
        if (! ViewConfiguration.get( activity ).hasPermanentMenuKey()) {
            float d = getResources().getDisplayMetrics().density;
            int margin = (int)(55 * d + 0.5f);
            actionLayout.setPadding(0,0,0, margin);
        }

        titleText.setText("");
        // The download controls and status stay hidden until a download begins.
        downloadImageButton.setVisibility( View.GONE );
        downloadFileButton.setVisibility( View.GONE );
        statusText.setVisibility( View.GONE );

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // WebClient decides which URLs stay in the view and handles load end and errors;
        // ChromeClient receives the activity.
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient( new ChromeClient(activity) );

        // The request is built inside a runnable posted to the main looper 500 ms later, so every
        // view update below runs on the UI thread.
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                Bundle extras = getIntent().getExtras();
                // Without extras the screen cannot know what to show, so it reports the error and
                // closes.
                if (extras == null) {
                    AppToast.createError(Toast.LENGTH_SHORT, activity, "Undefine Ekstra Intent").show();
                    finish();
                    return;
                }
                dataType = getIntent().getStringExtra("jenis_data");
                HashMap<String, String> mPar = new HashMap<String, String>();
                // Every request carries api_key; the other parameters come from intent extras,
                // PreferenceStore keys or ActivityMain.idSekolah.
                mPar.put("api_key",  ActivityMain.getEncryptedApiKey() );
                String baseURL = prefs.getString("URLNodeServer");
                // Same preference key as downloadFile, so both reach the same server.
                Retrofit retrofit = ApiClient.getClient( activity, baseURL );
                Call<String> call = null;

                // Each case fills parameters, stores the service call in call and sets the title;
                // "ppdb" and "privacy" load a page directly and leave call null, as does any
                // unmatched value.
                switch (dataType){
                    case "ekstra_rekap_detail":
                        mPar.put("id_sekolah", ActivityMain.idSekolah);
                        mPar.put("id_siswa", prefs.getString("IDSiswa") );
                        mPar.put("id_ekstra", getIntent().getStringExtra("id_ekstra") );
                        mPar.put("tgl_presensi_awal", getIntent().getStringExtra("tgl_presensi_awal") );
                        mPar.put("tgl_presensi_akhir", getIntent().getStringExtra("tgl_presensi_akhir") );
                        call = retrofit.create(PresenceApi.class).getRekapEkstraDetail( mPar );
                        titleText.setText( "Rekap Presensi Ekstra" );
                        break;
                    case "mapel_rekap_detail":
                        mPar.put("id_sekolah", ActivityMain.idSekolah);
                        mPar.put("id_siswa", prefs.getString("IDSiswa") );
                        mPar.put("id_kelas", prefs.getString("IDKelas") );
                        mPar.put("id_mapel", getIntent().getStringExtra("id_mapel") );
                        mPar.put("id_gtk", getIntent().getStringExtra("id_gtk") );
                        mPar.put("tgl_presensi_awal", getIntent().getStringExtra("tgl_presensi_awal") );
                        mPar.put("tgl_presensi_akhir", getIntent().getStringExtra("tgl_presensi_akhir") );
                        call = retrofit.create( ApiService .class).getRekapMapelDetail( mPar );
                        titleText.setText( "Rekap Presensi Mapel" );
                        break;
                    case "kaldik":
                        mPar.put("id_sekolah", ActivityMain.idSekolah);
                        call = retrofit.create( ApiSekolah.class).getKaldik( mPar );
                        titleText.setText( "Kaldik" );
                        break;
                    case "info_sekolah":
                        mPar.put("id_info", getIntent().getStringExtra("id_info") );
                        call = retrofit.create(ApiInfoSekolah.class).getInfoSekolah( mPar );
                        titleText.setText( "Info Sekolah" );
                        break;
                    case "kelulusan_siswa":
                        mPar.put("id_sekolah", ActivityMain.idSekolah);
                        mPar.put("id_siswa", prefs.getString("IDSiswa") );
                        call = retrofit.create(ApiSekolah.class).getKelulusanSiswa( mPar );
                        titleText.setText( "Kelulusan Siswa" );
                        break;
                    case "profil_siswa":
                        mPar.put("id_kelas", prefs.getString("IDKelas") );
                        mPar.put("id_siswa", prefs.getString("IDSiswa") );
                        call = retrofit.create(ApiSekolah.class).getProfilSiswa( mPar );
                        titleText.setText( "Profil Siswa" );
                        break;
                    case "ppdb":
                        String url_ppdb = getIntent().getStringExtra("url_ppdb");
                        // Only http or https addresses are loaded; a missing extra or any other
                        // scheme closes the screen.
                        if (!isWebUrl(url_ppdb)) {
                            AppToast.createError(Toast.LENGTH_LONG, activity, "inValid Parameter").show();
                            finish();
                            return;
                        }
                        webView.loadUrl( url_ppdb );
                        titleText.setText( "PPDB" );
                        break;
                    case "ppdb_status":
                        mPar.put("id_sekolah", ActivityMain.idSekolah);
                        mPar.put("id_calon_siswa", prefs.getString("IDCalonSiswa") );
                        call = retrofit.create(ApiSekolah.class).getStatusPpdb( mPar );
                        titleText.setText( "Status PPDB" );
                        break;
                    case "ppdb_pengumuman":
                        mPar.put("id_sekolah", ActivityMain.idSekolah);
                        mPar.put("id_calon_siswa", prefs.getString("IDCalonSiswa") );
                        call = retrofit.create(ApiSekolah.class).getPengumumanPpdb( mPar );
                        titleText.setText( "Pengumuman PPDB" );
                        break;
                    case "ppdb_info":
                        mPar.put("id_sekolah", ActivityMain.idSekolah);
                        mPar.put("id_calon_siswa", prefs.getString("IDCalonSiswa") );
                        call = retrofit.create(ApiSekolah.class).getInfoPpdb( mPar );
                        titleText.setText( "Info PPDB" );
                        break;
                    case "rekap_ijin":
                        mPar.put("id_sekolah", ActivityMain.idSekolah);
                        mPar.put("id_siswa", prefs.getString("IDSiswa") );
                        call = retrofit.create(ApiRekapIjin.class).getRekapIjin( mPar );
                        titleText.setText( "Rekap Surat Ijin" );
                        break;
                    case "kenaikan_kelas":
                        mPar.put("id_sekolah", ActivityMain.idSekolah);
                        mPar.put("id_siswa", prefs.getString("IDSiswa") );
                        call = retrofit.create(ApiSekolah.class).getKenaikanKelas( mPar );
                        titleText.setText( "Kenaikan Kelas" );
                        break;
                    case "surat_pemberitahuan":
                        mPar.put("id_siswa", getIntent().getStringExtra("id_siswa") );
                        mPar.put("id_surat", getIntent().getStringExtra("id_surat") );
                        mPar.put("zona_waktu", getIntent().getStringExtra("zona_waktu") );
                        call = retrofit.create(ApiService2.class).getSuratPemberitahuan( mPar );
                        titleText.setText( "Surat Pemberitahuan" );
                        break;
                    case "privacy":
                        String urlPrivasi = "https://presensi.example/privacy/";
                        // The prefix is removed from the identifier string and the rest is
                        // appended to the base path by UrlUtil.join.
                        String appId = "com.example.sekolah".replace("com.example.","");
                        urlPrivasi = UrlUtil.join(urlPrivasi,appId);
                        webView.loadUrl( urlPrivasi );
                        titleText.setText( "Kebijakan Privasi" );
                        break;
                }

                // "ppdb" and "privacy" already started loading in the switch, so they skip the
                // request checks and only need the dialog.
                if( !dataType.equals("ppdb") && !dataType.equals("privacy") ) {
                    // "about_app_pos" is exempt from the empty-parameter check.
                    if( mPar.size() == 0 && !dataType.equals("about_app_pos") ){
                        AppToast.createError(Toast.LENGTH_SHORT, activity, "inValid Parameter").show();

                    }else {
                        // A null call here means no case matched the type; the message is shown
                        // but the screen stays open.
                        if( call != null ){
                            // The dialog cannot be cancelled by the user; it stays until WebClient
                            // dismisses it in onPageFinished or on a main-frame error.
                            progressDialog = ProgressDialog.show(activity, "", "Loading ... ", false, false);

                            call.enqueue(new ResultCallback(activity));
                        }else {
                            AppToast.createError(Toast.LENGTH_LONG, activity, "inValid Jenis Request").show();
                        }
                    }
                }else {
                    // loadUrl works asynchronously, so this dialog already exists when
                    // onPageFinished later dismisses it.
                    progressDialog = ProgressDialog.show(activity, "", "Loading ... ", false, false);
                }

            }
        },500);
    }

    /**
     * Keeps web navigation inside the view and hands any other scheme to the system.
     */
    public class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load http, https and null URLs itself.
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }

            try {
                // A link such as mailto: or tel: is opened by whatever app handles ACTION_VIEW; if
                // none does, startActivity throws and the catch shows the message.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                (activity).startActivity(intent);
                // Two seconds later the view is redrawn from htmlBody through loadHtmlContent.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadHtmlContent();
                    }
                }, 2000);
            } catch (Exception e) {
                Log.d(logTag, "shouldOverrideUrlLoading Exception:" + e);
                AppToast.createError(Toast.LENGTH_LONG, activity, e.getMessage()).show();
            }
            // Returning true in both outcomes stops the WebView from trying to load the non-web
            // URL.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the dialog opened in onCreate; this runs for every finished load, including
            // pages written by loadHtmlContent.
            progressDialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) return;
            // This overload runs for every failed resource, not only the main page. So a failed
            // sub-resource is ignored; only a failed main page is replaced with this message.
            htmlBody = "";
            htmlBody += "<br><br><br><br><br><center>";
            htmlBody += "<b>Koneksi anda terganggu</b>";
            htmlBody += "<br><br>";
            htmlBody += "<p>Pastikan koneksi internet anda lancar dengan cek ulang paket DATA, WIFI atau jaringan di tempat anda</p>";
            htmlBody += "</center>";
            loadHtmlContent();

            (activity).progressDialog.dismiss();
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Wraps htmlBody in a fixed document whose head links the bundled Bootstrap stylesheet under
     * android_asset and whose end loads the bundled scripts. It is rendered with a null base URL,
     * UTF-8 and no history URL.
     */
    public void loadHtmlContent(){
        String mimeType = "text/html";
        String encoding = "utf-8";

        String startHtml = "";
        startHtml+= "\n<!DOCTYPE html>";
        startHtml+= "\n<html lang=\"en\">";
        startHtml+= "\n<head>";
        startHtml+= "\n    <meta charset=\"UTF-8\">";
        startHtml+= "\n    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">";
        startHtml+= "\n    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">";
        startHtml+= "\n    <title>PIESA</title>";
        startHtml+= "\n    ";
        startHtml+= "\n    <!-- Bootstrap CSS -->";
        startHtml+= "\n    <link href=\"file:///android_asset/css/bootstrap.min.css\" rel=\"stylesheet\" >";
        startHtml+= "\n    ";
        startHtml+= "\n</head>";
        startHtml+= "\n<body class=\"container\" style=\"margin-top: 32px;margin-bottom: 32px;\">";
        startHtml+= "\n";

        String endHtml = "";
        endHtml+= "\n    <!-- Option 1: Bootstrap Bundle with Popper -->";
        endHtml+= "\n    <script src=\"file:///android_asset/js/bootstrap.bundle.min.js\" ></script>";
        endHtml+= "\n    <script src=\"file:///android_asset/jquery/jquery-3.6.1.min.js\" ></script>";
        endHtml+= "\n    ";
        endHtml+= "\n</body>";
        endHtml+= "\n</html>";


        // The body is inserted as raw markup, so htmlBody must already be valid HTML.
        String html = startHtml + htmlBody + endHtml;
        webView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
    }

    /**
     * Streams one ResponseBody into the Downloads folder off the UI thread and reports (bytes so
     * far, total) pairs. The pair (100, 100) marks success and (-1, -1) marks failure.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<ResponseBody, Pair<Integer, Long>, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(ResponseBody... params) {
            ResponseBody body = params[0];
            // Reads the outer name when the task starts, so downloadFile must have set it before
            // execute.
            String fileName = ActivityWebViewer.this.fileName;

            try {
                File file = new File(Environment. getExternalStoragePublicDirectory (Environment. DIRECTORY_DOWNLOADS ), fileName);
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    inputStream = body.source().inputStream();
                    outputStream = new FileOutputStream(file);
                    // The body is copied in 4096-byte chunks until read returns -1.
                    byte[] fileReader = new byte[4096];
                    // contentLength can be -1 when the size is unknown; onProgressUpdate then
                    // skips the percentage.
                    long fileSize = body.contentLength();
                    long fileSizeDownloaded = 0;

                    Log.d(logTag, "File Size=" + fileSize);

                    while (true) {
                        int read = inputStream.read(fileReader);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(fileReader, 0, read);
                        fileSizeDownloaded += read;

                        // The running byte count is cast to int for the pair.
                        Pair<Integer, Long> integerLongPair = new Pair<>((int) fileSizeDownloaded, fileSize);
                        downloadTask.reportProgress(integerLongPair);

                        Log.d(logTag, "Progress: "+ fileSizeDownloaded + "/" + fileSize + " >>>> "+ (float) fileSizeDownloaded / fileSize);
                    }
                    outputStream. flush ();


                    Log.d(logTag, file.getParent());
                    // Completion sentinel, sent after the stream is flushed.
                    Pair<Integer, Long> integerLongPair = new Pair<>(100, 100L);
                    downloadTask.reportProgress(integerLongPair);
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    // Failure sentinel for open, read or write errors; if only close throws, the
                    // outer catch logs it and no sentinel is sent.
                    Pair<Integer, Long> integerLongPair = new Pair<>(-1, -1L);
                    downloadTask.reportProgress(integerLongPair);
                    Log.d(logTag, "Failed to save the file!");
                    return null;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (outputStream != null) {
                        outputStream. close ();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(logTag, "Failed to save the file!");
                return null;
            }
        }

        @Override
        public void onProgressUpdate(Pair<Integer, Long>... values) {
            Log.d("API123", values[0].second + " ");
            if (values[0].second > 0) {
                // For example, 2048 of 8192 bytes gives 2048/8192*100 = 25. The success sentinel
                // also passes this check and shows 100% until the check below replaces the text.
                int currentProgress = (int) ((double) values[0].first / (double) values[0].second * 100);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("Download \"" + fileName + "\"       " + currentProgress + "%" );
            }

            // The failure text points the user to the storage permission setting under the app's
            // name.
            if (values[0].first == -1) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("Download \"" + fileName + "\" GAGAL\n\nCek izin aplikasi: \nPengaturan -> Aplikasi -> " + getResources().getString(R.string.app_name) + " -> Izin -> Penyimpanan -> Izinkan pengelolaan semua file");
            }

            // Only on success is the name kept in lastSavedFile.
            if (values[0].first == 100 && values[0].second == 100L) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("File telah tersimpan di folder \"DOWNLOAD\" \n\n" + "buka \"" + fileName + "\"" );
                lastSavedFile = fileName;
            }
        }

        /**
         * Lets doInBackground publish through the downloadTask reference; publishProgress itself
         * is protected.
         */
        public void reportProgress(Pair<Integer, Long> progress) {
            publishProgress(progress);
        }

        @Override
        public void onPostExecute(String result) {

        }
    }

    /**
     * Takes a View so it fits the layout onClick signature; it closes the screen.
     */
    public void akhiri_page(View view) {
        finish();
    }

    /**
     * Resets the download state, picks a name not yet in Downloads, and requests file_url through
     * ApiSekolah.downloadFile. A 2xx body goes to a new DownloadTask; any other result is shown in
     * statusText.
     */
    public void downloadFile(String fileName, String file_url) {
        this.fileName = fileName;
        this.lastSavedFile ="";
        statusText.setVisibility( View.VISIBLE );
        statusText.setText("Download Segera Dimulai . . .");

        // rename filename to avoid same name
        String dirFile = Environment. getExternalStoragePublicDirectory (Environment. DIRECTORY_DOWNLOADS ).getAbsolutePath();
        File getListFile = new File( dirFile );
        // list() can return null, for example when the folder cannot be read; the loop guard then
        // keeps the name unchanged.
        String[] listFile = getListFile.list();

        // The name is split at its last dot: "nilai.akhir.pdf" gives base "nilai.akhir" and
        // extension "pdf".
        String fileOnly = fileName.substring(0, fileName.lastIndexOf("."));
        String fileExt = fileName.substring( fileName.lastIndexOf(".")+1 );

        String newFileName = fileName;
        int ct = 0;
        // The listing is scanned again after each rename. Each time the current candidate name is found, the
        // counter rises and the candidate is rebuilt. For example, if "rapor.pdf" exists it
        // becomes "rapor_1.pdf".
        for (int i=0; listFile != null && i < listFile.length; i++) {
            if (listFile[i].equals( newFileName ) ) {
                ct++;
                newFileName = fileOnly + "_" + Integer.valueOf(ct).toString() + "." + fileExt;
                // Setting i to -1 makes the loop's i++ restart at 0. If both "rapor.pdf" and
                // "rapor_1.pdf" exist, the result is "rapor_2.pdf" whatever the listing order.
                i = -1;
            }
        }

        // download start
        this.fileName = newFileName;
        String baseURL = prefs.getString("URLNodeServer");
        Retrofit retrofit = ApiClient.getClient( activity, baseURL );
        Call<ResponseBody> call = retrofit.create(ApiSekolah.class).downloadFile( file_url );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int httpStatus = response.raw().code();
                // Only codes 200 to 299 count as success; for example, 404 goes to the else
                // branch.
                boolean successHttp = httpStatus >= 200 && httpStatus < 300;

                if(successHttp){
                    downloadTask = new DownloadTask();
                    // The field is assigned before execute because doInBackground reports progress
                    // through it.
                    downloadTask.execute(response.body());

                }else {
                    statusText.setVisibility(View.VISIBLE);
                    // Shows the HTTP reason phrase of the failed response.
                    statusText.setText(response.raw().message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                statusText.setVisibility(View.VISIBLE);
                // Reached when no HTTP response arrived at all.
                statusText.setText("Koneksi Gagal \r\nCek Sambungan Internet");
            }
        });
        // download end

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with a pending callback is handled; anything else is left to the
        // superclass.
        if (requestCode != 100 || filePathCallback == null) {
            return;
        }
        // parseResult turns the picker's result code and intent into the Uri array the page's file
        // input is waiting for.
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        // Cleared so the same callback cannot be answered a second time.
        filePathCallback = null;
    }
}
