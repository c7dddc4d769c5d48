package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers of the favourites (collections): the local file of a default icon, and the way to the
 * login page for a guest.
 */
public final class CollectUtils {

    private static final String LOGIN_PAGE = "cmp://com.nd.sdp.uc_component/login";

    private CollectUtils() {
    }

    /**
     * The path of a PNG file holding the drawable (written once into the app's cache), or null
     * when it can't be written.
     */
    public static String getDefaultIconPath(int drawableRes) {
        Context context = AppFactory.instance().getApplicationContext();
        File file = new File(new File(context.getCacheDir(), "collect_icons"), drawableRes + ".png");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        if (bitmap == null) {
            return null;
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Opens the login page. */
    public static void goToLogin(Context context) {
        AppFactory.instance().goPage(context, LOGIN_PAGE);
    }
}
