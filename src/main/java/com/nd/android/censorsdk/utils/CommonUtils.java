/*
 * Sits between the fetched censor settings and KeywordFilter. The detail bean is kept in shared
 * preferences under one fixed file and key, settings are narrowed to one scope code, and getResult
 * folds each setting's mode into a SensitiveWordBean. For WORD settings it asks the filter whether
 * the text holds a keyword. When the mode is CensorSdkConfig.REPLACE, it masks the matches or
 * wraps them in tags through buildHighLigthTxt.
 */
package com.nd.android.censorsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.censorsdk.bean.ForbidDetailBean;
import com.nd.android.censorsdk.bean.ForbidSettingBean;
import com.nd.android.censorsdk.bean.SensitiveWordBean;
import com.nd.android.censorsdk.common.CensorSdkConfig;
import com.nd.android.censorsdk.common.SharedPreferenceUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 敏感接口公用方法 Util类
 */

public class CommonUtils {
    private static final String TYPE_WORD = "WORD";
    private static final String TYPE_TITLE = "TITLE";
    private static final String TYPE_REVIEW = "REVIEW";
    private static final String TYPE_PIC = "PIC";

    /**
     * These are the shared preferences file name and key for the cached detail bean; saveLocalData
     * overwrites that single entry and getLocalData reads it back.
     */
    private static final String CENSORFILTER_SP = "censor_sp";
    private static final String FORBID_LIST_SP = "forbid_list";
    private static final String VERSION = "version";

    private static final String DEFAULT_CHAR = "*";
    private static final String DEFAULT_TAG = "highlight";

    public CommonUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取本地敏感词
     *
     * @param context 上下文
     * @return 本地存储的敏感词bean
     */
    public static ForbidDetailBean getLocalData(Context context) {
        ForbidDetailBean forbidDetailBean = SharedPreferenceUtil.getObjectPreference(context,
                CENSORFILTER_SP, FORBID_LIST_SP, ForbidDetailBean.class);
        return forbidDetailBean;
    }

    /**
     * 存储本地敏感词
     *
     * @param forbidDetailBean 敏感词bean
     */
    public static void saveLocalData(Context context, ForbidDetailBean forbidDetailBean) {
        SharedPreferenceUtil.saveObjectPreference(context,
                CENSORFILTER_SP, FORBID_LIST_SP, forbidDetailBean);
    }

    /**
     * 根据类型码获取处理方式 附件：CensorSdkConfig
     *
     * @param forbidSettingList 列表
     * @param wordType          类型码
     */

    public static List<ForbidSettingBean> getForbidList(List<ForbidSettingBean> forbidSettingList,
                                                        String wordType) {
        // Keeps input order and any duplicates, and an empty input yields an empty list. Every
        // setting must have a non-null scope code, because equals is called on it.
        List<ForbidSettingBean> forbidSettingBeanList = new ArrayList<>();
        for (ForbidSettingBean forbidSettingBean : forbidSettingList) {
            if (forbidSettingBean.getScopeCode().equals(wordType)) {
                forbidSettingBeanList.add(forbidSettingBean);
            }
        }
        return forbidSettingBeanList;
    }

