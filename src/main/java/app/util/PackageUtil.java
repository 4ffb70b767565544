package app.util;

import android.content.Context;
import android.content.res.Resources;

import com.lorririx.smaplusbinamandiri.R;

public final class PackageUtil {

  // Package that owns the app's resources; falls back to the app's own package name.
  public static String resolvePackageName(Context context) {
    String packageName;

    try {
      // Any of this app's resource ids gives the package its resources were built under; the app's
      // own package name is used if the lookup fails.
      packageName = context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    } catch (Resources.NotFoundException notFoundException) {
      packageName = context.getPackageName();
    }

    return packageName;
  }

}
