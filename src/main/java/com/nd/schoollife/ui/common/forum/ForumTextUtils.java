/*
 * Text helpers for forum posts. formatSummary turns screen width and text size into a width
 * budget. truncateWithTags then cuts the content to that budget, weighing URL, @-mention and
 * smiley tags differently from plain characters, which measureWidth scores. resolveContent renders
 * the result, with click handlers that open avatar pages or a web view. Other helpers format
 * counts, detect gif URLs and English locales, prepend threads to posts, and limit post creation
 * using a per-user timestamp that is cached in two static fields and persisted in preferences.
 */
package com.nd.schoollife.ui.common.forum;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.AccountHelper;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.bean.structure.TagPosition;
import com.nd.schoollife.common.bean.structure.TagPosition.TAG_TYPE;
import com.nd.schoollife.common.util.pref.SchoolLifeConfig;
import com.nd.schoollife.common.util.ui.ScreenUtil2;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.accountclient.core.User;
import com.nd.social3.org.UserInfo;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.AfWebViewUtils;
import utils.ContentUtils;
import utils.UrlUtils;
import utils.urlParam.UrlMacroparameterUtils;
import utils.wbAtUtils.WbRegexUtils;

/**
 * 帖子文本工具类
 */
public final class ForumTextUtils {
    /**
     * Matches an opening marker such as "<ReplyTo 123>".
     */
    private static String replyToRegex = "<ReplyTo [0-9]+>";
    private static String anyCharLazyRegex = ".+?";
    public static final Pattern replyToPattern = Pattern.compile(replyToRegex);
    /**
     * A whole reply block, from opening marker to the first "</ReplyTo>"; the lazy middle stops at
     * the nearest closing tag.
     */
    public static final Pattern replyToBlockPattern = Pattern.compile(replyToRegex + anyCharLazyRegex + "</ReplyTo>");
    /**
     * Text up to the next "</ReplyTo>", with the closing tag left out through the lookahead.
     */
    public static final Pattern replyToTextPattern = Pattern.compile(".+?(?=" + "</ReplyTo>" + ")");
    /**
     * In-memory cache of the last post-creation time; 0 means nothing loaded yet.
     * lastCreatePostKey records which user it belongs to.
     */
    private static long lastCreatePostTime = 0;
    private static String lastCreatePostKey = null;

    /**
     * Returns {weighted width, number of chars that fit within width}. For "ab中" with width 1: a
     * gives 0.5 (fits), b gives 1.0 (fits), 中 gives 2.0 (does not), so the result is {2.0, 2}.
     */
    public static float[] measureWidth(String processStr, boolean isAddEllipsis, int width) {

        float[] len = new float[2];
        int j = 0;
        for (int i = 0; i < processStr.length(); i++) {
            // The loop steps over char indices, so both halves of a surrogate pair are visited and
            // each adds 1. An emoji therefore weighs 2.
            int codePoint = Character.codePointAt(processStr, i);
            if (codePoint >= 0 && codePoint <= 255) {
                len[0] += 0.5f;
            }
            else {
                len[0] += 1f;
            }
            if (len[0] <= width) {
                j++;
            }
        }
        len[1] = j;
        return len;
    }

    public static int countCodePoints(String str) {
        int j = 0;
        // The loop adds one per char index, so the result equals str.length(), and a surrogate
        // pair counts as two.
        for (int i = 0; i < str.length(); i++) {
            Character.codePointAt(str, i);
            j++;
        }
        return j;
    }

    /**
     * 判断是否是gifURL
     */
    public static boolean isGifUrl(String strUrl) {
        if (!TextUtils.isEmpty(strUrl)) {
            String strTemp = strUrl.toLowerCase(Locale.getDefault());
            // Case-insensitive. True for a ".gif" ending or for "gif&" inside a query, so "a.GIF"
            // and "x.gif&w=1" both match.
            return strTemp.endsWith("gif") || strTemp.contains("gif&");
        }
        return false;
    }

    /**
     * 格式话摘要内容
     *
     * @param content 摘要原文
     * @param space 列表项边距
     * @param textSize 文字大小
     * @param rows 显示行数
     */
    public static SpannableString formatSummary(Context mCtx, String content, int space, float textSize, int rows) {
        // Pixel width left after subtracting the dp margin from the screen width.
        int width = ScreenUtil2.getScreenWidth(mCtx) - ScreenUtil2.dpToPx(mCtx, space);
        // Float division turns pixels into a character budget. For example, 1000px at textSize 40
        // over 2 rows gives 1000/40*2-3 = 47.
        float valueCount = width / textSize * rows - 3;
        return ForumTextUtils.resolveContent(mCtx, ForumTextUtils.truncateWithTags(content, (int) valueCount));
    }

