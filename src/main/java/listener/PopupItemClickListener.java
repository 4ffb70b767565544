/*
 * Menu handler of the leave-letter photo popup. The camera path creates a cache file, exposes it
 * through the FileProvider authority named after the package plus .fileprovider, stores the Uri on
 * the activity and asks the camera app to write there. The gallery path asks for any openable
 * image. Each path uses its own request code from the activity, so onActivityResult can tell the
 * two results apart.
 */
package listener;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import com.lorririx.sekolah.surat_ijin.ActivitySuratIjinAjuan;

import java.io.File;

/**
 * The photo menu of the leave-letter screen: item 0 takes a picture with the camera app, item 1
 * picks an image file. The answer comes back to the activity's onActivityResult.
 */
public final class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ActivitySuratIjinAjuan activity;

    public PopupItemClickListener(ActivitySuratIjinAjuan activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 0) {
            // The camera app writes the picture to this file through the FileProvider; the
            // activity reads it back from imageUri.
            File directory = new File(activity.getCacheDir(), "camera");
            // Creates the camera folder under the cache directory when it is missing; it changes
            // nothing when the folder already exists.
            directory.mkdirs();
            // The name carries a random number from 0 to 999999, for example IMG_482913.jpg.
            File file = new File(directory, "IMG_" + activity.random.nextInt(1000000) + ".jpg");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            // Stored before the launch because, when EXTRA_OUTPUT is given, the camera result
            // brings no Uri back.
            activity.imageUri = uri;

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // These grants let the camera app read and write the content Uri, which it could not
            // reach otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, activity.cameraRequestCode);
            return true;
        }
        if (item.getItemId() == 1) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, activity.galleryRequestCode);
            return true;
        }
        // Any other item id is left unhandled.
        return false;
    }
}
