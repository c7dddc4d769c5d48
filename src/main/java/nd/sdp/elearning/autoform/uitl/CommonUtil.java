package nd.sdp.elearning.autoform.uitl;

import android.text.TextUtils;

import com.nd.smartcan.content.CsManager;

import java.io.File;
import java.util.UUID;

import nd.sdp.elearning.autoform.TheComponent;

/**
 * The forms' file helpers: a file's extension, a new file for a compressed picture, and the
 * download address of a file in the content service.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /** The extension after the last '.', without it; "" when there is none. */
    public static String getFileExt(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }

    /** A new file in the app's cache for a compressed picture. */
    public static String genFilePath() {
        File dir = new File(TheComponent.sContext.getCacheDir(), "autoform");
        dir.mkdirs();
        return new File(dir, UUID.randomUUID() + ".jpg").getAbsolutePath();
    }

    /** The download address of a content service path; an address stays as it is. */
    public static String wrapUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return CsManager.getDownCsUrlByRangePath(path);
    }
}