    /**
     * 表情UBB代码加载表情图片到内容中
     */
    public static SpannableString resolveContent(final Context ctx, String content) {
        // Empty or null content gives an empty SpannableString. Otherwise ContentUtils renders
        // smileys, @-mentions and URLs: an @ click opens the avatar page, a tag click does
        // nothing, and a URL click goes through the user lookup below.
        return TextUtils.isEmpty(content) ? SpannableString.valueOf("") : ContentUtils.resolveSmileyAtUrl(ctx, content,
                new ContentUtils.IClickContentListener() {
                    @Override
                    public void clickAt(Context context, long uid) {
                        ForumComponent.goAvatarPage(context, uid);
                    }

                    @Override
                    public void clickTag(Context context, String tag) {

                    }

                    @Override
                    public void clickUrl(Context context, final String url) {
                        // Only a weak reference is held, so the pending lookup does not keep the
                        // Context alive; if it is gone, nothing opens.
                        final WeakReference<Context> wrContext = new WeakReference<Context>(context);
                        long currentUid = AccountHelper.getCurrentUid();
                        // The current user is fetched on the io scheduler and handled on the main
                        // thread, where the web view is started.
                        UserAdapterHelper.getUserObservable(currentUid).subscribeOn(Schedulers.io())
                                          .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

                                    @Override
                                    public void onNext(Object data) {
                                        UserInfo userInfo = (UserInfo) data;
                                        handleUserInfo(userInfo);
                                    }

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Context context = wrContext.get();
                                        if (context != null) {
                                            AfWebViewUtils.startAfWebView(context, url);
                                        }
                                    }

                                    // Fills the URL's macro parameters with the current uid and
                                    // display name before opening. A null userInfo opens nothing.
                                    public void handleUserInfo(UserInfo userInfo) {
                                        if (userInfo != null) {
                                            UrlMacroparameterUtils.UrlParamValue value = new UrlMacroparameterUtils.UrlParamValue();
                                            value.toUid = AccountHelper.getCurrentUid();
                                            value.displayName = (UserAdapterHelper.getDisplayName(userInfo));
                                            Context context = wrContext.get();
                                            if (context != null) {
                                                AfWebViewUtils.startAfWebView(context, UrlMacroparameterUtils
                                                        .replaceUrlParam(url, value));
                                            }
                                        }
                                    }
                                });
                    }
        });
    }

    /**
     * The text's first cut chars, one fewer where the cut would split an emoji's surrogate pair.
     */
    private static String head(String text, int cut) {
        // For example, with "a😀b" (a, high, low, b) and cut 2, the char at index 1 is a high
        // surrogate, so only "a" is returned.
        if (cut > 0 && cut < text.length() && Character.isHighSurrogate(text.charAt(cut - 1))) {
            cut--;
        }
        return text.substring(0, cut);
    }

    /**
     * 判断裁切位置,判断是否有裁切和字符替换情况
     */
    private static String truncateWithTags(String longText, int maxLength) {
        // Null or empty text is returned as-is.
        if (TextUtils.isEmpty(longText)) {
            return longText;
        }
        // Texts shorter than maxLength in chars are returned unchanged without weighing; a length
        // equal to maxLength goes on.
        if (longText.length() < maxLength) {
            return longText;
        }

        StringBuilder retStr = new StringBuilder();
        // 找@的tags
        List<TagPosition> tagPositions = new ArrayList<>();
        // URL tags are found first so the budget can be widened before any measuring.
        List<TagPosition> urlTag = findUrlTags(longText);
        for (TagPosition tag : urlTag) {
            // If a URL straddles the limit, the budget grows to the URL's end so the URL is not
            // cut. For example, a limit of 20 and a URL spanning 15–40 make the limit 40. Only the
            // first such URL counts.
            if (tag.getEnd() >= maxLength && tag.getStart() <= maxLength) {
                maxLength = tag.getEnd();
                break;
            }
        }
        tagPositions.addAll(urlTag);
        tagPositions.addAll(findAtTags(longText));
        tagPositions.addAll(findSmileyTags(longText));

        // The gap arithmetic below treats consecutive entries as following text order.
        Collections.sort(tagPositions);

        // With no tags, the text is cut where the weighted width runs out. For "abcd中文" with a
        // limit of 3: the widths are .5, 1, 1.5, 2, 3, 4, so five chars fit and the total of 4
        // exceeds 3, giving "abcd中...".
        if (tagPositions.isEmpty()) {
            float[] enLength = measureWidth(longText, true, maxLength);
            float length = enLength[0];

            retStr.append(head(longText, (int) enLength[1]));
            if (length > maxLength) {
                retStr.append("...");
            }
            return retStr.toString();
        }

        // length is the weighted display width used so far; realLength is the char index where the
        // final cut falls.
        float length = 0.0f;
        float realLength = 0.0f;
        for (int i = 0; i < tagPositions.size(); i++) {
            TagPosition tag = tagPositions.get(i);
            int startPos = tag.getStart();
            int endPos = tag.getEnd();
            if (i == 0) {
                if (startPos > 0) {
                    // Plain text before the first tag is measured on its own; if it alone
                    // overflows, the cut lands inside it and the method returns at once.
                    float[] enLength = measureWidth(longText.substring(0, startPos), true, maxLength);
                    length = enLength[0];
                    realLength = enLength[1];
                    if (length > maxLength) {
                        retStr.append(head(longText, (int) realLength)).append("...");

                        return retStr.toString();
                    }
                }
            }
            else {
                // Plain text between the previous tag's end and this tag's start, weighed against
                // what remains of the budget.
                int distance = startPos - tagPositions.get(i - 1).getEnd();
                if (distance > 0) {
                    float[] enLength = measureWidth(longText.substring(startPos - distance, startPos), true,
                            (int) (maxLength - length));
                    length += enLength[0];
                    if (length > maxLength) {
                        // This adds the budget left before the gap, maxLength minus the old
                        // length. For example, with an old length of 8, a limit of 10 and a gap
                        // width of 5, length becomes 13 and realLength grows by 2.
                        realLength += maxLength + enLength[0] - length;
                        break;
                    }
                    else if (new Float(length).intValue() == maxLength) {
                        realLength += distance;
                        break;
                    }
                    else {
                        realLength += distance;
                    }

                }
            }

            // 以下是对长度权重的规则
            switch (tag.getType()) {
                // realLength always moves past the full tag span in chars. The width grows by the
                // @-user text length for a mention, 1.2 for a smiley and 5.5 for a URL.
                case AT:
                    realLength += (endPos - startPos);
                    length += tag.getAtContent().length();
                    break;
                case SMILEY:
                    realLength += (endPos - startPos);
                    length += 1.2;
                    break;
                case URL:
                    realLength += (endPos - startPos);
                    length += 5.5;
                    break;
                default:
                    break;
            }

            // A tag that reaches the budget is dropped whole by taking its span back out of
            // realLength. Its weight stays in length, so "..." follows whenever length exceeds
            // maxLength.
            if (length >= maxLength) {
                realLength -= (endPos - startPos);
                break;
            }
        }

        if (length < maxLength) {
            // If budget remains after all tags, trailing text from the current cut is measured
            // against the remainder, and the chars that fit are added.
            float[] enLength = measureWidth(longText.substring((int) realLength), true, (int) (maxLength - length));
            length += enLength[0];
            realLength += enLength[1];
        }

        // head keeps the cut from splitting a surrogate pair.
        retStr.append(head(longText, (int) realLength));

        if (length > maxLength) {
            retStr.append("...");
        }

        return retStr.toString();

    }

    public static PostInfoBean addThreadToPost(final PostInfoBean pib, final ThreadInfoBean newCib) {
        try {
            // A null or invalid post is returned untouched, and any exception below is only
            // printed.
            if (pib != null && pib.isValidObject()) {
                if (pib.getThreadPost() == null) {
                    ArrayList<ThreadInfoBean> list = new ArrayList<ThreadInfoBean>();
                    pib.setThreadPost(list);
                }
                // The new thread goes to the front, but only while the list holds fewer than two
                // entries, so a full list stays unchanged.
                if (pib.getThreadPost().size() < 2 && newCib != null) {
                    pib.getThreadPost().add(0, newCib);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return pib;
    }

    private static List<TagPosition> findUrlTags(String sourceContent) {
        // Each WEB_URL match becomes a URL tag, with the end index exclusive as Matcher.end gives
        // it.
        Matcher m = UrlUtils.WEB_URL.matcher(sourceContent);

        List<TagPosition> tags = new ArrayList<>();
        while (m.find()) {
            TagPosition tagPosition = new TagPosition();
            tagPosition.setStart(m.start());
            tagPosition.setEnd(m.end());
            tagPosition.setType(TAG_TYPE.URL);
            tags.add(tagPosition);
        }
        return tags;
    }

    private static List<TagPosition> findAtTags(String sourceContent) {
        // Each match of the outer @ tag pattern is checked for an @-user match inside it.
        Matcher m = WbRegexUtils.AT_M_TAG_PATTERN.matcher(sourceContent);

        String strM;
        List<TagPosition> tags = new ArrayList<>();
        while (m.find()) {
            strM = m.group();
            Matcher atM = WbRegexUtils.AT_USER_PATTERN.matcher(strM);
            // Only tags with a user match are kept. The span is the outer match, and the inner
            // text becomes the width weight.
            if (atM.find()) {
                TagPosition tagPosition = new TagPosition();
                tagPosition.setAtContent(atM.group());
                tagPosition.setStart(m.start());
                tagPosition.setEnd(m.end());
                tagPosition.setType(TAG_TYPE.AT);
                tags.add(tagPosition);
            }
        }

        return tags;
    }

    private static List<TagPosition> findSmileyTags(String sourceContent) {
        // Square brackets holding only CJK unified ideographs (一 to 龥) and digits, zero or more,
        // so "[]" also matches. The pattern is compiled on every call.
        Pattern pattern = Pattern.compile("\\[[一-龥\\d]*\\]");
        Matcher m = pattern.matcher(sourceContent);

        List<TagPosition> tags = new ArrayList<>();
        while (m.find()) {
            TagPosition tagPosition = new TagPosition();
            tagPosition.setStart(m.start());
            tagPosition.setEnd(m.end());
            tagPosition.setType(TAG_TYPE.SMILEY);
            tags.add(tagPosition);
        }
        return tags;
    }

    public static final String truncateText(String content, int size) {
        // Null or empty content, or a size of 0 or less, yields "".
        if (com.common.android.utils.StringUtils.isEmpty(content) || size <= 0) {
            content = "";
        }
        else {
            String moreStr = "...";
            // Longer text keeps its first size chars plus "...", for example ("abcdef", 3) gives
            // "abc...". Text of size chars or fewer is returned as-is.
            if (content.length() > size) {
                content = content.substring(0, size);
                content = content + moreStr;
            }
        }
        return content;
    }

    public static String formatCount(Context ctx, long number) {
        String result;
        try {
            float count = Float.parseFloat(String.valueOf(number));
            // From 100,000,000 up: English divides by 1,000,000,000, other languages by
            // 100,000,000. The pattern comes from forum_billion.
            if (count >= 100000000) {
                DecimalFormat billionFormat = new DecimalFormat(ctx.getString(R.string.forum_billion));
                result = billionFormat.format(isEnglishLocale(ctx) ? count / 1000000000 : count / 100000000);
            }
            else if (count >= 10000) {
                DecimalFormat tenThousandFormat = new DecimalFormat(ctx.getString(R.string.forum_ten_thousand));
                // From 10,000 up: English divides by 1,000 and other languages by 10,000. For
                // example, 25,000 gives 25 in English and 2.5 otherwise, shaped by the
                // forum_ten_thousand pattern.
                result = tenThousandFormat.format(isEnglishLocale(ctx) ? count / 1000 : count / 10000);
            }
            else {
                result = String.valueOf((int) count);
            }
        }
        catch (Exception ex) {
            // If formatting fails, the plain number is used.
            ex.printStackTrace();
            result = String.valueOf(number);
        }
        return result;
    }

    public static boolean isEnglishLocale(Context ctx) {
        Configuration config = ctx.getResources().getConfiguration();
        Locale locale = config.locale;
        String language = locale.getLanguage();
        // True when the lowercased language code contains "en", as in "en".
        return language == null ? false : language.toLowerCase().contains("en");
    }

    public static void saveCreatePostTime(Context ctx){
        // Updates both the cache and the stored value under the current user's key, so
        // isPostIntervalPassed sees it without reading preferences.
        lastCreatePostTime = System.currentTimeMillis();
        lastCreatePostKey = getCreatePostKey();
        SchoolLifeConfig.getInstance(ctx).putLong(lastCreatePostKey, lastCreatePostTime);
    }

    public static boolean isPostIntervalPassed(Context ctx) {
        // A value of 0 means nothing is cached, so it is read from prefs. The cached time is
        // reloaded when the current user's key differs from the cached one.
        String key = getCreatePostKey();
        if (lastCreatePostTime == 0 || !key.equals(lastCreatePostKey)) {
            lastCreatePostTime = SchoolLifeConfig.getInstance(ctx).getLong(key, 0);
            lastCreatePostKey = key;
        }
        // With no stored time, 0 is read and the elapsed time is the full epoch milliseconds, so
        // the check passes.
        return System.currentTimeMillis() - lastCreatePostTime > ForumComponent.PROPERTY_CREATE_POST_SPACING_INTERVAL;
    }

    public static String getCreatePostKey(){
        // One key per uid, so each account has its own post timer.
        return "forumCreatePostSuccessKey -- " + AccountHelper.getCurrentUid();
    }

    public static void markUserInfoFetched(User user) {
        if (user != null) {
            // Sets the "forum_isAllreadyGetUserInfo" flag to true; a null user or null property
            // map leaves everything unchanged.
            Map<String, Object> map = user.getAdditionalProperties();
            if (map != null) {
                map.put("forum_isAllreadyGetUserInfo", true);
            }
        }
    }
}
