package com.velsavan.android.monet.wrapper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.transformation.Transformation;

import java.io.File;
import java.util.Arrays;

/**
 * The options of one request, then where it goes: into a view or a target of the worker, to a
 * file (downloadOnly) or to a bitmap (get). The last two block and must not run on the main
 * thread.
 */
public class RequestBuilder {

    private final Monet mMonet;
    private final LoadRequest<Object> mRequest;

    RequestBuilder(Monet monet, LoadRequest<Object> request) {
        mMonet = monet;
        mRequest = request;
    }

    public RequestBuilder placeHolder(int resId) {
        mRequest.setPlaceHolder(resId == 0 ? null
                : ContextCompat.getDrawable(mRequest.getLoadContext().getContext(), resId));
        return this;
    }

    public RequestBuilder placeHolder(Drawable drawable) {
        mRequest.setPlaceHolder(drawable);
        return this;
    }

    public RequestBuilder error(int resId) {
        mRequest.setError(resId);
        return this;
    }

    public RequestBuilder listener(LoadListener listener) {
        mRequest.setListener(listener);
        return this;
    }

    /** Keeps the downloaded source on disk too, not only the resized result. */
    public RequestBuilder cacheSource() {
        mRequest.setCacheSource(true);
        return this;
    }

    /** Shows the cached image, then asks the server whether it changed and shows the new one. */
    public RequestBuilder checkModify() {
        mRequest.setCheckModify(true);
        return this;
    }

    /** Adds a transformation; they apply in the order added. */
    public RequestBuilder transformation(Transformation transformation) {
        Transformation[] old = mRequest.getTransformations();
        Transformation[] all = old == null ? new Transformation[1] : Arrays.copyOf(old, old.length + 1);
        all[all.length - 1] = transformation;
        mRequest.setTransformations(all);
        return this;
    }

    public void into(ImageView view) {
        mRequest.setTarget(view);
        mMonet.worker().doRequest(mRequest);
    }

    /** Loads into a target of the worker's target class (a Glide Target). */
    public void into(Object target) {
        if (target instanceof ImageView) {
            into((ImageView) target);
            return;
        }
        if (target == null || !mMonet.worker().getTargetClass().isInstance(target)) {
            throw new IllegalArgumentException("Monet cannot load into " + target);
        }
        mRequest.setTarget(target);
        mMonet.worker().doRequest(mRequest);
    }

    public File downloadOnly() {
        return mMonet.worker().downloadFile(mRequest);
    }

    @SuppressWarnings("unchecked")
    public Bitmap get(int width, int height) throws Exception {
        return mMonet.worker().get((LoadRequest) mRequest, width, height);
    }
}