    /**
     * 得到正确的结果
     *
     * @param keywordFilter            关键词过滤器
     * @param text                     待检测文本
     * @param replaceChar              替换字符或标签名
     * @param replaceType              替换方式 1:*替换 2:<></>:标签替换
     * @param forbidSettingBeanList    敏感设置列表
     */
    public static SensitiveWordBean getResult(KeywordFilter keywordFilter,
                                              String text,
                                              String replaceChar,
                                              int replaceType,
                                              List<ForbidSettingBean> forbidSettingBeanList) {
        SensitiveWordBean sensitiveWordBean = new SensitiveWordBean();
        // With no settings, the bean carries only the error message "no group"; text, modes and
        // the sensitive flag stay unset.
        if (forbidSettingBeanList.size() == 0) {
            sensitiveWordBean.setErrorMsg("no group");
        } else {
            // Settings are applied in list order, so if two share a type the later one's mode
            // wins. Types other than the four known ones are ignored, and every type must be
            // non-null.
            for (ForbidSettingBean forbidSettingBean : forbidSettingBeanList) {
                if (forbidSettingBean.getType().equals(TYPE_TITLE)) {
                    sensitiveWordBean.setTitleMode(forbidSettingBean.getMode());
                } else if (forbidSettingBean.getType().equals(TYPE_WORD)) {
                    String style = forbidSettingBean.getMode();
                    sensitiveWordBean.setWordMode(style);
                    sensitiveWordBean.setOriText(text);
                    sensitiveWordBean.setTagText(text);
                    // Detection runs on the whole text with the filter's current match type.
                    // tagText starts as the original text and is rewritten only in the branches
                    // below.
                    if (keywordFilter.isContentKeywords(text)) {
                        sensitiveWordBean.setContainSensitive(true);
                        // A sensitive text whose mode is not REPLACE, or whose replaceType is
                        // neither 1 nor 2, keeps tagText equal to the original text while
                        // containSensitive is still true.
                        if (style.equals(CensorSdkConfig.REPLACE)) {
                            if (replaceType == 1) { //filter
                                // 重置文本内容, 配置为空*
                                if (TextUtils.isEmpty(replaceChar) || replaceChar.length() > 1) {
                                    replaceChar = DEFAULT_CHAR;
                                }
                                sensitiveWordBean.setTagText(
                                        keywordFilter.getFilterText(text, replaceChar));
                            } else if (replaceType == 2) { //highlight
                                // 重置带标签的文本, 配置为空默认标签
                                if (TextUtils.isEmpty(replaceChar)) {
                                    replaceChar = DEFAULT_TAG;
                                }
                                List<int[]> indexs = keywordFilter.getIndexOfCensor(text);
                                sensitiveWordBean.setTagText(buildHighLigthTxt(indexs, text, replaceChar));
                            }
                        }
                    } else {
                        sensitiveWordBean.setContainSensitive(false);
                        sensitiveWordBean.setTagText(text);
                    }
                } else if (forbidSettingBean.getType().equals(TYPE_REVIEW)) {
                    sensitiveWordBean.setReViewMode(forbidSettingBean.getMode());
                } else if (forbidSettingBean.getType().equals(TYPE_PIC)) {
                    sensitiveWordBean.setPicMode(forbidSettingBean.getMode());
                }
            }
        }
        return sensitiveWordBean;
    }

    /**
     * 针对有索引的字符串,在字符串中插入标签
     *
     * @param indexs      敏感词起止位置
     * @param text        原始文本
     * @param replaceChar 标签名
     * @return 插入标签后的文本
     */
    private static String buildHighLigthTxt(List<int[]> indexs, String text, String replaceChar) {
        String beginTag = "<" + replaceChar + ">";
        String endTag = "</" + replaceChar + ">";

        StringBuilder sb = new StringBuilder(text);
        int cout = 0;
        int beginTagL = beginTag.length();
        int endTagL = endTag.length();
        // For text "abcde", tag "b" (tags of 3 and 4 characters) and pairs [1,2] and [3,5], the
        // first pass gives "a<b>b</b>cde". The second pass starts at 3 + 7 = 10 and ends at 10 + 2
        // + 3 = 15, giving "a<b>b</b>c<b>de</b>".
        for (int[] index : indexs) {
            int lenght = index[1] - index[0];
            // Each earlier match has already added beginTagL + endTagL characters, so offsets
            // shift by that sum times cout. This needs the pairs ascending and non-overlapping, as
            // getIndexOfCensor returns them.
            int newBeginIndex = index[0] + (beginTagL + endTagL) * cout;
            // The end tag goes after both the match and the begin tag just inserted, hence the
            // added beginTagL.
            int newEndIndex = newBeginIndex + lenght + beginTagL;
            sb.insert(newBeginIndex, beginTag);
            sb.insert(newEndIndex, endTag);
            cout = cout + 1;
        }
        return sb.toString();
    }
}
