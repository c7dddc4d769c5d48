/*
 * Marks keywords in a Spannable as clickable LinkSpans. The singleton keeps a keyword-to-URL map,
 * filled from KeywordCache whenever linkify finds it empty; loadKeywords keeps only keywords that
 * pass isValidKeyword and prefers the app URL over the web URL. linkify joins the quoted keys into
 * one alternation regex and puts a LinkSpan on every match, changing and returning the same text
 * object.
 */
package com.nd.module_im.common.helper.keyword;

import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;

import com.nd.module_im.im.bean.Keyword;
import com.nd.module_im.im.util.KeywordCache;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 链接化文本
 *
 */
public enum KeywordLinkifier {

    INSTANCE;

    // 所有关键词的链接
    private Map<String, String> keywordUrls = new ConcurrentHashMap<String, String>();

    /**
     * 对文本的关键词链接化
     *
     * @param linkColor 链接颜色
     * @param text      文本
     */
    public Spannable linkify(int linkColor, Spannable text) {
        // While no keyword is valid the map stays empty, so the cache is scanned again on each
        // call.
        if (keywordUrls.isEmpty()) {
            loadKeywords();
        }

        // 构造正则表达式
        StringBuilder keywordKeys = new StringBuilder();
        for (String key : keywordUrls.keySet()) {
            // Pattern.quote makes each key match literally; keys "a.b" and "c" give
            // (\Qa.b\E)|(\Qc\E)| before the trailing bar is cut.
            keywordKeys.append("(").append(Pattern.quote(key)).append(")").append("|");
        }
        if (TextUtils.isEmpty(keywordKeys)) {
            return text;
        }
        keywordKeys.delete(keywordKeys.length() - 1, keywordKeys.length());
        Pattern pattern = Pattern.compile(keywordKeys.toString());
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            // The matched text is exactly one of the keys, so the lookup finds its URL.
            String key = text.subSequence(start, end).toString();
            String url = keywordUrls.get(key);
            text.setSpan(new LinkSpan(url, linkColor), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return text;
    }

    /**
     * 加载关键词
     */
    private void loadKeywords() {
        for (Keyword k : KeywordCache.INSTANCE.getKeywords()) {
            if (!isValidKeyword(k)) {
                continue;
            }

            String url = k.getUrl();
            if (TextUtils.isEmpty(url)) {
                url = k.getUrlWeb();
            }
            // A duplicate key keeps the URL of the last keyword seen.
            keywordUrls.put(k.getKey(), url);
        }
    }

    /**
     * 判断关键字是否有效
     *
     * @param k 关键字
     * @return 是否有效
     */
    private boolean isValidKeyword(Keyword k) {
        if (k == null) {
            return false;
        }
        if (TextUtils.isEmpty(k.getKey())) {
            return false;
        }
        if (TextUtils.isEmpty(k.getUrl()) && TextUtils.isEmpty(k.getUrlWeb())) {
            return false;
        }

        String url = k.getUrl();
        if (TextUtils.isEmpty(url)) {
            url = k.getUrlWeb();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (!AppFactory.instance().urlAvailable(url)) {
            return false;
        }

        return true;
    }

}
