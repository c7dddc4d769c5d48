/*
 * Picks a UriAction for a link by substring. A URI containing the news component key gets
 * NewsUriAction, any other non-empty URI gets DefaultUriAction, and null or empty input gives
 * null. Both actions check whether the component key extracted from the URI is available. The news
 * action also retries with the newer news key and reports itself as available and as a fallback,
 * while the default action reports false for both.
 */
package com.nd.android.weiboui.business;

import android.text.TextUtils;

import com.nd.android.weiboui.CmpCategoryUtils;

/**
 * 用于处理各种uri跳转
 */
public class UriActionFactory {

    public interface UriAction {
        boolean canHandle(String uri);

        boolean isAvailable();

        boolean isFallback();
    }

    public static UriAction createAction(String uri) {
        UriAction uriAction = null;
        if (!TextUtils.isEmpty(uri)) {
            // The match is on a substring anywhere in the URI text, not only in the component-key
            // part.
            if (uri.contains("com.nd.social.news")) {
                uriAction = new NewsUriAction();
            } else {
                uriAction = new DefaultUriAction();
            }
        }
        return uriAction;
    }

    public static class DefaultUriAction implements UriAction {

        @Override
        public boolean canHandle(String uri) {
            return CmpCategoryUtils.isComponentAvailable(CmpCategoryUtils.extractCmpKey(uri));
        }

        @Override
        public boolean isAvailable() {
            return false;
        }

        @Override
        public boolean isFallback() {
            return false;
        }

    }

    /**
     * 新闻组件 uri，兼容旧的组件key
     */
    public static class NewsUriAction implements UriAction {
        @Override
        public boolean canHandle(String uri) {
            return isComponentRegistered(CmpCategoryUtils.extractCmpKey(uri));
        }

        public boolean isComponentRegistered(String cmpKey) {
            boolean isRegister = CmpCategoryUtils.isComponentAvailable(cmpKey);
            // The retry applies only when the extracted key equals the old news key exactly.
            if (!isRegister) {
                // 不可用情况，旧的key: com.nd.social.news
                if ("com.nd.social.news".equals(cmpKey)) {
                    // 尝试新的key: com.nd.sdp.component.rnnews
                    isRegister = CmpCategoryUtils.isComponentAvailable("com.nd.sdp.component.rnnews");
                }
            }
            return isRegister;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public boolean isFallback() {
            return true;
        }
    }

}
