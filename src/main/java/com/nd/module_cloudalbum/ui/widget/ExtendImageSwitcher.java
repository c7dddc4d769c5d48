package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;

/**
 * An image switcher that shows an album image: its synced copy when there is one, else the image
 * from the content service, switched in with the set animations.
 */
public class ExtendImageSwitcher extends ImageSwitcher {

    public ExtendImageSwitcher(Context context) {
        super(context);
    }

    public ExtendImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Image image) {
        ImageView next = (ImageView) getNextView();
        String local = image.getSyncLocalPath();
        String url = !TextUtils.isEmpty(local) && SyncUtil.isImageFileAvailable(local) ? "file://" + local
                : CommonUtils.getImageNormalUrl(image.getSrc(), CommonUtils.DEFAULT_BIG_SIZE);
        ImageUtils.showImage(next, url);
        showNext();
    }
}
