package com.nd.hy.android.share.util;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.share.request.exception.BizException;
import com.nd.hy.android.share.request.exception.InternalServerException;
import com.nd.hy.android.share.request.exception.NetErrorException;

/**
 * The words to tell the user for a failed share request.
 */
public final class ShareErrorTipsUtil {

    private ShareErrorTipsUtil() {
    }

    public static String GetBizError(Throwable throwable) {
        if (throwable instanceof BizException || throwable instanceof InternalServerException
                || throwable instanceof NetErrorException) {
            return throwable.getMessage();
        }
        return AppContextUtil.getString(R.string.eshare_share_faild);
    }
}
