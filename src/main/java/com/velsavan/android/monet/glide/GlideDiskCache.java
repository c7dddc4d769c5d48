package com.velsavan.android.monet.glide;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.velsavan.android.monet.core.DiskCache;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.MonetContext;
import com.velsavan.android.monet.glide.util.SignUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

/**
 * Monet's disk cache over Glide's: an address's entry is the downloaded source, stored under the
 * same key Glide gives it (the address's cache key and its signature).
 */
class GlideDiskCache implements DiskCache {

    private final GlideWorker mWorker;

    GlideDiskCache(GlideWorker worker) {
        mWorker = worker;
    }

    @Override
    public List<File> findFiles(String url) {
        Context context = MonetContext.getContext();
        if (context == null || url == null) {
            return Collections.emptyList();
        }
        File file = EngineCompat.getDiskCache(context).get(sourceKey(url));
        return file == null ? Collections.<File>emptyList() : Collections.singletonList(file);
    }

    @Override
    public void remove(String url) {
        delete(MonetContext.getContext(), url);
        SignUtil.renewUrlSign(url);
    }

    @Override
    public void remove(LoadContext ctx, String url) {
        delete(ctx == null ? MonetContext.getContext() : ctx.getAppContext(), url);
        if (ctx == null || !ctx.isKeepSign()) {
            SignUtil.renewUrlSign(url);
        }
    }

    private void delete(Context context, String url) {
        if (context != null && url != null) {
            EngineCompat.getDiskCache(context).delete(sourceKey(url));
        }
    }

    private Key sourceKey(String url) {
        return new SourceKey(mWorker.getKeyGenerator().gen(url), SignUtil.genUrlSign(url));
    }

    /** Digests like Glide's key of a downloaded source: the id, then the signature, if any. */
    private static final class SourceKey implements Key {
        private final String mId;
        private final String mSign;

        SourceKey(String id, String sign) {
            mId = id;
            mSign = sign;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
            messageDigest.update(mId.getBytes(STRING_CHARSET_NAME));
            if (mSign != null) {
                messageDigest.update(mSign.getBytes(STRING_CHARSET_NAME));
            }
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof SourceKey)) {
                return false;
            }
            SourceKey other = (SourceKey) o;
            return mId.equals(other.mId) && (mSign == null ? other.mSign == null : mSign.equals(other.mSign));
        }

        @Override
        public int hashCode() {
            return 31 * mId.hashCode() + (mSign == null ? 0 : mSign.hashCode());
        }
    }
}
