package nd.sdp.elearning.autoform.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;

import java.util.ArrayList;

/**
 * Shows a picture of a form full screen, in the photo viewer.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    public static void showImage(Context context, String url) {
        if (TextUtils.isEmpty(url) || !(context instanceof FragmentActivity)) {
            return;
        }
        ArrayList<Info> list = new ArrayList<>();
        list.add(PicInfo.newBuilder().previewUrl(url).url(url).build());
        PhotoViewPagerManager.startView((FragmentActivity) context, null, list, 0, null);
    }
}
