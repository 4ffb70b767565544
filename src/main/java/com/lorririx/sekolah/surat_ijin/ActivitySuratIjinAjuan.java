/*
 * Collects one image from the camera or the gallery, shows it, and uploads it together with a
 * trimmed text note as a multipart request. Camera and gallery results arrive in onActivityResult,
 * which decodes a bitmap into the shared photo field and hands it to displayPhoto. displayPhoto
 * shrinks the bitmap to at most 777 px per side, shows it, and calls savePhoto, which writes it to
 * a private PNG and records that file's path in imagePath. The rotate button changes photo and
 * saves again. The Post button uploads whatever file imagePath names, so each change to photo must
 * be followed by savePhoto before posting.
 */
package com.lorririx.sekolah.surat_ijin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import okhttp3.MultipartBody;

import app.dialog.InsetAlertDialogBuilder;

import api.ApiClient;
import api.UploadRequestBody;
import api.UploadService;

import storage.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import retrofit2.Retrofit;

import ui.popup.PopupMenuHelper;

import ui.toast.AppToast;

import listener.PopupItemClickListener;
import listener.UploadCallback;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ActivitySuratIjinAjuan extends AppCompatActivity implements UploadRequestBody.ProgressListener {
    public PreferenceStore prefs;
    public String logTag = "ActivitySuratIjinAjuan";

    public EditText inpKeterangan;
    public ActivitySuratIjinAjuan context;

    public TextView lblStatus;
    public ImageView btnRotateImg, imgGambar, imgDummy;
    public FloatingActionButton btnAddImg, btnPost;
    public ConstraintLayout lytTitle, lytDetail;

    public String imagePath = "";
    public Bitmap photo = null;
    public Uri imageUri;
    public Random random = new Random();

    public ProgressDialog progressDialog;

    /**
     * Request codes that onActivityResult uses to tell camera results (0) from gallery results
     * (99); whatever launches those intents must pass the same values.
     */
    public int cameraRequestCode = 0;
    public int galleryRequestCode = 99;
    public PhotoViewAttacher photoAttacher;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, falls through both branches
        // and leaves photo and the saved file unchanged.
        if (resultCode == RESULT_OK && requestCode == cameraRequestCode) {
            // The camera result is read from imageUri rather than from the returned Intent, so
            // imageUri must already hold the capture target when this result arrives; otherwise
            // the result is rejected here.
            if (imageUri == null) {
                AppToast.createError(Toast.LENGTH_LONG, context, ""
                        + "Gagal menerima gambar kamera"
                        + "\n\n" + "imageUri NULL"
                        + "\n\n" + "Silahkan ulangi").show();
                return;
            }

            try {
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                displayPhoto();

            } catch (Exception e) {
                e.printStackTrace();
                Log.d(logTag, e.getMessage());

                AppToast.createError(Toast.LENGTH_LONG, context, ""
                        + "Gagal menerima gambar "
                        + "\n\n" + e.getMessage()
                        + "\n\n" + "Silahkan ulangi").show();
            }
        }

        if (resultCode == RESULT_OK && requestCode == galleryRequestCode) {
            if (data != null && data.getData() != null) {
                try {
                    ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(data.getData(), "r");
                    // decodeFileDescriptor returns null for data it cannot decode; displayPhoto
                    // then reports the null bitmap instead of showing anything.
                    photo = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                    // The descriptor is closed only on the success path, after the bitmap has been
                    // fully decoded from it.
                    parcelFileDescriptor.close();

                    displayPhoto();

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(logTag, e.getMessage());

                    AppToast.createError(Toast.LENGTH_LONG, context, ""
                            + "Gagal menerima gambar "
                            + "\n\n" + e.getMessage()
                            + "\n\n" + "Silahkan ulangi").show();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surat_ijin_ajuan);
        context = this;

        getWindow().setStatusBarColor(ContextCompat
                .getColor(context, R.color.black));
        getWindow().getDecorView()
                .setSystemUiVisibility(0);

        // The "ZonaWaktu", "IDSiswa" and "URLNodeServer" entries read at upload time all come from
        // this store.
        prefs = new PreferenceStore(context);

        btnAddImg    = (FloatingActionButton) findViewById(R.id.btn_add_img);
        btnRotateImg     = (ImageView)     findViewById(R.id.btn_rotate_img);
        btnPost     = (FloatingActionButton) findViewById(R.id.btn_post);
        imgGambar   = (ImageView)       findViewById(R.id.img_gambar);
        lblStatus   = (TextView)        findViewById(R.id.lbl_status);
        inpKeterangan = (EditText)        findViewById(R.id.inp_keterangan);
        lytTitle    = (ConstraintLayout)findViewById(R.id.lyt_title);
        lytDetail   = (ConstraintLayout)findViewById(R.id.lyt_detail);
        imgDummy    = (ImageView)       findViewById(R.id.img_dummy);

        btnAddImg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Built fresh on every click, so the two items are never added twice to the same
                // menu.
                PopupMenu popupMenu = new PopupMenu(context, btnAddImg);

                PopupMenuHelper.prepare(popupMenu);

                // The item ids 0 and 1 are what the click listener receives to tell Camera from
                // Upload File; getItem takes a position, which matches because the order values
                // are also 0 and 1.
                popupMenu.getMenu()
                        .add(Menu.FIRST, 0, 0, "Camera");
                popupMenu.getMenu().getItem(0)
                        .setIcon(R.drawable.ic_camera);

                popupMenu.getMenu()
                        .add(Menu.FIRST, 1, 1, "Upload File");
                popupMenu.getMenu().getItem(1)
                        .setIcon(R.drawable.ic_folder);

                // setForceShowIcon exists only from API 29, so on older devices the menu shows
                // without icons.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    popupMenu.setForceShowIcon(true);
                }

                popupMenu.setOnMenuItemClickListener(new PopupItemClickListener(ActivitySuratIjinAjuan.this));

                popupMenu.show();
            }
        });

        btnRotateImg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Bitmap bitmap = photo;
                if (bitmap == null) {
                    AppToast.createNormal(Toast.LENGTH_LONG, context, "" +
                            "Belum Ada Foto !").show();
                } else {
                    // rotate by 90 degrees, keeping the original bitmap on failure
                    try {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(90);
                        // A positive angle turns the image clockwise on screen, so width and
                        // height swap; for example 777x583 becomes 583x777, which stays within
                        // displayPhoto's 777 px limit, so no rescaling is needed.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } catch (Exception e) {
                        if (Log.isLoggable("TransformationUtils", Log.ERROR)) {
                            Log.e("TransformationUtils", "Exception when trying to orient image", e);
                        }
                    }
                    photo = bitmap;
                    imgGambar.setImageBitmap(photo);
                    // Saving here keeps the uploaded file in step with the rotated image shown.
                    savePhoto();
                }
            }
        });

        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (photo == null) {
                    AppToast.createNormal(Toast.LENGTH_LONG, context, "" +
                            "Pengajuan Surat Ijin Harus Disertai Foto !").show();

                } else {
                    // The note is read and trimmed when Post is tapped, so edits made while the
                    // confirmation dialog is open are not sent.
                    String keterangan = inpKeterangan.getText().toString().trim();
                    if (keterangan.length() == 0) {
                        AppToast.createNormal(Toast.LENGTH_LONG, context, "" +
                                "Pengajuan Surat Ijin Harus Disertai Keterangan !").show();

                    } else {
                        InsetAlertDialogBuilder dialogBuilder = new InsetAlertDialogBuilder(context);

                        String message = "" +
                                "Pengajuan Surat Ijin Hanya Boleh Dilakukan Sehari Sekali.\n\n" +
                                "Kirim Pengajuan Surat Ijin Sekarang ?";
                        dialogBuilder.setMessage(message);

                        dialogBuilder.addYesButton("YA", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                final File file = new File(imagePath);
                                // Passing this activity as the ProgressListener lets the request
                                // body report upload progress back to it.
                                UploadRequestBody fileBody = new UploadRequestBody(file, ActivitySuratIjinAjuan.this);

                                // form-data part "filecontent" carrying the saved photo
                                String fileName = file.getName();
                                MultipartBody.Part filePart = MultipartBody.Part.createFormData("filecontent", fileName, fileBody);

                                HashMap<String, String> keyValue = new HashMap<>();
                                keyValue.put("api_key"      , ActivityMain.getEncryptedApiKey());
                                keyValue.put("id_sekolah"   , ActivityMain.idSekolah);
                                keyValue.put("zona_waktu"   , prefs.getString("ZonaWaktu"));
                                keyValue.put("id_siswa"     , prefs.getString("IDSiswa"));
                                keyValue.put("keterangan"   , keterangan);

                                // The base URL comes from preferences on each upload, so changing
                                // that preference affects the next request without restarting the
                                // screen.
                                Retrofit client = ApiClient.getClient(context, prefs.getString("URLNodeServer"));

                                // Non-cancelable and not dismissed anywhere in this class, so it
                                // stays up until the upload callback or other code closes it.
                                progressDialog = ProgressDialog.show(context, "", "Loading ... ", false, false);

                                // The request runs asynchronously; the result is delivered to
                                // UploadCallback, which receives this activity.
                                client.create(UploadService.class).upload(keyValue, filePart).enqueue(new UploadCallback(ActivitySuratIjinAjuan.this));
                            }
                        });

                        dialogBuilder.addNoButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });

                        dialogBuilder.show();
                    }
                }
            }
        });
    }

    /**
     * Every new image passes through here, so the size limit, the display, the saved file and the
     * zoom setup all follow from one call.
     */
    public final void displayPhoto() {
        if (photo == null) {
            AppToast.createError(Toast.LENGTH_LONG, context, "" +
                    "Gagal menerima gambar "
                    + "\n\n" + "Bitmap NULL"
                    + "\n\n" + "Silahkan ulangi").show();
            return;
        }

        int width = photo.getWidth();
        int height = photo.getHeight();

        // limit width to 777px
        float maxWidth = 777;
        float scaleWidth = 0;
        // Width is scaled first, keeping the aspect ratio: a 2000x1500 image gets factor 0.3885
        // and becomes 777x583 (582.75 rounded), after which the height check does nothing.
        if (photo.getWidth() > maxWidth) {
            scaleWidth = maxWidth / photo.getWidth();
        }

        if (scaleWidth > 0) {
            int height2 = Math.round(photo.getHeight() * scaleWidth);
            int width2 = Math.round(photo.getWidth() * scaleWidth);
            photo = Bitmap.createScaledBitmap(photo, width2, height2, true);
        }

        // limit height to 777px
        float maxHeight = 777;
        float scaleHeight = 0;
        // Runs on the already width-scaled bitmap: a 1000x3000 image first becomes 777x2331, then
        // factor 777/2331 = 1/3 gives 259x777. Images already within 777x777 keep factor 0 and are
        // not copied.
        if (photo.getHeight() > maxHeight) {
            scaleHeight = maxHeight / photo.getHeight();
        }

        if (scaleHeight > 0) {
            int height2 = Math.round(photo.getHeight() * scaleHeight);
            int width2 = Math.round(photo.getWidth() * scaleHeight);
            photo = Bitmap.createScaledBitmap(photo, width2, height2, true);
        }

        imgGambar.setImageBitmap(photo);
        // INVISIBLE rather than GONE, so the placeholder keeps its place in the layout while the
        // photo is shown.
        imgDummy.setVisibility(View.INVISIBLE);

        // Saved at once, so a Post right after display uploads this photo and not an older file.
        savePhoto();

        // The zoom attacher is set up one second later instead of at once; each displayed photo
        // creates a new attacher on the same view.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                photoAttacher = new PhotoViewAttacher(imgGambar);
                photoAttacher.update();
                PhotoViewAttacher.OnViewTapListener tapListener = new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        // The title bar's visibility decides the toggle, and the detail panel
                        // always follows it, so a tap hides or shows both together.
                        if(lytTitle.getVisibility() == View.VISIBLE){
                            lytTitle.setVisibility(View.GONE);
                            lytDetail.setVisibility(View.GONE);
                        } else {
                            lytTitle.setVisibility(View.VISIBLE);
                            lytDetail.setVisibility(View.VISIBLE);
                        }
                    }
                };
                photoAttacher.setOnViewTapListener(tapListener);
            }
        }, 1000);
    }

    /**
     * Has the public single-View signature that a layout onClick attribute requires; it just
     * closes the screen.
     */
    public void akhiri_page(View view) {
        this.finish();
    }

    public final void savePhoto() {
        if (photo == null) {
            AppToast.createError(Toast.LENGTH_SHORT, context, "" +
                    "Tidak Ada Image Tersimpan").show();
        } else {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            // The same file name is used every time, so each save overwrites the previous image
            // and only the latest one can be uploaded.
            File file = new File(directory, "ijin.png");

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);

                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                photo.compress(Bitmap.CompressFormat.PNG, 100, fos);

                // imagePath is set only after compress returns without throwing; if the write
                // fails, it keeps its previous value.
                imagePath = directory.toString() + "/ijin.png";

            } catch (Exception e) {
                e.printStackTrace();

                AppToast.createError(Toast.LENGTH_LONG, context, "" +
                        "Gagal menyimpan Foto").show();

            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                    AppToast.createError(Toast.LENGTH_LONG, context, "" +
                            "Gagal menyimpan Foto").show();
                }
            }

            // Bytes are divided by 1024 and truncated by the int cast, so 153,600 bytes show as
            // 150 KB and anything under 1,024 bytes shows as 0 KB.
            double file_size = new File(imagePath).length() / (Math.pow(1024, 1));
            lblStatus.setText("Ukuran Foto " + (int) file_size + " KB");
        }
    }
}
